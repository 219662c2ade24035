/*
 * ButterKnife binder that looks up the required list view by id and stores it in mListView,
 * failing with the field name if the view is absent or of another class; unbind clears the field.
 */
package com.obravik.xdet.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obravik.xdet.R;

public class ApprovalPersonListActivity$$ViewBinder<T extends ApprovalPersonListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.lv_approval_person_list, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.lv_approval_person_list, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
