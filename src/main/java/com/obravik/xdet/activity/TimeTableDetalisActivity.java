/*
 * Shows the details of one timetable slot: a list header with the week label, subject, teacher and
 * class, and below it a menu whose rows depend on the user's role. onCreate reads the launch
 * extras, builds the list and header, asks the role to fetch the course details (answered through
 * parserCompleteSuccess or parserCompleteFail), and then fills the menu from the stored reminder
 * and memo data. Students get reminder and memo rows, while other roles get a roll-call row first,
 * which moves every later row down one position. A broadcast receiver rebuilds the menu each time
 * the alarm-clock action is sent, including after an alarm is cancelled here.
 */
package com.obravik.xdet.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.common.broadcast.CallAlarm;
import com.obravik.common.dialog.PickerDateDialogFragment;
import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.GetStringUtils;
import com.obravik.common.utils.JudgeConstancUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.TbDetailListAdatper;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.SelectPicPopupWindow;
import com.obravik.xdet.dbmanager.AlarmClockManager;
import com.obravik.xdet.dbmanager.MemoPersistence;
import com.obravik.xdet.entity.DetailCourse;
import com.obravik.xdet.entity.Memo;
import com.obravik.xdet.entity.Remind;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课表详情  课堂点名
 */
public class TimeTableDetalisActivity extends BaseActivity implements
		View.OnClickListener, DataParserComplete,AdapterView.OnItemClickListener {

	private String courseID;
	private TextView dateText,subjectText,classText,teacherText;
	private ListView listView;
	private String date;
	private String week;
	private List<HashMap<String, Object>> menuList;
	private TbDetailListAdatper adapter;
	private View headerView;
	private int pno;
	private String alermTime = "";
	private boolean isMemo = false;
	Remind currRemind;
	int requestcode;
	private View loadLayout;
	private SelectPicPopupWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_detalis);
		// Registered here and unregistered in onDestroy, so the menu can refresh while this screen
		// is alive.
		BroadCastUtils.registerMyReceiver(this,
				"com.douwong.common.set.alarmclock", setAlarmBroadCast);
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and these calls would then throw.
		courseID = getIntent().getExtras().getString("cid");
		week = getIntent().getExtras().getString("week");
		date = getIntent().getExtras().getString("date");
		pno = getIntent().getExtras().getInt("pno");
		// 随机数据 requestcode
		requestcode = (int) (Math.random() * 9000 + 1000);
		initActionbar();
		// Must run before the next two calls, which use loadLayout, menuList and adapter created
		// here.
		initWidget();
		loadCourseDetail();
		initListData();
	}

	BroadcastReceiver setAlarmBroadCast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.e("-=--------------------","onReceive");
			// Rebuilds the menu so the reminder row shows the new time, or drops it after a
			// cancel.
			initListData();
		}
	};
	
	
	/**
	 * 初始化 列表数据
	 */
	private void initListData() {
		// Cleared first so that repeated calls from the receiver replace the rows instead of
		// appending duplicates.
		menuList.clear();

		// A reminder is looked up by user, date and course, and if one exists its request code is
		// adopted so that modify and cancel address the same alarm.
		if((AlarmClockManager.judgeOnlyPid(TimeTableDetalisActivity.this, app.getRole().getUserID(),date,
				courseID)))
		{
			currRemind = AlarmClockManager.selectOnlyPid(TimeTableDetalisActivity.this,app.getRole().getUserID(),date,
					courseID);
			int month = currRemind.getMonth();
			int day = currRemind.getDay();
			int hour = currRemind.getHour();
			int min = currRemind.getMin();
			requestcode = currRemind.getRequestcode();
			// Pads minutes to two digits, e.g. month 3, day 5, hour 8, min 7 gives "3 月5日 8:07".
			alermTime = month +" 月"+ day + "日 "+hour+":"+(min < 10 ? "0" + min : String.valueOf(min));
		}
		else
			alermTime = "";
		
		List<Memo> tempMemos = MemoPersistence.qureOnlyPid(this, app.getRole().getUserID(), date, courseID);
		// Any memo for this user, date and course sets the flag, which is not reset within this
		// method.
		if(tempMemos.size()>0)
			isMemo = true;
		
		
		// The header takes position 0, so students get reminder at 1 and memo at 2, and
		// onItemClick relies on this order.
		if (app.getRole() instanceof Student) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			if(JudgeConstancUtils.isEmpty(alermTime))
			{
				hashMap.put("imager", R.drawable.list_arrow);
				hashMap.put("content", "设置提醒");
			}
			else
			{
				hashMap.put("imager", R.drawable.list_arrow);
				hashMap.put("content", "设置提醒"+"("+alermTime+")");
			}
			menuList.add(hashMap);
			
			
			HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
			if(isMemo)
				hashMap2.put("imager", R.drawable.list_arrow);
			else
				hashMap2.put("imager", R.drawable.list_arrow);
			hashMap2.put("content", "添加备忘");
			menuList.add(hashMap2);
		} else {

			// Non-student order is roll call at 1, reminder at 2 and memo at 3, matching the else
			// branch of onItemClick.
			HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
			hashMap1.put("imager", R.drawable.list_arrow);
			hashMap1.put("content", "课堂点名");
			menuList.add(hashMap1);
			
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			if(JudgeConstancUtils.isEmpty(alermTime))
			{
				hashMap.put("imager", R.drawable.list_arrow);
				hashMap.put("content", "设置提醒");
			}
			else
			{
				hashMap.put("imager", R.drawable.list_arrow);
				hashMap.put("content", "设置提醒"+"("+alermTime+")");
			}
			menuList.add(hashMap);
			
			
			HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
			if(isMemo)
				hashMap2.put("imager", R.drawable.list_arrow);
			else
				hashMap2.put("imager", R.drawable.list_arrow);
			hashMap2.put("content", "添加备忘");
			menuList.add(hashMap2);
		}

		adapter.notifyDataSetChanged();
	}

	// 初始化各UI组件
	private void initWidget() {
		loadLayout = findViewById(R.id.loadLayout);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.timetable_detail_list_header, null);
		listView = (ListView) findViewById(R.id.tbopListview);
		// Added before setAdapter and marked not selectable, so it occupies list position 0 and
		// the menu rows start at 1.
		listView.addHeaderView(headerView, null, false);
		menuList = new ArrayList<HashMap<String, Object>>();
		adapter = new TbDetailListAdatper(app, this, menuList);
		listView.setAdapter(adapter);
		dateText = (TextView) headerView.findViewById(R.id.tbDateText);
		subjectText = (TextView) headerView.findViewById(R.id.tbSubjectText);
		teacherText = (TextView) headerView.findViewById(R.id.tbTeacherText);
		classText = (TextView) headerView.findViewById(R.id.tbClassText);
		// The date line shows the week extra, not the date extra.
		dateText.setText(week);
		listView.setOnItemClickListener(this);
	}

	// 初始化Actionbar
	private void initActionbar() {
		getSupportActionBar().setTitle("课表详情");
	}

	// 加载课程详情
	private void loadCourseDetail() {
		loadLayout.setVisibility(View.VISIBLE);
		// The request is answered through this activity's DataParserComplete callbacks, which hide
		// the loading layout again.
		app.getRole().getDetailCourse(courseID, this);
	}

	/**
	 * 返回键监听响应事件
	 */
	@Override
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 
	 * @param object
	 *            加载课程详情成功
	 */
	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		// The success result is assumed to be a DetailCourse.
		DetailCourse dcourse = (DetailCourse) object;
		subjectText.setText(dcourse.getSubject());
		teacherText.setText(dcourse.getTeacher());
		classText.setText(dcourse.getCourseName());
	}

	/**
	 * 
	 * @param response
	 *            加载课程详情失败
	 */
	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		AppMsg	.makeText(this,  response.alertString(), AppMsg.STYLE_INFO)
				.show();
	}

	
	// 弹出选择时间控件
	private void showDialog() {
		// Hands over the current requestcode, which is the stored one when a reminder exists and
		// the random one otherwise.
		PickerDateDialogFragment.createBuilder(this, getSupportFragmentManager(),courseID, date,GetStringUtils.getNoStr(pno),week,requestcode)
				.setPositiveButtonText("确定")
				.setNegativeButtonText("取消").setTitle("请选择时间")
				.show();
	}

	// 显示闹钟选项
	private void showPopWindow()
	{
		
		// Reuses a two-button dialog layout and relabels its buttons as modify and cancel.
		View popview = LayoutInflater.from(this).inflate(R.layout.post_head_image_dialog,null);
		Button modifyAlarmButton = (Button) popview.findViewById(R.id.camer);
		modifyAlarmButton.setText("修改闹钟");
		Button cancelAlarmButton = (Button) popview.findViewById(R.id.photo);
		cancelAlarmButton.setText("取消闹钟");
		
		
		pop = new SelectPicPopupWindow(this, popview, modifyAlarmListener,
				cancelAlarmListener);
		pop.showAtLocation(popview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
	}
	
	
	// 取消闹钟点击事件
	View.OnClickListener cancelAlarmListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TimeTableDetalisActivity.this, CallAlarm.class);
			// AlarmManager.cancel only removes an alarm whose PendingIntent matches, so this
			// rebuilds it with the same CallAlarm target and the stored request code.
			PendingIntent sender = PendingIntent.getBroadcast(TimeTableDetalisActivity.this,currRemind.getRequestcode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(sender);
			// Deleting the stored reminder before broadcasting lets the receiver's initListData
			// see it gone and show the plain reminder label.
			AlarmClockManager.deleteOnlyPid(TimeTableDetalisActivity.this, app.getRole().getUserID(), date, courseID);
			pop.dismiss();
			BroadCastUtils.sendMyBroadCast(TimeTableDetalisActivity.this, "com.douwong.common.set.alarmclock");
		}
	};

	// 修改闹钟 点击事件
	View.OnClickListener modifyAlarmListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			pop.dismiss();
			showDialog();
		}
	};
	
	// 跳转响应事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		if (app.getRole() instanceof Student) {
			if (position == 1) {
				// A non-empty alermTime means a reminder exists, so the modify/cancel popup is
				// shown instead of the time picker.
				if(!JudgeConstancUtils.isEmpty(alermTime))
				{
					showPopWindow();
				}else
				{
					showDialog();
				}
			} else if (position == 2) {
				Intent intent = new Intent(this, AddMemoActivity.class);
				intent.putExtra("date", date);
				intent.putExtra("week", week);
				intent.putExtra("pid", courseID);
				intent.putExtra("subject", subjectText.getText().toString());
				intent.putExtra("pno", GetStringUtils.getNoStr(pno));
				startActivity(intent);
			}
		} else {
			
			if(position==1)
			{
				// Roll call is only reachable for non-student roles, since only their menu has
				// this row.
				Intent intent = new Intent(this,CallNameMainActivity.class);
				startActivity(intent);
				
			}
			else if(position==2)
			{
				if(!JudgeConstancUtils.isEmpty(alermTime))
				{
					showPopWindow();
				}else
				{
					showDialog();
				}
			}
			else if(position==3)
			{
				Intent intent = new Intent(this, AddMemoActivity.class);
				intent.putExtra("date", date);
				intent.putExtra("week", week);
				intent.putExtra("pid", courseID);
				intent.putExtra("subject", subjectText.getText().toString());
				intent.putExtra("pno", GetStringUtils.getNoStr(pno));
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(setAlarmBroadCast);
	}
}
