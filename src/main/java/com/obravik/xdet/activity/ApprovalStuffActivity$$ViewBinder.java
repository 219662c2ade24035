/*
 * Wires ApprovalStuffActivity's views to its layout. bind looks up each required view in source by
 * id, casts it into the matching target field, and attaches click handlers to four views that call
 * the target's clickType, clickReason, clickAddPerson and clickFlow methods. unbind clears the
 * seven view fields afterwards. Nothing here holds state of its own; every result lands on the
 * target.
 */
package com.obravik.xdet.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obravik.xdet.R;

public class ApprovalStuffActivity$$ViewBinder<T extends ApprovalStuffActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup. findRequiredView fails with the quoted description when an id is
    // absent from source, so a layout missing any of these ids stops binding.
    View view;
    view = finder.findRequiredView(source, R.id.vei_title, "field 'viewTitle'");
    target.viewTitle = finder.castView(view, R.id.vei_title, "field 'viewTitle'");
    view = finder.findRequiredView(source, R.id.vei_name, "field 'viewName'");
    target.viewName = finder.castView(view, R.id.vei_name, "field 'viewName'");
    view = finder.findRequiredView(source, R.id.vei_phone, "field 'viewPhone'");
    target.viewPhone = finder.castView(view, R.id.vei_phone, "field 'viewPhone'");
    view = finder.findRequiredView(source, R.id.vei_number, "field 'viewNumber'");
    target.viewNumber = finder.castView(view, R.id.vei_number, "field 'viewNumber'");
    view = finder.findRequiredView(source, R.id.vti_type, "field 'viewType' and method 'clickType'");
    target.viewType = finder.castView(view, R.id.vti_type, "field 'viewType'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers clickType only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickType();
      }
    });
    view = finder.findRequiredView(source, R.id.vti_reason, "field 'viewReason' and method 'clickReason'");
    target.viewReason = finder.castView(view, R.id.vti_reason, "field 'viewReason'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickReason();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_approval_add_person_name, "field 'tvApprovalPerson'");
    target.tvApprovalPerson = finder.castView(view, R.id.tv_approval_add_person_name, "field 'tvApprovalPerson'");
    // This row has only a click handler and no field binding, so unbind has nothing to clear for
    // it.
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

  @Override
  public void unbind(T target) {
    target.viewTitle = null;
    target.viewName = null;
    target.viewPhone = null;
    target.viewNumber = null;
    target.viewType = null;
    target.viewReason = null;
    target.tvApprovalPerson = null;
  }
}
