/*
 * Shows a string-array resource as a list, one string per row title; by default it is the terms
 * array, while subclasses can pass another array to the protected constructor.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;

/**
 * The fixed list of terms (R.array.comment_terms).
 */
public class TermListAdapter extends BaseAdapter {

	protected Context context;
	protected String[] rows;

	public TermListAdapter(Context context) {
		this(context, R.array.comment_terms);
	}

	protected TermListAdapter(Context context, int rowsRes) {
		this.context = context;
		// Read once here, so getCount is fixed at the array's length for the adapter's lifetime.
		this.rows = context.getResources().getStringArray(rowsRes);
	}

	@Override
	public int getCount() {
		return rows.length;
	}

	@Override
	public Object getItem(int position) {
		return rows[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_title)).setText(rows[position]);
		return convertView;
	}
}
