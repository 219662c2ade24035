/*
 * Shows a timetable one weekday at a time: seven pages in a ViewPager, seven weekday radio tabs
 * and an indicator image one seventh of the screen wide that slides under the chosen tab. Setup in
 * onActivityCreated fills mapCourse with empty placeholders, asks the role for the timetable with
 * this fragment as callback, sizes the indicator, then wires tabs and pager and opens on today's
 * weekday. Results land in parserCompleteSuccess, which writes courses into the same map the pager
 * adapter reads, so a notify is enough to redraw. Tab clicks move the pager, and page changes move
 * the indicator and the tab check.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.obravik.common.utils.LogUtils;
import com.obravik.common.utils.XDDateUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.SingleTablePagerAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Course;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Role;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TableSingleFragment extends BaseFragment implements DataParserComplete {
	private static final String TAG = "TableSingleFragment";
	private View rootView;
	private RadioGroup radioGroup;
	private RadioButton radio_monday, radio_tuesday, radio_wednesday,
			radio_thursday, radio_friday, radio_saturday, radio_sunday;
	private ViewPager mPager;
	private List<View> listViews;
	/**
	 * Index of the page now shown, 0 for the first tab; it is also the start point of the next
	 * indicator slide.
	 */
	private int currIndex = 0;
	/**
	 * Page shown when the views were set up; nothing changes it afterwards, so offsets passed to
	 * the adapter are measured from the starting day.
	 */
	private int oldIndex = 0;
	/**
	 * Indicator width in pixels, screen width / 7; it must be set before MyOnPageChangeListener is
	 * created, as that class copies it once.
	 */
	private int bmpW = 0;
	private ImageView indicatorImageView;
	public Button t1;
	private View loadLayout;
	/**
	 * Days 1 to 7 mapped to 15 period slots each; the same map object is handed to the adapter and
	 * later filled in place.
	 */
	private HashMap<Integer, ArrayList<Course>> mapCourse;
	private SingleTablePagerAdapter adapter;

	public AccelerateDecelerateInterpolator sInterpolator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.e("TAG", "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_table_single, container,
				false);
		return rootView;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadLayout = rootView.findViewById(R.id.progressLayout);
		sInterpolator = new AccelerateDecelerateInterpolator();
		mapCourse = new HashMap<Integer, ArrayList<Course>>();
		// InitImageView has to run before InitTextView: the page listener built there copies bmpW
		// when constructed, and a zero width would stop the indicator from sliding.
		initCourseData();
		InitImageView();
		LogUtils.e("TAG", "onActivityCreated");
		InitTextView();
	}

	private void initCourseData() {
		loadLayout.setVisibility(View.VISIBLE);
		// Placeholders keep every day at 15 entries so a result can be stored by index with set
		// rather than added; with no data each page shows empty slots.
		for (int i = 1; i <= 7; i++) {
			ArrayList<Course> arrayList = new ArrayList<Course>();
			for (int j = 1; j <= 15; j++) {
				arrayList.add(new Course());
			}
			mapCourse.put(i, arrayList);
		}
		Role role = app.getRole();
		role.getTimetable(this);
	}

	private void InitTextView() {
		radioGroup = (RadioGroup) rootView.findViewById(R.id.main_tab_group);
		radio_monday = (RadioButton) rootView.findViewById(R.id.radio_monday);
		radio_tuesday = (RadioButton) rootView.findViewById(R.id.radio_tuesdy);
		radio_wednesday = (RadioButton) rootView
				.findViewById(R.id.radio_wednesday);
		radio_thursday = (RadioButton) rootView
				.findViewById(R.id.radio_thursday);
		radio_friday = (RadioButton) rootView.findViewById(R.id.radio_friday);
		radio_saturday = (RadioButton) rootView
				.findViewById(R.id.radio_saturday);
		radio_sunday = (RadioButton) rootView.findViewById(R.id.radio_sunday);
		radio_monday.setOnClickListener(new MyOnClickListener(0));
		radio_tuesday.setOnClickListener(new MyOnClickListener(1));
		radio_wednesday.setOnClickListener(new MyOnClickListener(2));
		radio_thursday.setOnClickListener(new MyOnClickListener(3));
		radio_friday.setOnClickListener(new MyOnClickListener(4));
		radio_saturday.setOnClickListener(new MyOnClickListener(5));
		radio_sunday.setOnClickListener(new MyOnClickListener(6));
		// Today's weekday minus one gives the page index, so a weekday of 1 opens on page 0, the
		// Monday tab.
		int weekofDay = XDDateUtils.getTodayOfWeek(new Date());
		selectRadioGroup(weekofDay - 1);
		currIndex = weekofDay - 1;
		oldIndex = currIndex;
		mPager = (ViewPager) rootView.findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		for (int i = 0; i < 7; i++) {
			listViews.add(mInflater.inflate(R.layout.time_table, null));
		}
		adapter = new SingleTablePagerAdapter(getActivity(), listViews,
				mapCourse);
		mPager.setAdapter(adapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(currIndex);
	}

	@SuppressWarnings("deprecation")
	private void InitImageView() {
		indicatorImageView = (ImageView) rootView
				.findViewById(R.id.indicatorImage);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		int densityDpi = dm.densityDpi;
		// Integer division: a 1080-pixel screen gives 154, dropping the 2-pixel remainder.
		bmpW = screenW / 7;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorImageView
				.getLayoutParams();
		params.width = bmpW;
		indicatorImageView.setLayoutParams(params);
	}

	private void selectRadioGroup(int pos) {
		// Positions outside 0 to 6 leave the group unchanged.
		switch (pos) {
		case 0:
			radioGroup.check(R.id.radio_monday);
			break;
		case 1:
			radioGroup.check(R.id.radio_tuesdy);
			break;
		case 2:
			radioGroup.check(R.id.radio_wednesday);
			break;
		case 3:
			radioGroup.check(R.id.radio_thursday);
			break;
		case 4:
			radioGroup.check(R.id.radio_friday);
			break;
		case 5:
			radioGroup.check(R.id.radio_saturday);
			break;
		case 6:
			radioGroup.check(R.id.radio_sunday);
			break;

		default:
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Read once from bmpW at construction, so later changes to bmpW are not seen.
		 */
		int itemWidth = bmpW;

		@Override
		public void onPageSelected(int index) {
			// Built before currIndex is overwritten, since the old index is the start point: with
			// itemWidth 154, going from page 2 to page 4 slides from 308 to 616 pixels.
			Animation animation = new TranslateAnimation(itemWidth * currIndex,
					itemWidth * index, 0, 0);
			currIndex = index;
			animation.setInterpolator(sInterpolator);
			// Keeps the indicator at the end position after the animation instead of jumping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			indicatorImageView.startAnimation(animation);
			selectRadioGroup(currIndex);
			// Offset from the starting page: opened on page 2 and now on page 5 gives 3; moving
			// back past the start gives a negative value.
			adapter.setCutIndex(currIndex - oldIndex);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Moving the pager fires onPageSelected when the page changes, which updates the
			// indicator and tab; the offset is also set here directly.
			mPager.setCurrentItem(index);
			adapter.setCutIndex(index - oldIndex);
		}
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		try {
			// Hidden first so the spinner goes away even if the loop below throws.
			loadLayout.setVisibility(View.GONE);
			List<Course> allCourses = (List<Course>) object;
			for (int i = 0; i < allCourses.size(); i++) {
				Course tempCourse = allCourses.get(i);
				// Days outside 1 to 7 have no key and are skipped.
				int day = tempCourse.getDay();
				if (mapCourse.containsKey(day)) {
					ArrayList<Course> courses = mapCourse.get(day);
					// Periods count from 1: day 3 period 2 goes to mapCourse.get(3).set(1,
					// course); a later course for the same slot replaces an earlier one, and
					// period 0 or less is dropped.
					int period = tempCourse.getPeriod() - 1;
					if (period >= 0) {
						courses.set(period, tempCourse);
					}
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e){
			LogUtils.e("课表出错了", e.getLocalizedMessage());
		}
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// The message needs an attached activity; after detach only the spinner is hidden.
		if (getActivity() != null) {
			AppMsg.makeText(getActivity(), response.alertString(),
					AppMsg.STYLE_INFO).show();
		}
	}
}
