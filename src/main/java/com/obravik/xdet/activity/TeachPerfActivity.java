/*
 * Lists exams and opens the marks screen that fits the user's role. onCreate updates the badge
 * count for performance pushes, binds the adapter to `examsData` and requests the exam list,
 * showing a progress view. The callbacks hide the progress view and either fill the list or report
 * the error. A tap sends teachers to TeachPerfDetalisActivity under "eid" and other roles to
 * StudentPerfDetalisActivity under "sid". Both screens receive the tapped exam's ID.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.TeachExamListAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Exam;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Teacher;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试列表
 */
public class TeachPerfActivity extends BaseActivity implements AdapterView.OnItemClickListener, DataParserComplete {

	private TeachExamListAdapter adapter;
	private List<Exam> examsData;
	private ListView listview;
	private View progressView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo);
		ChatPersistence.getInstance(this).updateBadgeCount(app.getRole().getUserID(), Constant.PushId.STUDENT_PERFORMANCE);
		inntActionBar();
		progressView = this.findViewById(R.id.progressLayout);
		listview = (ListView)findViewById(R.id.memo_list);
		examsData = new ArrayList<Exam>();
		adapter = new TeachExamListAdapter(this,examsData);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		initExamData();
	}

	private void initExamData() {
		progressView.setVisibility(View.VISIBLE);
		// The list is requested only once, from onCreate. No refresh path exists, so the rows are
		// appended only once.
		app.getRole().getExamList(this);
	}

	private void inntActionBar() {
		getSupportActionBar().setTitle("考试列表");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		// The position indexes `examsData` directly, which matches the adapter because both share
		// the same list.
		if(app.getRole() instanceof Teacher){
			Intent intent = new Intent(this,TeachPerfDetalisActivity.class);
			intent.putExtra("eid",examsData.get(position).getExamID());
			startActivity(intent);
		}else {
			Intent intent = new Intent(this,StudentPerfDetalisActivity.class);
			intent.putExtra("sid",examsData.get(position).getExamID());
			startActivity(intent);
		}
	}


	@Override
	public void parserCompleteSuccess(Object object) {
		progressView.setVisibility(View.GONE);
		// The empty view is set before adding rows, so an empty result shows "暂无数据" instead of a
		// blank list.
		ListviewUtils.setEmptyListView(this, listview, "暂无数据");
		List<Exam> tempExams = (List<Exam>)object;
		examsData.addAll(tempExams);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		progressView.setVisibility(View.GONE);
		// Errors other than exce_error show their alert text. exce_error falls back to the same
		// empty-list message that a successful empty result shows.
		if (response.getError() != Response.ResponseError.exce_error){
			AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
		}else{
			ListviewUtils.setEmptyListView(this, listview, "暂无数据");
		}
	}


}
