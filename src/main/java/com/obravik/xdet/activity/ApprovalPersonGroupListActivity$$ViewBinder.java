/*
 * Connects the activity's views to its fields by resource id when bind runs: each required view is
 * looked up and cast into its field, and the search button gets a debounced listener that calls
 * clickSearch. unbind nulls the view fields so the activity stops referring to them.
 */
package com.obravik.xdet.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obravik.xdet.R;

public class ApprovalPersonGroupListActivity$$ViewBinder<T extends ApprovalPersonGroupListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    // The description string names the field in the exception ButterKnife throws if the layout
    // lacks this id.
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.elv_approval_person_list, "field 'mExpandListView'");
    target.mExpandListView = finder.castView(view, R.id.elv_approval_person_list, "field 'mExpandListView'");
    view = finder.findRequiredView(source, R.id.lv_approval_person_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_approval_person_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_search, "method 'clickSearch'");
    // ButterKnife's debouncing listener drops a rapid second click before clickSearch can run
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        final View view) {
        target.clickSearch();
      }
    });
  }

  @Override
  public void unbind(final T target) {
    target.etName = null;
    target.mExpandListView = null;
    target.mListView = null;
  }
}
