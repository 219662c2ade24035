/*
 * Binds and clears DataOfMeFragment's pull-to-refresh list field: bind finds lv_approval_list in
 * the source and casts it, failing if the view is absent, and unbind sets the field back to null.
 */
package com.obravik.xdet.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.xdet.R;

public class DataOfMeFragment$$ViewBinder<T extends DataOfMeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_approval_list, "field 'mListView'");
    target.mListView = (PullToRefreshListView) finder.castView(view, R.id.lv_approval_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
