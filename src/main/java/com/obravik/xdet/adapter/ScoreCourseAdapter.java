/*
 * Binds a list of ScoreCourse entries to list rows, one row per entry in list order. getView
 * inflates the row layout only when no recycled view is passed in. It caches the three child views
 * in a ViewHolder stored as the view's tag, so later binds skip the findViewById lookups.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.ScoreCourse;

import java.util.List;

public class ScoreCourseAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";

	private Context context;

	private List<ScoreCourse> scoreCourses;

	public ScoreCourseAdapter(Context contex, List<ScoreCourse> scoreCourses) {
		this.context = contex;
		this.scoreCourses = scoreCourses;
	}

	@Override
	public int getCount() {
		return scoreCourses.size();
	}

	@Override
	public Object getItem(int i) {
		return scoreCourses.get(i);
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
					R.layout.score_choose_table__list_item, viewGroup, false);

			viewHolder = new ViewHolder();

			viewHolder.no_name = (TextView) view.findViewById(R.id.no_name);

			viewHolder.course_name = (TextView) view
					.findViewById(R.id.course_name);
			
			viewHolder.score_bto = (Button) view
					.findViewById(R.id.score_bto);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Every bind sets all three views again, so nothing from the entry this recycled view
		// showed before stays visible.
		ScoreCourse scoreCourse = scoreCourses.get(i);

		viewHolder.no_name.setText(scoreCourse.getSchedule());

		// The course name is followed by the getTname value in parentheses; for example, name
		// "Math" and tname "T1" give "Math(T1)".
		viewHolder.course_name.setText(scoreCourse.getName() +"("+scoreCourse.getTname()+")");
		
		viewHolder.score_bto.setText(scoreCourse.getScore());

		return view;
	}

	static class ViewHolder {
		TextView course_name;

		TextView no_name;

		Button score_bto;
	}

}
