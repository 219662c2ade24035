/*
 * Shows the current teacher's attendance timetable for today in a ViewPager with a single page.
 * onCreate reads optional grade and class models from the intent's "bundle" extra, binds the views
 * and puts today's date into the tab label. It then seeds mapAttenceTB key 1 with ten empty
 * AttenceTimetable slots and asks the Teacher role for today's timetable, with this activity as
 * the callback. On success, each returned entry replaces the slot at its period index and the
 * adapter is built from that map. An exce_error failure builds the adapter over the empty slots,
 * while any other failure only shows a message.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.obravik.common.utils.XDDateUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.CallNamePagerAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.AttenceTimetable;
import com.obravik.xdet.entity.ClassModel;
import com.obravik.xdet.entity.GradeModel;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Teacher;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CallNameMainActivity extends BaseActivity implements
		DataParserComplete {
	private static final String TAG = "CallNameMainActivity";
	private ViewPager mPager;
	private List<View> listViews;
	private LinearLayout loadLayout;
	private CallNamePagerAdapter adapter;
	private RadioGroup radioGroup;
	private RadioButton radio_one;
	private int todayIndex;
	public Button t1;
	private GradeModel mGradelModel;
	private ClassModel mClassModel;
	// 底部下滑块
	private ImageView indicatorImageView;
	private int currIndex = 0;
	private int bmpW = 0;// 下滑块图片宽度
	private String Yestday;
	private String today;
	private String tomoDay;
	/**
	 * Keyed by page number; only key 1 is ever filled, and it holds one list of ten slots indexed
	 * by period.
	 */
	private HashMap<Integer, ArrayList<AttenceTimetable>> mapAttenceTB;
	public AccelerateDecelerateInterpolator sInterpolator;
	private static final int MENU_ID = Menu.FIRST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_attence);

		initActionBar();
		// These calls depend on their order: initData must come before initCourseData, which reads
		// the models. InitTextView must come before initThreedData, which sets radio_one's text,
		// and before initCourseData, which shows loadLayout. initThreedData sets today, which
		// initCourseData then sends with the request.
		initData();
		InitTextView();// 初始话viewPager控件
		initThreedData();// 获取显示昨天，今天，明天的数据
		initCourseData();
	}

	// 初始化显示数据

	private void initData() {
		sInterpolator = new AccelerateDecelerateInterpolator();
		mapAttenceTB = new HashMap<Integer, ArrayList<AttenceTimetable>>();
		// A missing "bundle" extra would make the next line throw, so callers must always pass
		// one; the two models inside may be absent, and that selects the request without grade and
		// class in initCourseData.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		mGradelModel = (GradeModel) bundle.getSerializable("mGradelModel");
		mClassModel = (ClassModel) bundle.getSerializable("mClassModel");
	}

	private void initActionBar() {
		getSupportActionBar().setTitle("学生考勤");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.class_notic_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;
		// Opens the attendance history screen with no extras, leaving this activity on the back
		// stack.
		case R.id.notic_menu:
			Intent i = new Intent(CallNameMainActivity.this,
					AttenHistoryContainerActivity.class);
			startActivity(i);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * 初始化课表数据
	 */
	private void initCourseData() {
		loadLayout.setVisibility(View.VISIBLE);
		ArrayList<AttenceTimetable> Tmap = new ArrayList<AttenceTimetable>();
		// Creates slots at indices 0 to 9 (the counter only counts ten), so a returned period must
		// lie in 0–9 to be placed.
		for (int i = 1; i <= 10; i++) {
			AttenceTimetable tempTableModel = new AttenceTimetable();
			Tmap.add(tempTableModel);
		}
		mapAttenceTB.put(1, Tmap);

		// If either model is missing, the request is made for today alone; otherwise it is
		// narrowed to the given grade and class. In both cases the answer arrives through
		// parserCompleteSuccess or parserCompleteFail.
		if (mGradelModel == null || mClassModel == null) {
			Teacher teacher = (Teacher) app.getRole();
			teacher.getTodayAttenceTimetable(today, this);
		} else {
			if (mGradelModel != null && mClassModel != null) {
				Teacher teacher = (Teacher) app.getRole();
				teacher.getTodayAttenceTimetable(today, mGradelModel,
						mClassModel, this);
			}
		}
	}

	private void initThreedData() {
		// 获取昨天日期
		Yestday = XDDateUtils.getPreDate(new Date());
		String yesWeek = XDDateUtils.getWeekByDate(this, Yestday);
		String yestClall = XDDateUtils.weekToCircu(this, yesWeek);
		String yeday = XDDateUtils.getMothAndDayByDateStr(this, Yestday);
		String yesterday = yestClall + yeday;
		// 获取今天日期
		today = XDDateUtils.dateToString(new Date());
		String toweek = XDDateUtils.getWeekByDate(this, today);
		String tocall = XDDateUtils.weekToCircu(this, toweek);
		String toDate = XDDateUtils.getMothAndDayByDateStr(this, today);
		String toData = tocall + toDate;
		// 获取明天日期
		tomoDay = XDDateUtils.getNextDate(new Date());
		String tomorrow = XDDateUtils.getWeekByDate(this, tomoDay);
		String tomCall = XDDateUtils.weekToCircu(this, tomorrow);
		String tomor = XDDateUtils.getMothAndDayByDateStr(this, tomoDay);
		String tomorrowDate = tomCall + tomor;
		radio_one.setText(toData);

	}

	private void InitTextView() {
		indicatorImageView = (ImageView) findViewById(R.id.indicatorImage);
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		radio_one = (RadioButton) findViewById(R.id.radio_one);
		mPager = (ViewPager) findViewById(R.id.vPager);

		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// The only page the pager shows; the adapter receives this list together with
		// mapAttenceTB.
		listViews.add(mInflater.inflate(R.layout.time_table, null));

	}

	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		// Unchecked cast: the Teacher call is expected to deliver a List of AttenceTimetable.
		List<AttenceTimetable> todayTimetables = (List<AttenceTimetable>) object;
		Gson gson = new Gson();
		LogUtils.e("suc", gson.toJson(todayTimetables));
		for (int i = 0; i < todayTimetables.size(); i++) {
			AttenceTimetable tempTB = todayTimetables.get(i);
			ArrayList<AttenceTimetable> attenceTB = mapAttenceTB.get(1);
			int period = tempTB.getPeriod();
			// A later entry with the same period overwrites an earlier one, and periods with no
			// entry keep their blank placeholder; for example, entries for periods 2 and 5 fill
			// slots 2 and 5, and the other eight stay blank.
			attenceTB.set(period, tempTB);
		}
		adapter = new CallNamePagerAdapter(this, listViews, mapAttenceTB);

		mPager.setAdapter(adapter);
		radioGroup.check(R.id.radio_one);
		indicatorImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// exce_error is treated as an empty result, so the page is still shown, built over the ten
		// blank slots.
		if (response.getError() == Response.ResponseError.exce_error) {
			adapter = new CallNamePagerAdapter(this, listViews, mapAttenceTB);
			mPager.setAdapter(adapter);
			radioGroup.check(R.id.radio_one);
			indicatorImageView.setVisibility(View.VISIBLE);
		} else {
			AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO)
					.show();
		}

	}

	/**
	 * Moves the pager to the page index given at construction.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

}
