/*
 * Fills a ten-row timetable grid, one row per period, from a map keyed by period number. Each
 * value is a list read by weekday index, with index 0 shown in the seventh column. Rows themselves
 * are disabled; each cell has its own click listener that posts the cell number through
 * EventBusUtils. Views are reused through a ViewHolder stored as the row's tag.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.common.utils.EventBusUtils;
import com.obravik.xdet.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TimetableAdapter extends BaseAdapter {

	private Context context;
	/**
	 * getView needs every key from 1 to 10 to be present, each with at least seven entries.
	 */
	private HashMap<Integer, ArrayList<String>> courses;
	
	public TimetableAdapter(Context context,HashMap<Integer, ArrayList<String>> courses){
		this.context = context;
		this.courses = courses;
	}

	@Override
	public int getCount() {
		//一天10节课
		return 10;
	}

	@Override
	public Object getItem(int position) {
		// getItem reads key position + 1, as getView does, so both return the same period for a
		// position.
		return courses.get(position + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates its views once and stores them in the tag; a recycled row takes them
		// back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.timetable_listview_item, parent, false);
			holder.periodText 	= (TextView) view.findViewById(R.id.proid);
			holder.day1Text 	= (TextView) view.findViewById(R.id.day1Text);
			holder.day2Text 	= (TextView) view.findViewById(R.id.day2Text);
			holder.day3Text 	= (TextView) view.findViewById(R.id.day3Text);
			holder.day4Text 	= (TextView) view.findViewById(R.id.day4Text);
			holder.day5Text 	= (TextView) view.findViewById(R.id.day5Text);
			holder.day6Text 	= (TextView) view.findViewById(R.id.day6Text);
			holder.day7Text 	= (TextView) view.findViewById(R.id.day7Text);
			view.setTag(holder);
		} else {
			
			holder = (ViewHolder) view.getTag();
		}
		// Period numbers are shown 1-based, so row 0 reads "1".
		holder.periodText.setText((pos+1)+"");
		
		ArrayList<String> course = courses.get(pos+1);
		
		// List indexes 1 to 6 fill the first six columns and index 0 fills the last, so a list
		// starting with "Art" shows "Art" in the seventh column.
		holder.day1Text.setText(course.get(1));
		holder.day2Text.setText(course.get(2));
		holder.day3Text.setText(course.get(3));
		holder.day4Text.setText(course.get(4));
		holder.day5Text.setText(course.get(5));
		holder.day6Text.setText(course.get(6));
		holder.day7Text.setText(course.get(0));

		// The day passed here is the column number 1 to 7, not the list index, so the seventh
		// column reports 7 even though it shows index 0.
		holder.day1Text.setOnClickListener(new OnClickDayListener(pos,1));
		holder.day2Text.setOnClickListener(new OnClickDayListener(pos,2));
		holder.day3Text.setOnClickListener(new OnClickDayListener(pos,3));
		holder.day4Text.setOnClickListener(new OnClickDayListener(pos,4));
		holder.day5Text.setOnClickListener(new OnClickDayListener(pos,5));
		holder.day6Text.setOnClickListener(new OnClickDayListener(pos,6));
		holder.day7Text.setOnClickListener(new OnClickDayListener(pos,7));
		
		// All cells in a row share one background, and rows alternate between two selectors.
		holder.day1Text.setBackgroundResource(rowBackgroudResourse(pos));
		holder.day2Text.setBackgroundResource(rowBackgroudResourse(pos));
		holder.day3Text.setBackgroundResource(rowBackgroudResourse(pos));
		holder.day4Text.setBackgroundResource(rowBackgroudResourse(pos));
		holder.day5Text.setBackgroundResource(rowBackgroudResourse(pos));
		holder.day6Text.setBackgroundResource(rowBackgroudResourse(pos));
		holder.day7Text.setBackgroundResource(rowBackgroudResourse(pos));
		return view;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Whole rows cannot be clicked; clicks reach only the cell listeners.
		return false;
	}
	
	private int rowBackgroudResourse(int pos){
		int tmpPo = pos + 1;
		int res;
		// Row 0 gives tmpPo 1, which is odd and gets the light-dark selector; row 1 gives tmpPo 2
		// and gets dark-light.
		if(tmpPo%2 == 0){
			res = R.drawable.selector_cell_dark_light;
		} else {
			res = R.drawable.selector_cell_light_dark;
		}
		return res;
	}
	
	class ViewHolder {
		TextView periodText;
		TextView day1Text;
		TextView day2Text;
		TextView day3Text;
		TextView day4Text;
		TextView day5Text;
		TextView day6Text;
		TextView day7Text;
	}
	
	
	private class OnClickDayListener implements View.OnClickListener {
		private int position;
		private int day;
		
		public OnClickDayListener(int position,int day) {
			this.position = position;
			this.day = day;
		}
		
		@Override
		public void onClick(View v) {
			// Numbers cells row by row from 1 to 70; row 2 and day 3 give 2 * 7 + 3 = 17, and (17
			// - 1) / 7 = 2 and (17 - 1) % 7 + 1 = 3 recover them.
			int clickPos = position * 7 + day;
			// Any receiver must subscribe with this same tag string to get the cell number.
			EventBusUtils.postEvent(clickPos, "com.jbxx.net.TAG_CLICK_TABLE");
		}

	}
}
