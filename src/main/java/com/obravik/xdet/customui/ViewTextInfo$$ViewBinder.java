/*
 * Binds ViewTextInfo's two TextViews to its tvTitle and tvText fields through a ButterKnife
 * Finder, and nulls them on unbind.
 */
package com.obravik.xdet.customui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obravik.xdet.R;

public class ViewTextInfo$$ViewBinder<T extends ViewTextInfo> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		// findRequiredView fails if the id is absent, and the description string names the field
		// in that error.
		view = (View) finder.findRequiredView(source, R.id.tv_view_text_info_text, "field 'tvTitle'");
		target.tvTitle = (TextView) finder.castView(view, R.id.tv_view_text_info_text, "field 'tvTitle'");
		view = (View) finder.findRequiredView(source, R.id.tv_view_text_info_info, "field 'tvText'");
		target.tvText = (TextView) finder.castView(view, R.id.tv_view_text_info_info, "field 'tvText'");
	}

	@Override
	public void unbind(T target) {
		// Once both fields are null, ViewTextInfo's null checks turn its setters into no-ops and
		// make its getters return empty strings.
		target.tvTitle = null;
		target.tvText = null;
	}
}
