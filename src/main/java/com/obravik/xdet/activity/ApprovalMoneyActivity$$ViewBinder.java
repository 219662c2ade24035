/*
 * Connects the expense form activity to its layout. Each field is looked up by id and cast to its
 * declared type, and six clickable rows get listeners that call the matching handler.
 * findRequiredView fails when an id is missing, so the layout, these ids and the activity's
 * annotations must stay in step. unbind clears only the view fields.
 */
package com.obravik.xdet.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obravik.xdet.R;

public class ApprovalMoneyActivity$$ViewBinder<T extends com.obravik.xdet.activity.ApprovalMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field or method in the error raised when the view is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.tv_data_detail_reason, "field 'etReason'");
    target.etReason = finder.castView(view, R.id.tv_data_detail_reason, "field 'etReason'");
    view = finder.findRequiredView(source, R.id.et_approval_money_amount, "field 'etAmount'");
    target.etAmount = finder.castView(view, R.id.et_approval_money_amount, "field 'etAmount'");
    view = finder.findRequiredView(source, R.id.et_approval_money_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_approval_money_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.tv_approval_money_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_approval_money_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_approval_money_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_approval_money_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_approval_money_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_approval_money_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.tv_approval_add_person_name, "field 'tvApprovalPerson'");
    target.tvApprovalPerson = finder.castView(view, R.id.tv_approval_add_person_name, "field 'tvApprovalPerson'");
    view = finder.findRequiredView(source, R.id.rl_approval_money_detail, "method 'clickDetail'");
    // DebouncingOnClickListener drops a second tap that arrives before it re-enables itself, so a
    // quick double tap opens one screen or dialog, not two.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_money_start_time, "method 'clickStartTime'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        // The tapped row is passed on, though clickStartTime does not read it.
        target.clickStartTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_flow, "method 'clickFlow'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickFlow();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_add_person, "method 'clickAddPerson'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickAddPerson();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_money_end_time, "method 'clickEndTime'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        // Same as the start row: the view reaches clickEndTime but is unused there.
        target.clickEndTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_money_type, "method 'clickType'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.clickType();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the bound views are cleared; form values such as moneyType and startDate stay on the
    // activity.
    target.etReason = null;
    target.etAmount = null;
    target.etTitle = null;
    target.tvType = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvApprovalPerson = null;
  }
}
