package com.obravik.xdet.adapter;

import android.content.Context;

import com.obravik.xdet.R;

/**
 * The fixed comment templates (R.array.comment_models), in the rows of {@link TermListAdapter}.
 */
public class CommentModelListAdapter extends TermListAdapter {

	public CommentModelListAdapter(Context context) {
		super(context, R.array.comment_models);
	}
}
