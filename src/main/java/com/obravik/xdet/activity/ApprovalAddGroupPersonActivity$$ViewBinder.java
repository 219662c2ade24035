/*
 * Binds the three annotated fields of ApprovalAddGroupPersonActivity. bind looks up each id as a
 * required view, casts it to the field's type and assigns it, and unbind sets the fields back to
 * null. The field description passed in serves as the error message when a view is missing.
 */
package com.obravik.xdet.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obravik.xdet.R;

public class ApprovalAddGroupPersonActivity$$ViewBinder<T extends ApprovalAddGroupPersonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    view = finder.findRequiredView(source, R.id.elv_approval_person_list, "field 'mExpList'");
    target.mExpList = finder.castView(view, R.id.elv_approval_person_list, "field 'mExpList'");
  }

  @Override public void unbind(T target) {
    target.mEtName = null;
    target.mTvSearch = null;
    target.mExpList = null;
  }
}
