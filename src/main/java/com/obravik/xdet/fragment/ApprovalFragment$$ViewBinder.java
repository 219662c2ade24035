/*
 * Binds ApprovalFragment's mListView to the lv_approval_list view, failing with a message naming
 * the field if that view is missing, and sets the field back to null on unbind.
 */
package com.obravik.xdet.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.xdet.R;

public class ApprovalFragment$$ViewBinder<T extends ApprovalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_approval_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_approval_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
