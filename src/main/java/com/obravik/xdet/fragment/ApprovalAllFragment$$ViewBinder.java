/*
 * Generated binder that copies the view with id lv_approval_list into the fragment's mListView
 * field on bind and sets the field back to null on unbind.
 */
package com.obravik.xdet.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.xdet.R;

// Generated code from Butter Knife. Do not modify!
public class ApprovalAllFragment$$ViewBinder<T extends com.obravik.xdet.fragment.ApprovalAllFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when no view with this id exists in source.
    view = finder.findRequiredView(source, R.id.lv_approval_list, "field 'mListView'");
    target.mListView = (PullToRefreshListView) finder.castView(view, R.id.lv_approval_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
