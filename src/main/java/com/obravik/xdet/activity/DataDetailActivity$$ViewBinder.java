/*
 * Connects the DataDetailActivity fields to views in the inflated layout by resource id, and wires
 * the file field's click to clickFile. bind looks up each view as required and casts it to the
 * field's type. unbind clears every field so the activity no longer holds the views. The field
 * names and ids here must match the @Bind and @OnClick annotations on the activity.
 */
package com.obravik.xdet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obravik.xdet.R;
import com.obravik.xdet.customui.ViewTextInfo;

// Generated code from Butter Knife. Do not modify!
public class DataDetailActivity$$ViewBinder<T extends DataDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so binding fails with an error naming the field if the layout lacks
   * that id. The description strings are used only in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. Each value is assigned before it is used.
    View view;
    // The order of lookups has no effect on the result, because each field is assigned
    // independently from its own id.
    view = finder.findRequiredView(source, R.id.iv_data_detail_type, "field 'mIvDataDetailType'");
    target.mIvDataDetailType = finder.castView(view, R.id.iv_data_detail_type, "field 'mIvDataDetailType'");
    view = finder.findRequiredView(source, R.id.tv_data_detail_name, "field 'mTvDataDetailName'");
    target.mTvDataDetailName = finder.castView(view, R.id.tv_data_detail_name, "field 'mTvDataDetailName'");
    view = finder.findRequiredView(source, R.id.tv_data_detail_time, "field 'mTvDataDetailTime'");
    target.mTvDataDetailTime = finder.castView(view, R.id.tv_data_detail_time, "field 'mTvDataDetailTime'");
    view = finder.findRequiredView(source, R.id.iv_approval_call_off_file_arrow, "field 'mIvApprovalCallOffFileArrow'");
    target.mIvApprovalCallOffFileArrow = finder.castView(view, R.id.iv_approval_call_off_file_arrow, "field 'mIvApprovalCallOffFileArrow'");
    view = finder.findRequiredView(source, R.id.tv_approval_call_off_file, "field 'mTvApprovalCallOffFile'");
    target.mTvApprovalCallOffFile = finder.castView(view, R.id.tv_approval_call_off_file, "field 'mTvApprovalCallOffFile'");
    view = finder.findRequiredView(source, R.id.rl_data_call_off_file, "field 'mRlDataCallOffFile'");
    target.mRlDataCallOffFile = finder.castView(view, R.id.rl_data_call_off_file, "field 'mRlDataCallOffFile'");
    view = finder.findRequiredView(source, R.id.tv_data_detail_reason, "field 'mTvDataDetailReason'");
    target.mTvDataDetailReason = finder.castView(view, R.id.tv_data_detail_reason, "field 'mTvDataDetailReason'");
    view = finder.findRequiredView(source, R.id.tv_approval_detail_disagree, "field 'mTvApprovalDetailDisagree'");
    target.mTvApprovalDetailDisagree = finder.castView(view, R.id.tv_approval_detail_disagree, "field 'mTvApprovalDetailDisagree'");
    view = finder.findRequiredView(source, R.id.tv_include_divider_h, "field 'mTvIncludeDividerH'");
    // This field is declared as a plain View, so no cast is needed.
    target.mTvIncludeDividerH = view;
    view = finder.findRequiredView(source, R.id.tv_approval_detail_agree, "field 'mTvApprovalDetailAgree'");
    target.mTvApprovalDetailAgree = finder.castView(view, R.id.tv_approval_detail_agree, "field 'mTvApprovalDetailAgree'");
    view = finder.findRequiredView(source, R.id.ll_approval_detail_bottom, "field 'mLlApprovalDetailBottom'");
    target.mLlApprovalDetailBottom = finder.castView(view, R.id.ll_approval_detail_bottom, "field 'mLlApprovalDetailBottom'");
    view = finder.findRequiredView(source, R.id.rl_approval_detail_parent, "field 'mRlApprovalDetailParent'");
    target.mRlApprovalDetailParent = finder.castView(view, R.id.rl_approval_detail_parent, "field 'mRlApprovalDetailParent'");
    view = finder.findRequiredView(source, R.id.vti_type, "field 'mVtiType'");
    target.mVtiType = finder.castView(view, R.id.vti_type, "field 'mVtiType'");
    view = finder.findRequiredView(source, R.id.ll_data_detail_replycontainer, "field 'mReplycontainer_ll'");
    target.mReplycontainer_ll = finder.castView(view, R.id.ll_data_detail_replycontainer, "field 'mReplycontainer_ll'");
    view = finder.findRequiredView(source, R.id.edt_data_detail_replycontent, "field 'edtReplydetail'");
    target.edtReplydetail = finder.castView(view, R.id.edt_data_detail_replycontent, "field 'edtReplydetail'");
    view = finder.findRequiredView(source, R.id.btn_data_detail_send, "field 'mBtnSend'");
    target.mBtnSend = finder.castView(view, R.id.btn_data_detail_send, "field 'mBtnSend'");
    view = finder.findRequiredView(source, R.id.recler_reply, "field 'mRecyclerViewReply'");
    target.mRecyclerViewReply = finder.castView(view, R.id.recler_reply, "field 'mRecyclerViewReply'");
    view = finder.findRequiredView(source, R.id.tv_title_reply, "field 'mTv_reply'");
    target.mTv_reply = finder.castView(view, R.id.tv_title_reply, "field 'mTv_reply'");
    // A single lookup serves both the vtifile field and the clickFile handler, so the description
    // names both for the error message.
    view = finder.findRequiredView(source, R.id.vti_file, "field 'vtifile' and method 'clickFile'");
    target.vtifile = finder.castView(view, R.id.vti_file, "field 'vtifile'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open the file
    // picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Calls the activity's clickFile, which opens the file picker with the pending upload
          // list.
          target.clickFile();
        }
      });
  }

  /**
   * Releases the view references after the activity is done with them. The click listener on the
   * file view is left in place, and the fields must not be used after this runs.
   */
  @Override public void unbind(T target) {
    target.mIvDataDetailType = null;
    target.mTvDataDetailName = null;
    target.mTvDataDetailTime = null;
    target.mIvApprovalCallOffFileArrow = null;
    target.mTvApprovalCallOffFile = null;
    target.mRlDataCallOffFile = null;
    target.mTvDataDetailReason = null;
    target.mTvApprovalDetailDisagree = null;
    target.mTvIncludeDividerH = null;
    target.mTvApprovalDetailAgree = null;
    target.mLlApprovalDetailBottom = null;
    target.mRlApprovalDetailParent = null;
    target.mVtiType = null;
    target.mReplycontainer_ll = null;
    target.edtReplydetail = null;
    target.mBtnSend = null;
    target.mRecyclerViewReply = null;
    target.mTv_reply = null;
    // This is the last field. Its list matches the fields assigned in bind.
    target.vtifile = null;
  }
}
