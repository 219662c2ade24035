/*
 * ButterKnife view binder for the person-picker activity. bind finds the search field and both
 * expandable lists by id, stores them in the activity's fields and routes taps on the search
 * button to clickSearch. unbind clears the view fields.
 */
package com.obravik.xdet.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obravik.xdet.R;

public class ApprovalPersonGroupnewListActivity$$ViewBinder<T extends com.obravik.xdet.activity.ApprovalPersonGroupnewListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks the id; the string names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.toplv_approval_person_list, "field 'mTtopListView'");
    target.mTtopListView = finder.castView(view, R.id.toplv_approval_person_list, "field 'mTtopListView'");
    view = finder.findRequiredView(source, R.id.elv_approval_person_list, "field 'mExpandListView'");
    target.mExpandListView = finder.castView(view, R.id.elv_approval_person_list, "field 'mExpandListView'");
    view = finder.findRequiredView(source, R.id.tv_search, "method 'clickSearch'");
    // The debouncing listener drops repeated taps in quick succession, so one tap runs one search.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.clickSearch();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listener stays on the search button.
    target.etName = null;
    target.mTtopListView = null;
    target.mExpandListView = null;
  }
}
