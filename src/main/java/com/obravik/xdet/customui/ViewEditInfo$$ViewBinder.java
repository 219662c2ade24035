/*
 * ButterKnife binder that finds the label and edit views in source by id and assigns them to
 * ViewEditInfo's tvInfo and etInfo fields. unbind sets both fields back to null, after which
 * ViewEditInfo's setters skip their work and its getters return defaults.
 */
package com.obravik.xdet.customui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obravik.xdet.R;

public class ViewEditInfo$$ViewBinder<T extends com.obravik.xdet.customui.ViewEditInfo> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is missing, so binding
    // cannot leave a field null without notice.
    view = finder.findRequiredView(source, R.id.tv_view_edit_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_view_edit_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.et_view_edit_info, "field 'etInfo'");
    target.etInfo = finder.castView(view, R.id.et_view_edit_info, "field 'etInfo'");
  }

  @Override public void unbind(T target) {
    target.tvInfo = null;
    target.etInfo = null;
  }
}
