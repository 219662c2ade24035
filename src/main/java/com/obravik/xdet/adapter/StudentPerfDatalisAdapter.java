/*
 * Binds a student's SubjectMark items to two-text rows: the subject name as the title and the
 * score as the info line.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.SubjectMark;

import java.util.List;

/**
 * A student's mark in each subject of one exam.
 */
public class StudentPerfDatalisAdapter extends BaseAdapter {

	private Context context;
	private List<SubjectMark> data;

	public StudentPerfDatalisAdapter(Context context, List<SubjectMark> data) {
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
			// Reuses the two-line text_list_item layout.
			convertView = LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false);
		}
		SubjectMark item = data.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(item.getSubjectName());
		((TextView) convertView.findViewById(R.id.item_info)).setText(item.getSubjectScore());
		return convertView;
	}
}
