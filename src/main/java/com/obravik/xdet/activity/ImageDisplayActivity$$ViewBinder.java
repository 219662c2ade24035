/*
 * Looks up the required view with id iv_image_show and stores it in
 * ImageDisplayActivity.imageView; unbind sets the field back to null.
 */
package com.obravik.xdet.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obravik.xdet.R;

public class ImageDisplayActivity$$ViewBinder<T extends ImageDisplayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image_show, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_image_show, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
