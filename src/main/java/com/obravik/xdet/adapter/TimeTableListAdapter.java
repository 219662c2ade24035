/*
 * Binds a list of courses to timetable rows, numbering rows from their list position and caching
 * each row's two text views in a tag holder so recycled rows skip the lookups.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.common.utils.GetStringUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.entity.Course;

import java.util.List;

/**
 * 日课表：一行一节，节次名（第一节……）和课程名。
 */
public class TimeTableListAdapter extends BaseAdapter {
	private Context context;
	private List<Course> data;

	public TimeTableListAdapter(Context context, List<Course> data) {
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
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.time_table_list_item, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.table_no = (TextView) view.findViewById(R.id.table_no);
			viewHolder.table_subject = (TextView) view.findViewById(R.id.table_subject);
			// The holder stored as the tag is what the else branch reads back when the list hands
			// this view in again.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Position is zero-based while periods count from one, so position 0 gets the label for
		// period 1.
		viewHolder.table_no.setText(GetStringUtils.getNoStr(position + 1));
		viewHolder.table_subject.setText(data.get(position).getCourse());
		return view;
	}

	static class ViewHolder {
		TextView table_no;
		TextView table_subject;
	}
}
