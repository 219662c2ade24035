/*
 * Connects the maintenance request activity to its layout for ButterKnife. bind looks up each
 * required view by id and casts it into the matching activity field. For the reason, type, file,
 * flow and add-person views it also installs a click listener that forwards to the activity's
 * handler. The flow and add-person rows get only a listener and no field. unbind nulls every field
 * that bind set and leaves the listeners in place.
 */
package com.obravik.xdet.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obravik.xdet.R;
import com.obravik.xdet.customui.ViewTextInfo;

public class ApprovalMaintainActivity$$ViewBinder<T extends ApprovalMaintainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is absent, and this description string
    // names the field and method in that error, so the content view must contain every id used
    // here before bind runs.
    view = finder.findRequiredView(source, R.id.vti_reason, "field 'viewReason' and method 'clickReason'");
    target.viewReason = finder.castView(view, R.id.vti_reason, "field 'viewReason'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has
    // handled the first one, so a quick double tap opens the reason editor only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReason();
      }
    });
    view = finder.findRequiredView(source, R.id.et_approval_maintain_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_approval_maintain_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.tv_approval_maintain_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_approval_maintain_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.rl_approval_maintain_type, "field 'rlType' and method 'clickType'");
    target.rlType = finder.castView(view, R.id.rl_approval_maintain_type, "field 'rlType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickType();
      }
    });
    view = finder.findRequiredView(source, R.id.et_approval_maintain_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_approval_maintain_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_approval_maintain_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_approval_maintain_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_approval_maintain_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_approval_maintain_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.tv_approval_add_person_name, "field 'tvAddPersonName'");
    target.tvAddPersonName = finder.castView(view, R.id.tv_approval_add_person_name, "field 'tvAddPersonName'");
    view = finder.findRequiredView(source, R.id.vti_file, "field 'viewFile' and method 'clickFile'");
    target.viewFile = finder.castView(view, R.id.vti_file, "field 'viewFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFile();
      }
    });
    // The flow row is looked up only to attach clickFlow; the activity has no field for it, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_approval_flow, "method 'clickFlow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlow();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_add_person, "method 'clickAddPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPerson();
      }
    });
  }

  /**
   * Only the nine view fields are cleared; the anonymous listeners stay on their views and still
   * reach the activity through the captured final target.
   */
  @Override
  public void unbind(T target) {
    target.viewReason = null;
    target.etTitle = null;
    target.tvType = null;
    target.rlType = null;
    target.etName = null;
    target.etPhone = null;
    target.etAddress = null;
    target.tvAddPersonName = null;
    target.viewFile = null;
  }
}
