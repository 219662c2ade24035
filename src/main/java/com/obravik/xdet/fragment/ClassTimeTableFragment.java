/*
 * Shows one class's timetable for the current week. The header gets this week's month and seven
 * day numbers, and the list shows ten periods with seven day slots each. courseHashMap maps each
 * period number to seven course names. The adapter reads that map, and the success callback fills
 * it from the ClassTeacher role's timetable request. onActivityCreated must call initView before
 * initCourseData, because initCourseData shows progressLayout, which initView looks up.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.common.utils.XDDateUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.TimetableAdapter;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Course;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ClassTimeTableFragment extends BaseFragment implements
		DataParserComplete {
	/** Log tag */
	private static final String TAG = "ClassTimeTableFragment";

	private View rootView;
	private View progressLayout;
	private TextView monthText;
	private TextView date1Text;
	private TextView date2Text;
	private TextView date3Text;
	private TextView date4Text;
	private TextView date5Text;
	private TextView date6Text;
	private TextView date7Text;

	private ListView tbListview;

	private TimetableAdapter tbAdapter;
	/**
	 * The key is the period number, 1 to 10. The value holds seven course names, indexed by day %
	 * 7.
	 */
	private HashMap<Integer, ArrayList<String>> courseHashMap;
	private String cid;

	public static ClassTimeTableFragment newInstance(String cid) {
		ClassTimeTableFragment fragment = new ClassTimeTableFragment();
		Bundle bundle = new Bundle();
		bundle.putString("cid", cid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.cid = getArguments().getString("cid");
		// The class id is logged at error level when the fragment is created.
		LogUtils.e(TAG, "cid=" + cid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_timetable_week, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.initView();
		// The map is created before the adapter and is only changed in place, never replaced, so
		// the adapter keeps seeing the updates.
		courseHashMap = new HashMap<Integer, ArrayList<String>>();
		tbListview = (ListView) rootView.findViewById(R.id.tbListview);
		tbAdapter = new TimetableAdapter(getActivity(), courseHashMap);
		tbListview.setAdapter(tbAdapter);
		this.initCourseData();
	}

	/**
	 * 课程表每一节是一个 ArrayList<String>，收到课程后改变对应位置上的值
	 */
	private void initCourseData() {
		progressLayout.setVisibility(View.VISIBLE);
		// 每节课预先填充 7 个空位
		for (int i = 1; i <= 10; i++) {
			ArrayList<String> arrayList = new ArrayList<String>();
			for (int j = 1; j <= 7; j++) {
				arrayList.add("");
			}
			courseHashMap.put(i, arrayList);
		}

		ClassTeacher role = (ClassTeacher) app.getRole();
		role.getClassTimeTable(cid, this);
	}

	/**
	 * 初始化视图及本周日期
	 */
	private void initView() {
		progressLayout = rootView.findViewById(R.id.progressLayout);

		monthText = (TextView) rootView.findViewById(R.id.monthText);
		date1Text = (TextView) rootView.findViewById(R.id.date1Text);
		date2Text = (TextView) rootView.findViewById(R.id.date2Text);
		date3Text = (TextView) rootView.findViewById(R.id.date3Text);
		date4Text = (TextView) rootView.findViewById(R.id.date4Text);
		date5Text = (TextView) rootView.findViewById(R.id.date5Text);
		date6Text = (TextView) rootView.findViewById(R.id.date6Text);
		date7Text = (TextView) rootView.findViewById(R.id.date7Text);
		// Indexes 0 to 7 are read, so the array must hold the month first, then seven day numbers.
		String[] day = XDDateUtils.convertWeekByDate(new Date());
		monthText.setText(day[0] + "月");
		date1Text.setText(day[1] + "日");
		date2Text.setText(day[2] + "日");
		date3Text.setText(day[3] + "日");
		date4Text.setText(day[4] + "日");
		date5Text.setText(day[5] + "日");
		date6Text.setText(day[6] + "日");
		date7Text.setText(day[7] + "日");
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		progressLayout.setVisibility(View.GONE);
		@SuppressWarnings("unchecked")
		ArrayList<Course> courses = (ArrayList<Course>) object;
		for (Course course : courses) {
			// For example, a course with period 2 and day 3 goes into courseHashMap.get(2) at
			// index 3.
			int day = course.getDay();
			int peroid = course.getPeriod();
			// A day or period of 0 has no cell in the grid, so that course is skipped.
			if (day == 0 || peroid == 0) {
				continue;
			}
			// Only periods 1 to 10 have lists; any other period gets null from the map.
			ArrayList<String> perCourses = courseHashMap.get(peroid);
			// Seven slots, indexes 0 to 6; Sunday (day 7) takes index 0, which the adapter shows
			// in the last column.
			perCourses.set(day % 7, course.getCourse());
		}

		tbAdapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		// On failure, the grid keeps the empty strings filled in by initCourseData.
		progressLayout.setVisibility(View.GONE);
	}

}
