/*
 * Lists one student's marks by subject for a single exam. The exam's ID comes from the intent
 * extra "sid", which is passed to studentGetTotalMark with this activity as the callback. While
 * the request runs, a progress view is visible; both callbacks hide it. On success the received
 * marks are placed in the list shown by the adapter.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.StudentPerfDatalisAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.SubjectMark;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生成绩详情
 * */

public class StudentPerfDetalisActivity extends BaseActivity implements DataParserComplete{
	private StudentPerfDatalisAdapter adapter;
	private ListView listview;
	private List<SubjectMark> subjectMarks;
	private View progressView;
	private String sid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo);
		initActionBar();
		progressView = this.findViewById(R.id.progressLayout);
		listview = (ListView)findViewById(R.id.memo_list);
		subjectMarks = new ArrayList<SubjectMark>();
		adapter = new StudentPerfDatalisAdapter(this,subjectMarks);
		listview.setAdapter(adapter);
		// The list is disabled, so rows only display marks and do not react to taps.
		listview.setEnabled(false);
		initSubjectData();
	}


	private void initSubjectData() {
		progressView.setVisibility(View.VISIBLE);
		// TeachPerfActivity puts the chosen exam's ID under the "sid" key.
		sid = getIntent().getStringExtra("sid");
		app.getRole().studentGetTotalMark(sid,this);
	}

	private void initActionBar() {
		getSupportActionBar().setTitle("我的成绩");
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
	public void parserCompleteSuccess(Object object) {
		// The list is cleared before filling, so a repeated success replaces the marks instead of
		// duplicating them.
		subjectMarks.clear();
		progressView.setVisibility(View.GONE);
		// The empty view is set here, so an exam with no marks shows this message instead of a
		// blank list.
		ListviewUtils.setEmptyListView(this, listview, "本次考试还没出成绩哦，请稍后再来！");
		List<SubjectMark> tempData = (List<SubjectMark>)object;
		subjectMarks.addAll(tempData);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		progressView.setVisibility(View.GONE);
		// For exce_error nothing is shown apart from hiding the progress view.
		if (response.getError() != Response.ResponseError.exce_error){
			AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
		}
	}
}
