/*
 * Shows the teachers taking part in one evaluation as a list and opens the rating screen for the
 * teacher that is tapped. The evaluation and a "status" flag come from the launching intent, and
 * the rows are fetched through `app.getRole().getEvaluationTeachers`, with this activity as the
 * `DataParserComplete` callback. The callback appends results to `teachData`, the same list
 * instance the adapter renders. A receiver registered in `onCreate` and unregistered in
 * `onDestroy` clears the list and fetches it again whenever the evaluation-change broadcast
 * arrives.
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

import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.EvalTeacherStudentListAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.EvaluateTeacher;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师评教界面
 * 
 */
public class EvalTeacherStudentListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DataParserComplete {

	private ListView manageListview;
	private LinearLayout loadlLayout;
	private EvalTeacherStudentListAdapter adapter;
	/**
	 * Shared with the adapter and never replaced, only cleared and appended to, so
	 * `notifyDataSetChanged` is enough for the view to show new rows.
	 */
	private List<EvaluateTeacher> teachData;
	/**
	 * Taken from the "status" boolean extra (false when absent) and passed on unchanged as
	 * "isGoing" to the rating screen.
	 */
	private boolean isGoing;

	// 评教对象信息
	private Evaluation evaluation;
	/**
	 * Evaluation id, used both for the first fetch and for every refetch triggered by the
	 * broadcast.
	 */
	private String eid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eval_teacher);
		inntActionbar();
		BroadCastUtils.registerMyReceiver(this,
				"com.douwong.common.eval.teacher.change", myParserEvalChange);
		teachData = new ArrayList<EvaluateTeacher>();
		manageListview = (ListView) findViewById(R.id.evalTeache_list);
		adapter = new EvalTeacherStudentListAdapter(this, teachData, imageLoader,
				options, animateFirstListener);
		manageListview.setAdapter(adapter);
		manageListview.setOnItemClickListener(this);
		// Runs after the list and adapter exist, because the fetch callback appends to `teachData`
		// and notifies `adapter`.
		inntTeachData();
	}

	private void inntTeachData() {
		loadlLayout = (LinearLayout) findViewById(R.id.loadLayout);
		// The launching intent must carry an `Evaluation` under "evaluation"; with no extras,
		// `getExtras()` returns null and this line throws.
		evaluation = (Evaluation) getIntent().getExtras().get("evaluation");
		eid = evaluation.getEvaID();
		isGoing = getIntent().getBooleanExtra("status", false);
		app.getRole().getEvaluationTeachers(eid, this);
	}

	private void inntActionbar() {
		getSupportActionBar().setTitle("教师评价");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myParserEvalChange);
	}

	private BroadcastReceiver myParserEvalChange = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing first makes the success callback, which only appends, replace the rows
			// instead of duplicating them.
			teachData.clear();
			adapter.notifyDataSetChanged();
			app.getRole()
					.getEvaluationTeachers(eid, EvalTeacherStudentListActivity.this);
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default:
				handle = super.onOptionsItemSelected(item);
		}
		return handle;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		boolean status = false;
		// 状态为1表示已提交
		if (teachData.get(position).getStatus() == 1) {
			status = true;
		}
		Intent intent = new Intent(this, EvalTeacherOptionActivity.class);
		intent.putExtra("eid", eid);
		intent.putExtra("tid", teachData.get(position).getTeachID());
		intent.putExtra("gid", teachData.get(position).getGroupID());
		intent.putExtra("uid", teachData.get(position).getTeacherID());
		intent.putExtra("name", teachData.get(position).getTeacherName());
		intent.putExtra("isGoing", isGoing);
		intent.putExtra("status", status);
		startActivity(intent);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		loadlLayout.setVisibility(View.GONE);
		List<EvaluateTeacher> tempTeachData = (List<EvaluateTeacher>) object;
		// Appends rather than replaces; the list is empty here only because it starts empty and
		// the receiver clears it before each refetch.
		teachData.addAll(tempTeachData);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadlLayout.setVisibility(View.GONE);
		// An `exce_error` is shown as the empty-list placeholder; every other error is shown as a
		// short message with the response's alert text.
		if (response.getError() != Response.ResponseError.exce_error) {
			AppMsg.makeText(EvalTeacherStudentListActivity.this,
					response.alertString(), AppMsg.STYLE_INFO).show();
		}else {
			ListviewUtils.setEmptyListView(this, manageListview, "暂时没有数据");
		}

	}

}
