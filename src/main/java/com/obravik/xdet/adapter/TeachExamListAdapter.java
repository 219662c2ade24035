/*
 * Lists exams one per row, showing each exam's name as the row title and leaving the info line
 * empty; rows handed back by the list are reused.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.Exam;

import java.util.List;

/**
 * Exam names.
 */
public class TeachExamListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Same list the caller holds; changes to it appear only after notifyDataSetChanged.
	 */
	private List<Exam> data;

	public TeachExamListAdapter(Context context, List<Exam> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false);
		}
		Exam item = data.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(item.getExamName());
		((TextView) convertView.findViewById(R.id.item_info)).setText("");
		return convertView;
	}
}
