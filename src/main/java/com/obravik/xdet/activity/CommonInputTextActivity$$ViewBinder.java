/*
 * A ButterKnife binder: bind looks up the required view et_common_input_text in the source and
 * casts it into the activity's etInputText field; unbind sets that field back to null.
 */
package com.obravik.xdet.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obravik.xdet.R;

public class CommonInputTextActivity$$ViewBinder<T extends CommonInputTextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_common_input_text, "field 'etInputText'");
    target.etInputText = (EditText) finder.castView(view, R.id.et_common_input_text, "field 'etInputText'");
  }

  @Override public void unbind(T target) {
    target.etInputText = null;
  }
}
