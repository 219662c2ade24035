/*
 * Looks up each view of the trip-request form in the given source by resource id, casts it into
 * the matching field of the target activity, and attaches click listeners that forward to the
 * target's handler methods. bind needs the layout already set on the source so every id resolves;
 * unbind later clears the same ten fields. Six views get handlers, and two of those, the flow and
 * approver rows, are only clicked and never stored in a field.
 */
package com.obravik.xdet.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obravik.xdet.R;

public class ApprovalAwayActivity$$ViewBinder<T extends com.obravik.xdet.activity.ApprovalAwayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming this description when the id is absent, so a layout
    // lacking any of these ids cannot be bound at all.
    view = finder.findRequiredView(source, R.id.vti_reason, "field 'viewReason' and method 'clickReason'");
    target.viewReason = finder.castView(view, R.id.vti_reason, "field 'viewReason'");
    // The listener goes on the view just found, before `view` is reassigned for the next id,
    // because this one view is both a stored field and a click target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickReason();
      }
    });
    view = finder.findRequiredView(source, R.id.et_approval_away_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_approval_away_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.tv_approval_away_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_approval_away_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.rl_approval_away_type, "field 'rlType' and method 'clickType'");
    target.rlType = finder.castView(view, R.id.rl_approval_away_type, "field 'rlType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickType();
      }
    });
    view = finder.findRequiredView(source, R.id.et_approval_away_days, "field 'etDays'");
    target.etDays = finder.castView(view, R.id.et_approval_away_days, "field 'etDays'");
    view = finder.findRequiredView(source, R.id.tv_approval_away_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_approval_away_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.rl_approval_away_start_time, "field 'rlStartTime' and method 'clickStartTime'");
    target.rlStartTime = finder.castView(view, R.id.rl_approval_away_start_time, "field 'rlStartTime'");
    // The start and end time handlers receive the clicked view, while the other handlers take no
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickStartTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_approval_away_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_approval_away_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.rl_approval_away_end_time, "field 'rlEndTime' and method 'clickEndTime'");
    target.rlEndTime = finder.castView(view, R.id.rl_approval_away_end_time, "field 'rlEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickEndTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_approval_add_person_name, "field 'tvAddPersonName'");
    target.tvAddPersonName = finder.castView(view, R.id.tv_approval_add_person_name, "field 'tvAddPersonName'");
    // The flow and approver rows have no field in the activity, so only a listener is bound and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_approval_flow, "method 'clickFlow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickFlow();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_add_person, "method 'clickAddPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickAddPerson();
      }
    });
  }

  /**
   * Only the ten stored fields are reset to null; listeners attached in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.viewReason = null;
    target.etTitle = null;
    target.tvType = null;
    target.rlType = null;
    target.etDays = null;
    target.tvStartTime = null;
    target.rlStartTime = null;
    target.tvEndTime = null;
    target.rlEndTime = null;
    target.tvAddPersonName = null;
  }
}
