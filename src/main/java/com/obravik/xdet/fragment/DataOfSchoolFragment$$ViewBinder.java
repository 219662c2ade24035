/*
 * Binds the fragment's mListView field to the required pull-to-refresh list view, found by its id
 * in the source and cast to the field's type, and sets the field back to null on unbind.
 */
package com.obravik.xdet.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.xdet.R;

public class DataOfSchoolFragment$$ViewBinder<T extends DataOfSchoolFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_approval_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_approval_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
