/*
 * Binds maps to rows with a title and an icon. The title comes from "title" and the icon's
 * drawable id from "image".
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravik.xdet.R;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of an icon and a title, from maps holding "title" (String) and "image" (drawable id).
 */
public class MoreListViewAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> data;

	public MoreListViewAdapter(Context context, List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id.
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Only new rows are inflated; recycled rows are rebound.
			view = LayoutInflater.from(context).inflate(R.layout.more_list_item, viewGroup, false);
		}
		// The casts need "title" to be a String and "image" an Integer. A missing "image" fails
		// when it is unboxed.
		HashMap<String, Object> row = data.get(position);
		((TextView) view.findViewById(R.id.more_item_title)).setText((String) row.get("title"));
		((ImageView) view.findViewById(R.id.more_item_image)).setImageResource((Integer) row.get("image"));
		return view;
	}
}
