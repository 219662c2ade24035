/*
 * Connects the activity's three @Bind fields to their views: bind looks up each required id in the
 * source and casts it to the field's type, and unbind sets the fields back to null so the views
 * are no longer held.
 */
package com.obravik.xdet.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.obravik.xdet.R;
import com.obravik.xdet.customui.ViewTextInfo;

public class SelecteClassBeforeClassNameActivity$$ViewBinder<T extends SelecteClassBeforeClassNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vti_grade, "field 'mVtiGrade'");
    target.mVtiGrade = finder.castView(view, R.id.vti_grade, "field 'mVtiGrade'");
    view = finder.findRequiredView(source, R.id.vti_class, "field 'mVtiClass'");
    target.mVtiClass = finder.castView(view, R.id.vti_class, "field 'mVtiClass'");
    view = finder.findRequiredView(source, R.id.nextBto, "field 'mNextBto'");
    target.mNextBto = finder.castView(view, R.id.nextBto, "field 'mNextBto'");
  }

  /**
   * Clears only the fields that bind set; the activity's other state is left alone.
   */
  @Override public void unbind(T target) {
    target.mVtiGrade = null;
    target.mVtiClass = null;
    target.mNextBto = null;
  }
}
