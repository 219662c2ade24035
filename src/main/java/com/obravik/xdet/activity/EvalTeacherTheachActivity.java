/*
 * Lists the evaluations available to the current user and opens the class details of the one that
 * is tapped. On creation it updates a chat badge count for the current user under a fixed key,
 * then requests the list through `getEvaluationList` with this activity as callback. Results are
 * appended to `evaluations`, the list the adapter renders. A tap passes the chosen `Evaluation` as
 * a parcelable to `EvalTheacherTheachDetailsActivity`.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.EvalTeacherStudentAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @tags:教师评教---学生评教
 * 
 */
public class EvalTeacherTheachActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DataParserComplete {

	private ListView manageListview;
	private LinearLayout loadLayout;
	private List<Evaluation> evaluations;
	private EvalTeacherStudentAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eval_teacher);
		// Updates the badge count stored for the current user id under a fixed chat key each time
		// this screen is created.
		ChatPersistence.getInstance(this).updateBadgeCount(app.getRole().getUserID(),Constant.PushId.TEACHER_EVAL);
		initActionbar();
		// Must run before the adapter is built, because it creates the `evaluations` list that the
		// adapter is given.
		initEvalData();
		manageListview = (ListView) findViewById(R.id.evalTeache_list);
		adapter = new EvalTeacherStudentAdapter(this, evaluations);
		manageListview.setAdapter(adapter);
		manageListview.setOnItemClickListener(this);
	}

	private void initEvalData() {
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		evaluations = new ArrayList<Evaluation>();
		app.getRole().getEvaluationList(this);

	}

	private void initActionbar() {
		getSupportActionBar().setTitle("学生评教");
	}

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
		Intent intent = new Intent(this,EvalTheacherTheachDetailsActivity.class);
		Bundle bundle = new Bundle();
        // The key "eval" is the one `EvalTheacherTheachDetailsActivity` reads back, so the two
        // must stay in step.
        bundle.putParcelable("eval", evaluations.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 成功的解析数据回调
	 */
	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		// The "数据为空" placeholder is installed on every success, before the rows are added, so it
		// applies when the returned list is empty.
		ListviewUtils.setEmptyListView(this, manageListview, "数据为空");
		List<Evaluation> tempEvaluations = (List<Evaluation>) object;
		evaluations.addAll(tempEvaluations);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// An `exce_error` shows the "暂时没有数据" placeholder; all other errors show the response's
		// alert text instead.
		if (response.getError() != Response.ResponseError.exce_error) {
			AppMsg.makeText(EvalTeacherTheachActivity.this,
					response.alertString(), AppMsg.STYLE_INFO).show();
		}else {
			ListviewUtils.setEmptyListView(this, manageListview, "暂时没有数据");
		}
	}

}
