/*
 * Fills ViewHolderParent's two view fields from a row view by id and clears them again on unbind.
 * ButterKnife.bind in that holder's constructor is what leads to bind being called.
 */
package com.obravik.xdet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obravik.xdet.R;

public class ApprovalPersonGroupAdapter$ViewHolderParent$$ViewBinder<T extends ApprovalPersonGroupAdapter.ViewHolderParent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the group row layout must contain both ids.
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName'");
    target.tvGroupName = finder.castView(view, R.id.tv_group_name, "field 'tvGroupName'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
  }

  @Override public void unbind(T target) {
    target.tvGroupName = null;
    target.ivArrow = null;
  }
}
