/*
 * Connects each field of an ApprovalDetailActivity to its view in the layout, and connects clicks
 * on five views to methods on that activity. bind must run after the content view is set, because
 * every lookup fails if its view is not in the source. bind uses the same pattern for each view:
 * find the view, cast it to the field's type and assign it, and attach a click listener if the
 * view needs one. unbind clears the same fields afterwards, so views from a destroyed layout are
 * not kept.
 */
package com.obravik.xdet.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obravik.xdet.R;

public class ApprovalDetailActivity$$ViewBinder<T extends ApprovalDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is not in the source. castView throws if the view's type
   * does not match the field. In both cases the quoted description names the field or method that
   * failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_approval_detail_parent, "field 'rlParent'");
    target.rlParent = finder.castView(view, R.id.rl_approval_detail_parent, "field 'rlParent'");
    // One view can fill a field and also take clicks, so the description lists both.
    view = finder.findRequiredView(source, R.id.rl_approval_call_off_flow, "field 'rlFlowParent' and method 'clickFlow'");
    target.rlFlowParent = finder.castView(view, R.id.rl_approval_call_off_flow, "field 'rlFlowParent'");
    // DebouncingOnClickListener lets through only the first of several quick repeated clicks. A
    // double tap therefore starts the flow screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickFlow();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_data_detail_type, "field 'ivType'");
    target.ivType = finder.castView(view, R.id.iv_data_detail_type, "field 'ivType'");
    view = finder.findRequiredView(source, R.id.tv_data_detail_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_data_detail_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_approval_detail_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_approval_detail_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_data_detail_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_data_detail_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_data_detail_reason, "field 'etReason'");
    target.etReason = finder.castView(view, R.id.tv_data_detail_reason, "field 'etReason'");
    view = finder.findRequiredView(source, R.id.tv_approval_detail_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_approval_detail_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_approval_detail_list, "field 'lvListsInfo'");
    target.lvListsInfo = finder.castView(view, R.id.lv_approval_detail_list, "field 'lvListsInfo'");
    // The agree and disagree buttons both call onClick with the clicked view. The activity tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_approval_detail_agree, "field 'tvAgree' and method 'onClick'");
    target.tvAgree = finder.castView(view, R.id.tv_approval_detail_agree, "field 'tvAgree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_approval_detail_disagree, "field 'tvDisagree' and method 'onClick'");
    target.tvDisagree = finder.castView(view, R.id.tv_approval_detail_disagree, "field 'tvDisagree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_approval_detail_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_approval_detail_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.tv_approval_call_off_add_person_name, "field 'tvAddPersonName'");
    target.tvAddPersonName = finder.castView(view, R.id.tv_approval_call_off_add_person_name, "field 'tvAddPersonName'");
    view = finder.findRequiredView(source, R.id.iv_approval_call_off_add_person, "field 'ivAddPerson'");
    target.ivAddPerson = finder.castView(view, R.id.iv_approval_call_off_add_person, "field 'ivAddPerson'");
    view = finder.findRequiredView(source, R.id.rl_approval_call_off_detail_add_person, "field 'rlAddPerson' and method 'clickAddPerson'");
    target.rlAddPerson = finder.castView(view, R.id.rl_approval_call_off_detail_add_person, "field 'rlAddPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAddPerson();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_data_call_off_file, "field 'rlDocumentFile' and method 'clickDocumentFile'");
    target.rlDocumentFile = finder.castView(view, R.id.rl_data_call_off_file, "field 'rlDocumentFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickDocumentFile();
      }
    });
    // This view gets a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_approval_call_off_process, "method 'clickComentList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickComentList();
      }
    });
  }

  /**
   * The fields are set to null, but the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.rlParent = null;
    target.rlFlowParent = null;
    target.ivType = null;
    target.tvName = null;
    target.tvType = null;
    target.tvTime = null;
    target.etReason = null;
    target.tvTitle = null;
    target.lvListsInfo = null;
    target.tvAgree = null;
    target.tvDisagree = null;
    target.llBottom = null;
    target.tvAddPersonName = null;
    target.ivAddPerson = null;
    target.rlAddPerson = null;
    target.rlDocumentFile = null;
  }
}
