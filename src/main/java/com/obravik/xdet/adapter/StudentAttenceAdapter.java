/*
 * Lists StudentAttence records as rows showing the date, the weekday, names, and an attendance
 * status whose text color depends on the status value. getView recycles rows through a ViewHolder
 * in the view tag. It derives the weekday from the record's date string through XDDateUtils and
 * asks statusTextColor for the status color.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.common.utils.XDDateUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.entity.StudentAttence;

import java.util.List;

public class StudentAttenceAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";

	private Context context;

	private List<StudentAttence> attenData;

	public StudentAttenceAdapter(Context contex, List<StudentAttence> data) {
		context = contex;
		attenData = data;
	}

	@Override
	public int getCount() {
		return attenData.size();
	}

	@Override
	public Object getItem(int i) {
		return attenData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.student_atten_list_item, viewGroup, false);

			viewHolder = new ViewHolder();

			viewHolder.week = (TextView) view.findViewById(R.id.week);

			viewHolder.date = (TextView) view.findViewById(R.id.date);

			viewHolder.no = (TextView) view.findViewById(R.id.no);

			viewHolder.subject = (TextView) view.findViewById(R.id.subject);

			viewHolder.status = (TextView) view.findViewById(R.id.status);

			viewHolder.teacher = (TextView) view.findViewById(R.id.teacher);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		StudentAttence studentAttence = attenData.get(i);

		viewHolder.date.setText(studentAttence.getAttenceDate());
		
		// The weekday is computed from the same date string that the date view shows.
		viewHolder.week.setText(XDDateUtils.getWeekByDate(context, studentAttence.getAttenceDate()));

		viewHolder.no.setText(studentAttence.getTeachName());

		viewHolder.subject.setText(studentAttence.getPeriodName());

		viewHolder.status.setText(studentAttence.getAttenceStatus());

		viewHolder.teacher.setText(studentAttence.getTeacherName());

		// The color is set on every bind, including the default, so a recycled row does not keep
		// an earlier row's color.
		viewHolder.status.setTextColor(statusTextColor(studentAttence
				.getAttenceStatus()));

		return view;
	}

	static class ViewHolder {
		TextView week;

		TextView date;

		TextView no;

		TextView subject;

		TextView status;

		TextView teacher;
	}

	/**
	 * Maps a status label to a color resource by exact string match. Two of the five listed labels
	 * give red, and the others give light blue, light cyan and green. Any other value keeps black.
	 * status must not be null, since equals is called on it.
	 */
	private int statusTextColor(String status) {
		int color = context.getResources()
				.getColor(R.color.black);

		if (status.equals("迟到")) {
			color = context.getResources()
					.getColor(R.color.red);
		} else if (status.equals("早退")) {
			color = context.getResources()
					.getColor(R.color.light_blue);
		} else if (status.equals("事假")) {
			color = context.getResources()
					.getColor(R.color.light_cyan);
		} else if (status.equals("病假")) {
			color = context.getResources()
					.getColor(R.color.green);
		} else if (status.equals("旷课")) {
			color = context.getResources()
					.getColor(R.color.red);
		}
		return color;

	}
}
