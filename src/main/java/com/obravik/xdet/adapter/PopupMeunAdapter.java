/*
 * Binds plain strings to popup menu rows, with the string as the title and the info line left
 * empty.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;

import java.util.List;

/**
 * Text rows of a popup menu.
 */
public class PopupMeunAdapter extends BaseAdapter {

	private Context context;
	private List<String> data;

	public PopupMeunAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The count comes straight from the list, which must not be null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuses the two-line text_list_item layout, whose second line this menu does not use.
			convertView = LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false);
		}
		String item = data.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(item);
		((TextView) convertView.findViewById(R.id.item_info)).setText("");
		return convertView;
	}
}
