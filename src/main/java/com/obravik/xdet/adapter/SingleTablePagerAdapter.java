/*
 * Pages through a week's timetable: each page is a prebuilt view from mListViews holding one day's
 * course list, taken from mapCourse by day number. instantiateItem attaches the page view and
 * gives its list a new TimeTableListAdapter plus a click listener that opens the course detail
 * screen. destroyItem detaches the view again. cutIndex is set from outside and read when a row is
 * clicked, to pick the date sent to the detail screen.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.activity.TimeTableDetalisActivity;
import com.obravik.xdet.entity.Course;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SingleTablePagerAdapter extends PagerAdapter {

	/**
	 * Offset from today, in days, applied to the date sent on click. It is read at click time, so
	 * a change also reaches rows already on screen.
	 */
	private int cutIndex = 0;
	public int getCutIndex() {
		return cutIndex;
	}

	public void setCutIndex(int cutIndex) {
		this.cutIndex = cutIndex;
	}
	private Context context;
	private TextView txt;
	private ListView listView;

	public List<View> mListViews;

	private TimeTableListAdapter listAdapter;
	private HashMap<Integer, ArrayList<Course>> mapCourse;

	public SingleTablePagerAdapter(Context context, List<View> mListViews,
			HashMap<Integer, ArrayList<Course>> mapCourse) {
		this.context = context;
		this.mListViews = mListViews;
		this.mapCourse = mapCourse;

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mListViews.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(View view, int potison) {
		// Only the first seven positions attach a view, each inserted at child index 0.
		if (potison < 7)
			((ViewPager) view).addView(mListViews.get(potison % 7), 0);

		// Map keys are 1-based, so position 0 reads key 1 and position 6 reads key 7.
		final List<Course> dayData = this.mapCourse.get(potison + 1);

		listAdapter = new TimeTableListAdapter(context, dayData);

		listView = (ListView) view.findViewById(R.id.time_table_list);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Course course =dayData.get(position);

                String courseID = course.getCourseID();

                // periods without a course open nothing
                if (courseID != null && courseID.length() > 0) {
                    Intent intent = new Intent(context,
    						TimeTableDetalisActivity.class);
    				intent.putExtra("cid", courseID);
    				intent.putExtra("week", course.getWeekDay());
    				// The clicked row index becomes a 1-based period number: row 0 sends pno 1.
    				intent.putExtra("pno", position+1);
    				Calendar cal = Calendar.getInstance(); 
    				// The date is today moved by cutIndex days and formatted as yyyy-MM-dd; a
    				// cutIndex of -1 sends the previous day.
    				cal.add(Calendar.DAY_OF_MONTH, cutIndex);
    				String  yesterday=new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());  
    				intent.putExtra("date",yesterday);
    				context.startActivity(intent);
				}
				
				
			}
		});

		return mListViews.get(potison % 7);
	}

	// notifyDataSetChanged (courses loaded) builds the pages again, so their lists show the courses.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
