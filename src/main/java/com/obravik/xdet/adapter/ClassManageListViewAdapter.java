/*
 * Binds maps to rows with an icon and a title for the class management screen. The "image" value
 * must be a drawable id and the "title" value must be a string.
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
 * Rows of the class management hub: the icon under "image" and the title under "title".
 */
public class ClassManageListViewAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> data;

	public ClassManageListViewAdapter(Context context, List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new rows are inflated; recycled rows are rebound.
			convertView = LayoutInflater.from(context).inflate(R.layout.icon_title_list_item, parent, false);
		}
		// The "image" value is unboxed from Integer, so a missing value or a value of another type
		// throws when the row is bound.
		HashMap<String, Object> item = data.get(position);
		((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource((Integer) item.get("image"));
		((TextView) convertView.findViewById(R.id.item_title)).setText((String) item.get("title"));
		return convertView;
	}
}
