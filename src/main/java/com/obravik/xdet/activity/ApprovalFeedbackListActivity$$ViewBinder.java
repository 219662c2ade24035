/*
 * Binds the feedback list activity's ListView field to its layout view when ButterKnife binds the
 * activity, and clears that field on unbind so the activity no longer holds the view.
 */
package com.obravik.xdet.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obravik.xdet.R;

public class ApprovalFeedbackListActivity$$ViewBinder<T extends ApprovalFeedbackListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_approval_comment_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_approval_comment_list, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
