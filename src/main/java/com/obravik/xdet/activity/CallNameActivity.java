/*
 * Lets a teacher take attendance for the timetable entry passed in the "AttenceTB" extra. onCreate
 * registers a broadcast receiver, then loads the active term-year id and the class's students.
 * Only after the students arrive does it load the attendance options, and then today's statuses.
 * Tapping a student opens AttenceDialogFragment with that student's current option preselected.
 * The chosen option id comes back through the broadcast, and postAtten submits it with the student
 * and class ids remembered from the tap, then reloads the statuses. The students list and
 * attenceStatus map are shared with the adapter, so filling them in place and calling
 * notifyDataSetChanged updates the list.
 */
package com.obravik.xdet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obravik.common.dialog.AttenceDialogFragment;
import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.common.utils.XDDateUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.CallNameAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.entity.AttenceOption;
import com.obravik.xdet.entity.AttenceTimetable;
import com.obravik.xdet.entity.ClassStudent;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Teacher;
import com.obravik.xdet.entity.TermYear;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 点名
 * 
 */

public class CallNameActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private static final String TAG = "CallNameActivity";
	private CallNameAdapter adapter;
	private LinearLayout loadLayout;
	private RelativeLayout progressLayout;
	private ProgressWheel psWheel;

	private AttenceTimetable aTimetable;
	private List<ClassStudent> students;
	private ListView studentListview;
	private ArrayList<AttenceOption> attenOptions;
	/**
	 * Keys are student ids and values are option names, not option ids; onItemClick matches on the
	 * name to find the preselected option.
	 */
	private HashMap<String, String> attenceStatus;// 学生的考勤状态

	/**
	 * yid is filled asynchronously by initYIdData; currSid and currCid are set on each tap and
	 * read later by postAtten.
	 */
	private String yid;
	private String currCid;
	private String currSid;
	
	/**
	 * Expects the selected option id in the "oid" extra; the spinner started here is shown again
	 * in postAtten.
	 */
	BroadcastReceiver myPostOptionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			progressLayout.setVisibility(View.VISIBLE);
			psWheel.spin();
			LogUtils.e(TAG, "接收到了广播啊");
			String oid = intent.getStringExtra("oid");
			postAtten(oid);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callname);
		// Registered for a fixed action string; onDestroy unregisters this same receiver.
		BroadCastUtils.registerMyReceiver(
				this,
				"com.douwong.common.post.atten",
				myPostOptionReceiver);
		// Fails at startup if the intent has no extras, because getExtras() is dereferenced
		// directly.
		aTimetable = (AttenceTimetable) getIntent().getExtras().get("AttenceTB");
		initActionBar();
		initWidget();
		initYIdData();
		initClassStudentData();
	}

	/**
	 * 获取当前学期有效的学年ID
	 */
	private void initYIdData() {
		app.getRole().termYears(new DataParserComplete(){
			@Override
			public void parserCompleteSuccess(Object object) {
				ArrayList<TermYear> tempTermYear = (ArrayList<TermYear>) object;
				// Takes the first term year with type 1 and active 1; if none matches, yid stays
				// null and postAtten sends null.
				for (int i = 0; i< tempTermYear.size(); i++) {
					TermYear termYear = tempTermYear.get(i);
					int type = termYear.getType();
					int active = termYear.getActive();
					if (type == 1 && active == 1) {
						yid = termYear.getTermID();
						break;
					}
				}
			}

			@Override
			public void parserCompleteFail(Response response) {
		    AppMsg.makeText(CallNameActivity.this , response.alertString(), AppMsg.STYLE_INFO).show();
			}});
		
	
	}

	/**
	 * 初始化设置选项
	 */
	private void initAttenceOption() {
		// The cast assumes the current role is a Teacher; any other role throws
		// ClassCastException.
		Teacher teacher = (Teacher) app.getRole();
		teacher.getAttenceOptions(new DataParserComplete(){
			@Override
			public void parserCompleteSuccess(Object object) {
				ArrayList<AttenceOption> tmpOptions = (ArrayList<AttenceOption>) object;
				// Appends to the shared list; the options must be loaded before the statuses,
				// since statuses are mapped through them.
				attenOptions.addAll(tmpOptions);
				
				inntAttenStatus();
			}

			@Override
			public void parserCompleteFail(Response response) {
				psWheel.stopSpinning();
				loadLayout.setVisibility(View.GONE);
			}});
	}

	/**
	 * 刷新考勤状态
	 */
	private void inntAttenStatus() {
		// Cleared before the request, so existing marks disappear from the list until the new
		// response arrives.
		attenceStatus.clear();
		Teacher teacher = (Teacher) app.getRole();
		teacher.getAttenceStatus(
				aTimetable.getTeachID(),
				aTimetable.getPeriodID(), 
				XDDateUtils.dateToString(new Date()),
				new DataParserComplete(){
					@Override
					public void parserCompleteSuccess(Object object) {
						loadLayout.setVisibility(View.GONE);
						HashMap<String, String> tempMap = (HashMap<String, String>) object;
						Iterator<Map.Entry<String, String>> iter = tempMap.entrySet().iterator();
						while (iter.hasNext()) {
							// Stays an empty string when the option id matches no option. For
							// example, the response {"s1":"3"} with an option whose id is "3" and
							// whose name is "Late" stores {"s1":"Late"}.
							String status = "";
							Map.Entry<String, String> entry = iter.next();
							String value = entry.getValue();
							String sId = entry.getKey();
							for (int i = 0; i < attenOptions.size(); i++) {
								if (attenOptions.get(i).getOptionID().equals(value)) {
									status = attenOptions.get(i).getOptionName();
									break;
								}
							}
							attenceStatus.put(sId, status);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void parserCompleteFail(Response response) {
						loadLayout.setVisibility(View.GONE);
						// An exce_error failure only hides the loading layout; other failures also
						// show the server's alert text.
						if(response.getError() != Response.ResponseError.exce_error){
							AppMsg.makeText(CallNameActivity.this, 
									response.alertString(), AppMsg.STYLE_INFO).show();
						}
					}
			
		});
		
	
	}

	private void initWidget() {
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		psWheel= (ProgressWheel) findViewById(R.id.pw_spinner);
		studentListview = (ListView) findViewById(R.id.callname_list);
		students = new ArrayList<ClassStudent>();
		attenOptions = new ArrayList<AttenceOption>();
		attenceStatus = new HashMap<String, String>();
		// The adapter receives these same list and map objects, so later in-place updates show
		// after notifyDataSetChanged.
		adapter = new CallNameAdapter(this, students , attenceStatus, imageLoader, options, animateFirstListener);
		studentListview.setAdapter(adapter);
		studentListview.setOnItemClickListener(this);
	}

	private void initActionBar() {
		getSupportActionBar().setTitle("点名");
	}
	
	
	private void initClassStudentData() {
		loadLayout.setVisibility(View.VISIBLE);
		psWheel.spin();
		Teacher teacher = (Teacher)app.getRole();
		teacher.getClassStudents(aTimetable.getTeachID(), new DataParserComplete(){
			@Override
			public void parserCompleteSuccess(Object object) {
				// Options, and through them statuses, are requested only after a successful
				// student load; if that load fails, both stay empty.
				initAttenceOption();
				ArrayList<ClassStudent> classStudents = (ArrayList<ClassStudent>) object;
				students.addAll(classStudents);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void parserCompleteFail(Response response) {
				loadLayout.setVisibility(View.GONE);
				psWheel.stopSpinning();
				if(response.getError() != Response.ResponseError.exce_error){
					AppMsg.makeText(CallNameActivity.this, 
							response.alertString(), AppMsg.STYLE_INFO).show();
				}else{
					// An exce_error here is taken to mean the class has no students, and the list
					// shows an empty-state message instead of a toast.
					ListviewUtils.setEmptyListView(CallNameActivity.this, 
							studentListview, "没有查询到班级学生！");
				}
			}
			
		});
	}

	/**
	 * 发送考勤结果数据
	 * @param oid 
	 */
	public void postAtten(String oid) {
		// 提交考勤状态
		Teacher teacher = (Teacher)app.getRole();
		progressLayout.setVisibility(View.VISIBLE);
		psWheel.spin();
		// currSid and currCid are whatever the most recent tap set in onItemClick.
		teacher.postAttenceStatus(
				yid, oid,
				aTimetable.getPeriodID(), 
				aTimetable.getTeachID(),
				currSid, currCid, 
				XDDateUtils.dateToString(new Date()), 
				new DataParserComplete(){
					@Override
					public void parserCompleteSuccess(Object object) {
						progressLayout.setVisibility(View.GONE);
						psWheel.stopSpinning();
						// After a successful post, the statuses are reloaded so the list shows the
						// new mark.
						inntAttenStatus();
					}

					@Override
					public void parserCompleteFail(Response response) {
						progressLayout.setVisibility(View.GONE);
						psWheel.stopSpinning();
						AppMsg.makeText(CallNameActivity.this, 
								response.alertString(), AppMsg.STYLE_INFO).show();
					}
			
		});
	}

	// 返回按钮
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}
	/**
	 * 点名
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (attenOptions == null) {
			attenOptions = new ArrayList<AttenceOption>();
		}
		// Stays -1, meaning no preselection, when the student has no status or the status name
		// matches no option.
		int selectOption = -1;// 默认选项
		currSid = students.get(position).getStudentID();
		currCid = students.get(position).getcID();
		if (attenceStatus.containsKey(currSid)) {
			String status = attenceStatus.get(currSid);
			for (int j = 0; j < attenOptions.size(); j++) {
				if (status.equals(attenOptions.get(j).getOptionName())) {
					// Converts sortNo from one-based to a zero-based index; an option with sortNo
					// 2 preselects index 1.
					selectOption = attenOptions.get(j).getSortNo() - 1;// 选项默认选中
					break;
				}
			}
		}
		String studentName = students.get(position).getStudentName();
		AttenceDialogFragment.createBuilder(CallNameActivity.this,
				getSupportFragmentManager(),
				attenOptions,
				selectOption)
		.setTitle(studentName).setNegativeButtonText("取消").show();
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate through BroadCastUtils.
		unregisterReceiver(myPostOptionReceiver);
	}
}
