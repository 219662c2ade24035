/*
 * Shows the student's attendance records in a pull-to-refresh list that loads one page at a time.
 * onCreate updates the badge count for attendance pushes, attaches an adapter to the shared `data`
 * list and requests page 1. Pulling down resets `page` to 1, and pulling up increments it. Either
 * way, initData asks the role for that page and passes this activity as the callback. On success,
 * parserCompleteSuccess replaces the list after a pull-down and appends otherwise. On failure,
 * parserCompleteFail shows a message or an empty placeholder and undoes a failed page advance.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.StudentAttenceAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.StudentAttence;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.List;

public class StudentAttenceActivity extends BaseActivity implements DataParserComplete,PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView attenListview;
	private StudentAttenceAdapter adapter;
	private List<StudentAttence> data;
	private LinearLayout loadLayout;
	/**
	 * 1-based number of the last page requested. It is shared by the refresh callbacks and the
	 * failure rollback.
	 */
	private int page = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_attence);
		ChatPersistence.getInstance(this).updateBadgeCount(app.getRole().getUserID(), Constant.PushId.STUDENT_ATTACE);
		inntActionBar();
		attenListview = (PullToRefreshListView) this.findViewById(R.id.atten_list);
		data = new ArrayList<StudentAttence>();
		adapter = new StudentAttenceAdapter(this,data);
		attenListview.setAdapter(adapter);
		attenListview.setOnRefreshListener(this);
		initData(page);
	}

	private void initData(int p){
		loadLayout = (LinearLayout)this.findViewById(R.id.loadLayout);
		// The page goes out as a string, so 2 becomes "2". The result arrives later in
		// parserCompleteSuccess or parserCompleteFail.
		app.getRole().attenceRecords(""+p,this);
	}


	private void inntActionBar() {
		getSupportActionBar().setTitle("我的考勤");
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
		loadLayout.setVisibility(View.GONE);
		List<StudentAttence> tempdata = (List<StudentAttence>)object;
		// After a pull-down the old rows are dropped so page 1 replaces them. Any other mode
		// appends the new page after the rows already shown.
		if(attenListview.getMode() != null && PullToRefreshBase.Mode.PULL_FROM_START == attenListview.getCurrentMode()){
			data.clear();
		}
		data.addAll(tempdata);
		adapter.notifyDataSetChanged();
		attenListview.onRefreshComplete();
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// Errors other than exce_error show their alert text. exce_error instead shows the
		// empty-list placeholder message.
		if (response.getError() != Response.ResponseError.exce_error){
			AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
		}else{
			ListviewUtils.setEmptyPullToRefreshListView(this,attenListview,"你还没有考勤记录！");
		}
		// This undoes the increment from onPullUpToRefresh so the same page is asked for again.
		// For example, a failed load of page 3 leaves `page` at 2, and the next pull-up requests 3
		// again. The `page > 1` guard keeps the counter at least 1.
		if (PullToRefreshBase.Mode.PULL_FROM_END == attenListview.getCurrentMode() && page > 1) {
			page--;
		}
		attenListview.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.page=1;
		initData(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page counter advances before the request and is rolled back if the request then
		// fails.
		this.page++;
		initData(page);
	}
}
