/*
 * ButterKnife binder for the purchase form. Each required view is looked up by id and cast to its
 * field type, failing with the named field or method if the view is absent or of the wrong class.
 * Clickable views get debouncing listeners that forward to the activity's click methods, so rapid
 * repeat taps are dropped.
 */
package com.obravik.xdet.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obravik.xdet.R;
import com.obravik.xdet.customui.ViewEditInfo;
import com.obravik.xdet.customui.ViewTextInfo;

public class ApprovalPurchaseActivity$$ViewBinder<T extends ApprovalPurchaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.vei_title, "field 'viewTitle'");
    target.viewTitle = (ViewEditInfo) finder.castView(view, R.id.vei_title, "field 'viewTitle'");
    view = finder.findRequiredView(source, R.id.vei_name, "field 'viewName'");
    target.viewName = (ViewEditInfo) finder.castView(view, R.id.vei_name, "field 'viewName'");
    view = finder.findRequiredView(source, R.id.vei_price, "field 'viewPrice'");
    target.viewPrice = (ViewEditInfo) finder.castView(view, R.id.vei_price, "field 'viewPrice'");
    view = finder.findRequiredView(source, R.id.vei_number, "field 'viewNumber'");
    target.viewNumber = (ViewEditInfo) finder.castView(view, R.id.vei_number, "field 'viewNumber'");
    // The type and reason rows are both stored as fields and wired to clicks, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.vti_type, "field 'viewType' and method 'clickType'");
    target.viewType = (ViewTextInfo) finder.castView(view, R.id.vti_type, "field 'viewType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickType();
      }
    });
    view = finder.findRequiredView(source, R.id.vti_reason, "field 'viewReason' and method 'clickReason'");
    target.viewReason = (ViewTextInfo) finder.castView(view, R.id.vti_reason, "field 'viewReason'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickReason();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_approval_add_person_name, "field 'tvApprovalPerson'");
    target.tvApprovalPerson = (TextView) finder.castView(view, R.id.tv_approval_add_person_name, "field 'tvApprovalPerson'");
    // The approver and flow rows are looked up only to attach listeners; no field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_approval_add_person, "method 'clickAddPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickAddPerson();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_flow, "method 'clickFlow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickFlow();
      }
    });
  }

  /**
   * Clears only the field references; the listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.viewTitle = null;
    target.viewName = null;
    target.viewPrice = null;
    target.viewNumber = null;
    target.viewType = null;
    target.viewReason = null;
    target.tvApprovalPerson = null;
  }
}
