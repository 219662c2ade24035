/*
 * Shows each map in the list as one row, with its "name" entry as the title and its "score" entry
 * as the info line, and reuses the row views the list hands back.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;
import java.util.HashMap;
import java.util.List;

/**
 * Overall marks of a class: name and score of each student.
 */
public class SynthPerfListViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied; after changing this list the owner must call
	 * notifyDataSetChanged so that getCount and the rows follow.
	 */
	private List<HashMap<String, String>> data;

	public SynthPerfListViewAdapter(Context context, List<HashMap<String, String>> data) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is given; both text fields are overwritten below,
			// so text left from another position never shows.
			convertView = LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false);
		}
		HashMap<String, String> item = data.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(item.get("name"));
		((TextView) convertView.findViewById(R.id.item_info)).setText(item.get("score"));
		return convertView;
	}
}
