/*
 * Pages the day's periods, one list view per page. instantiateItem puts the list for the page into
 * the pager, fills it from the map, and opens the roll-call screen when a period with a class is
 * tapped. Pages are matched to map keys that start at 1.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obravik.xdet.R;
import com.obravik.xdet.activity.CallNameActivity;
import com.obravik.xdet.entity.AttenceTimetable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 点名：今日节次页。每页一个列表，页 position 取 map 中 position+1 的节次；
 * 点有课的节次进入点名界面。
 */
public class CallNamePagerAdapter extends PagerAdapter {

	private Context context;
	private List<View> mListViews;
	private HashMap<Integer, ArrayList<AttenceTimetable>> mapAttenceTB;

	public CallNamePagerAdapter(Context context, List<View> mListViews,
			HashMap<Integer, ArrayList<AttenceTimetable>> mapAttenceTB) {
		this.context = context;
		this.mListViews = mListViews;
		this.mapAttenceTB = mapAttenceTB;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = mListViews.get(position);
		((ViewPager) container).addView(page, 0);
		// Page 0 reads key 1, page 1 reads key 2, and so on.
		final List<AttenceTimetable> periods = mapAttenceTB.get(position + 1);
		ListView listView = (ListView) page.findViewById(R.id.time_table_list);
		// A new list adapter and click listener are attached each time the pager creates the page.
		listView.setAdapter(new AttenceTimeTableListAdapter(context, periods));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				AttenceTimetable tb = periods.get(pos);
				// 没有课的节次不点名
				if (tb.getPeriodID() != null && tb.getPeriodID().length() > 0) {
					Intent intent = new Intent(context, CallNameActivity.class);
					// The chosen period goes to CallNameActivity under the key "AttenceTB".
					intent.putExtra("AttenceTB", tb);
					context.startActivity(intent);
				}
			}
		});
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself, so the key and the view are compared by
		// identity.
		return view == obj;
	}
}
