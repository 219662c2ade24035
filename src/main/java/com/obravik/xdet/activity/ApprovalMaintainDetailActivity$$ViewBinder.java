/*
 * Attaches the maintenance detail activity's attachment row to clickDocumentFile with a debounced
 * click listener when ButterKnife binds; no field is assigned, so unbind has nothing to clear.
 */
package com.obravik.xdet.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obravik.xdet.R;

public class ApprovalMaintainDetailActivity$$ViewBinder<T extends ApprovalMaintainDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_data_call_off_file, "method 'clickDocumentFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDocumentFile();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
