/*
 * Shows one selective-course session for the logged-in student and lets them open a seat or submit
 * their choices. onCreate reads the "Selective" extra, builds the list header and the status
 * labels, and then asks the role for the course seats. The result comes back to this activity's
 * parserCompleteSuccess/parserCompleteFail. filterSelectiveCourseSeat turns the loaded seats into
 * the pending and selected counts, hadSelectedList and scoreSelectedMap, which moveToRobActivity
 * passes on. A broadcast only sets dataChange; onResume then reloads and marks the session as
 * unsubmitted. The submit button shows a confirmation dialog only when waitSelective is 0, and
 * that dialog's listener calls confirmSelectiveCourse.
 */
package com.obravik.xdet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obravik.common.dialog.IXDSimpleDialogListener;
import com.obravik.common.dialog.XDSimpleDialogFragment;
import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ChooseTableDetalisAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.SelectiveCourse;
import com.obravik.xdet.entity.SelectiveCourseSeat;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.entity.StudentBasic;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseTableDetailsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DataParserComplete, View.OnClickListener {

	private static final String TAG = "ChooseTableDetailsActivity";
	private View listHeaderView;

	private ListView listview;
	private ChooseTableDetalisAdapter adapter;
	private List<SelectiveCourseSeat> data;

	private SelectiveCourse selectiveCourse;
	private TextView selectiveCourseName;
	private TextView studentNameText;
	private TextView studentCodeText;
	private TextView statusText;
	private TextView postStatusText;
	
   private TextView waitSelectiveCountText;//待选数
   
   private TextView hadSelectiveCountText;//已选数
   
	
	private ArrayList<String> hadSelectedList;//已选的课程ID
	
	/**
	 * Rebuilt on every load from the seats that have a non-"0" select ID, keyed by the seat's
	 * class ID with its score as the value, and sent to RobTableActivity under "Map".
	 */
	private HashMap<String, String> scoreSelectedMap;//已选课程下的各个班级对应的分数
	
	
	private Button submitBtn;
	private RelativeLayout progressLayout;
	private ProgressWheel pw;

	/**
	 * Set by chooseTableReceiver and cleared in onResume after the reload, so several broadcasts
	 * between resumes cause only one reload.
	 */
	private boolean dataChange=false;
   /**
    * Number of seats with select ID "0" from the latest load; onClick refuses to submit while it
    * is above 0.
    */
   private int waitSelective=0;//待选数
	
	private LinearLayout loadLayout;
	
	/**
	 * Only records the change here; the reload and the reset to unsubmitted happen in onResume.
	 */
	private BroadcastReceiver chooseTableReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.douwong.common.choosetable.change")) {
				dataChange=true;
				LogUtils.e(TAG, "接收到广播:com.douwong.common.choosetable.change");
			}
				
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_table_detalis);
		// The activity must be started with a "Selective" extra, since getExtras() returns null
		// without extras. It is read before initActionBar and the adapter because both use
		// selectiveCourse.
		selectiveCourse = (SelectiveCourse) getIntent().getExtras().get("Selective");
		initActionBar();
		data = new ArrayList<SelectiveCourseSeat>();
		hadSelectedList= new ArrayList<String>();
		scoreSelectedMap=new HashMap<String, String>();
		BroadCastUtils.registerMyReceiver(this, "com.douwong.common.choosetable.change", chooseTableReceiver);
		
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		
		pw = (ProgressWheel) findViewById(R.id.pw_spinner);

		listHeaderView = LayoutInflater.from(this).inflate(
				R.layout.selective_course_detail_list_header, null);
		
		listview = (ListView) findViewById(R.id.choose_table_list);
		// The header is not selectable, so taps on it never reach onItemClick.
		listview.addHeaderView(listHeaderView, null, false);
		adapter = new ChooseTableDetalisAdapter(this, data,
				app.getWeekAndPeriod(), selectiveCourse);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		selectiveCourseName = (TextView) listHeaderView.findViewById(R.id.term);
		selectiveCourseName.setText(selectiveCourse.getName());

		studentNameText = (TextView) listHeaderView.findViewById(R.id.stu_name);
		studentCodeText = (TextView) listHeaderView.findViewById(R.id.stu_no);

		statusText = (TextView) listHeaderView.findViewById(R.id.status);
		postStatusText = (TextView) listHeaderView.findViewById(R.id.postStatus);
		
		waitSelectiveCountText = (TextView) listHeaderView.findViewById(R.id.wait_choose);
		hadSelectiveCountText=(TextView)listHeaderView.findViewById(R.id.end_choose);

		// Assumes the current role is a Student; the student code is set only when basic info
		// exists.
		StudentBasic sBasic = ((Student) app.getRole()).getStudentBasic();
		if(sBasic!=null)
		studentCodeText.setText(sBasic.getStudentCode());
		
		studentNameText.setText(app.getRole().getUserName());

		submitBtn.setOnClickListener(this);
		// An ended session hides the submit button either way. Otherwise the button is hidden only
		// once the session is submitted.
		if (selectiveCourse.getStatus() == SelectiveCourse.SelectiveStatus.end) {
			statusText.setText("已结束");
			submitBtn.setVisibility(View.GONE);
			
			if(selectiveCourse.getSubmitType()== SelectiveCourse.SubmitType.submited){
				
				postStatusText.setText("已提交");
				postStatusText.setTextColor(getResources().getColor(R.color.light_blue));
				
			}else{
				postStatusText.setText("未提交");
				postStatusText.setTextColor(getResources().getColor(R.color.red));
				
			}
		} else {

		   submitBtn.setVisibility(View.VISIBLE);
			
			if(selectiveCourse.getSubmitType()==SelectiveCourse.SubmitType.submited){
				postStatusText.setText("已提交");
				submitBtn.setVisibility(View.GONE);
				postStatusText.setTextColor(getResources().getColor(R.color.light_blue));
			}
				
			else if(selectiveCourse.getSubmitType()==SelectiveCourse.SubmitType.unsubmit){
				postStatusText.setText("未提交");
				postStatusText.setTextColor(getResources().getColor(R.color.red));
				
				submitBtn.setVisibility(View.VISIBLE);
			}
		}
		
		initCourseSeatData();
		
		

	}

	private void initCourseSeatData() {
		// Looked up here because both parser callbacks hide it when the load finishes or fails.
		loadLayout=(LinearLayout)findViewById(R.id.loadLayout);
		app.getRole().getSelectableCourseSeat(
				selectiveCourse.getSelectiveID(), selectiveCourse.getGroupID(),
				this);
		
	}

	private void initActionBar() {
		if (selectiveCourse.getStatus() == SelectiveCourse.SelectiveStatus.going) {
			getSupportActionBar().setTitle("即时选课");
		} else {
			getSupportActionBar().setTitle("选课详情");
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;

	}

	/**
	 * Passes the current selection state so the next screen can see which courses and class scores
	 * are already taken; request code 1.
	 */
	public void moveToRobActivity (SelectiveCourseSeat seat){
		
		Intent intent=new Intent(this, RobTableActivity.class);
		intent.putExtra("Selective", selectiveCourse);
		intent.putExtra("Seat", seat);
		intent.putExtra("List", hadSelectedList);
		intent.putExtra("Map", scoreSelectedMap);
		startActivityForResult(intent, 1);
		
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

     // An ended session can be browsed but no seat can be opened.
     if(selectiveCourse.getStatus()==SelectiveCourse.SelectiveStatus.end){
    	 AppMsg.makeText(this, "本次选课已结束", AppMsg.STYLE_ALERT).show();
    	 return;
     }
		// With a header present the ListView wraps the adapter, so getItem(position) on the
		// parent's adapter already accounts for the header offset.
		SelectiveCourseSeat seat = (SelectiveCourseSeat) parent.getAdapter()
				.getItem(position);
		moveToRobActivity(seat);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		ArrayList<SelectiveCourseSeat> tmpData = (ArrayList<SelectiveCourseSeat>) object;
		// Counts and selection lists are rebuilt before the list data is replaced, so the header
		// and rows show the same load.
		filterSelectiveCourseSeat(tmpData);
		
		data.clear();
		data.addAll(tmpData);
		adapter.setStatus(selectiveCourse.getStatus());
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * 统计待选数、已选数
	 * @param scsList
	 */
	private void filterSelectiveCourseSeat(ArrayList<SelectiveCourseSeat> scsList) {
		
		// For example, 5 seats of which 2 have select ID "0" give 待选:2 and 已选:3.
		int total=scsList.size();
		
		int waitSelectedCount=0;
		hadSelectedList.clear();
		scoreSelectedMap.clear();
		
		for (SelectiveCourseSeat selectiveCourseSeat : scsList) {
			if(selectiveCourseSeat.getSelectID().equals("0")){
				waitSelectedCount++;
			}else{
				
				// Several seats can share a course ID; the list keeps each course once.
				if(!hadSelectedList.contains(selectiveCourseSeat.getCourseid()))
					hadSelectedList.add(selectiveCourseSeat.getCourseid());
				
				if(!scoreSelectedMap.containsKey(selectiveCourseSeat.getClassid()))
					scoreSelectedMap.put(selectiveCourseSeat.getClassid(), selectiveCourseSeat.getScore());
				
				
			}
		
		}
		// Stored for onClick, which reads the count again when the user submits.
		waitSelective=waitSelectedCount;
		waitSelectiveCountText.setText("待选:"+waitSelectedCount);
		hadSelectiveCountText.setText("已选:"+(total-waitSelectedCount));
	
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
		
	}
	
	//提交删除选课接口
	public void postDeleteChooseTable(String eid,String rid){
		// On success the session is shown as unsubmitted again and the seats are reloaded, because
		// a deletion changes the counts.
		progressLayout.setVisibility(View.VISIBLE);
		pw.spin();
		pw.incrementProgress();
		pw.spin();
		app.getRole().postSelectiveOptionDelete(eid, rid, new DataParserComplete() {
			
			@Override
			public void parserCompleteSuccess(Object object) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
				postStatusText.setText("未提交");
				postStatusText.setTextColor(getResources().getColor(R.color.red));
				submitBtn.setVisibility(View.VISIBLE);
				
				initCourseSeatData();
				
			}
			
			@Override
			public void parserCompleteFail(Response response) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
				AppMsg.makeText(ChooseTableDetailsActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Returning after a change reloads the seats and treats the earlier submission as void
		// until the student submits again.
		if (dataChange) {
			initCourseSeatData();
			postStatusText.setText("未提交");
			postStatusText.setTextColor(getResources().getColor(R.color.red));
			submitBtn.setVisibility(View.VISIBLE);
			dataChange=false;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (chooseTableReceiver!=null) {
			unregisterReceiver(chooseTableReceiver);
		}
	}

	
	/**
	 * 提交选课信息
	 */
	private IXDSimpleDialogListener dialogListener=new IXDSimpleDialogListener() {
		
		@Override
		public void onSimpleDialogListener(boolean isCancel) {
			// Only a confirmed dialog submits. On success setSubmitType(1) updates the local
			// course object, and the button is hidden to prevent a second submission.
			if (!isCancel) {
				progressLayout.setVisibility(View.VISIBLE);
				pw.incrementProgress();
				pw.spin();
				pw.setEnabled(true);
				pw.setText("正在提交...");
				app.getRole().confirmSelectiveCourse(selectiveCourse.getSelectiveID(),
						new DataParserComplete() {
							@Override
							public void parserCompleteSuccess(Object object) {
								progressLayout.setVisibility(View.GONE);
								pw.stopSpinning();
								AppMsg.makeText(ChooseTableDetailsActivity.this, "提交选课信息成功",
										AppMsg.STYLE_CONFIRM).show();
								
								selectiveCourse.setSubmitType(1);
								postStatusText.setText("已提交");
								postStatusText.setTextColor(getResources().getColor(R.color.light_blue));
								submitBtn.setVisibility(View.GONE);
							}

							
							@Override
							public void parserCompleteFail(Response response) {
								progressLayout.setVisibility(View.GONE);
								pw.stopSpinning();
								AppMsg.makeText(ChooseTableDetailsActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
							}

						});

			}
		}
	};
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.submitBtn){
			// For example, waitSelective 2 shows an information dialog with no listener and
			// returns, so nothing is submitted.
			if (waitSelective>0) {
				XDSimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setTitle("提交选课").setMessage("您还有"+waitSelective+"门课程需要选择，请选择完后再提交!").setPositiveButtonText("确定").show();
				return;
			}
			XDSimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
					.setTitle("提交选课").setMessage("确认提交此次选课信息?")
					.setPositiveButtonText("确定").setNegativeButtonText("取消")
					.setListener(dialogListener).show();
		}
		
	}
	
}
