/*
 * Binds the group-row holder: bind finds tv_group_name and iv_arrow in the inflated row, casts
 * them and assigns them to tvGroupName and ivArrow, and unbind clears both. This is the binder
 * that the ButterKnife.bind call in the ViewHolderParent constructor uses.
 */
package com.obravik.xdet.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obravik.xdet.R;

public class ApprovalAddGroupPersonActivity$GroupAdapter$ViewHolderParent$$ViewBinder<T extends ApprovalAddGroupPersonActivity.GroupAdapter.ViewHolderParent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
