/*
 * Shows attendance records as a list that grows page by page when the user pulls from the bottom.
 * onCreate binds the adapter to the shared records list and requests page 1. Each pull from the
 * end asks for the next page unless a load is already pending. Results come back through the two
 * parser callbacks: success appends the page, and failure rolls back the page number and shows a
 * message or an empty-list view.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.AttenListViewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Response.ResponseError;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

public class AttenHistoryActivity extends BaseActivity implements
		OnPullEventListener, DataParserComplete {
	private AttenListViewAdapter adapter;

	private PullToRefreshListView attenListview;

	private ArrayList attences;

	/**
	 * 1-based number of the last page requested; raised before a load-more and lowered again if
	 * that load fails.
	 */
	private int pageIndex = 1;

	/**
	 * Set while a load-more is pending, so repeated pulls don't skip ahead by requesting further
	 * pages.
	 */
	private boolean loadingMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atten_all);
		inntActionBar();
		attenListview = (PullToRefreshListView) findViewById(R.id.attenListview);
		attences = new ArrayList();
		adapter = new AttenListViewAdapter(AttenHistoryActivity.this, attences,
				imageLoader, options, animateFirstListener);
		attenListview.setAdapter(adapter);
		attenListview.setOnPullEventListener(AttenHistoryActivity.this);
		loadAttenceRecords(pageIndex);
	}
	private void loadAttenceRecords(int pageIndex) {
		// The page is sent as a string; the result arrives in parserCompleteSuccess or
		// parserCompleteFail.
		app.getRole().attenceRecords(pageIndex + "", this);
	}

	private void inntActionBar() {
		getSupportActionBar().setTitle("考勤记录");
	}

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
	public void onPullEvent(PullToRefreshBase refreshView, State state, Mode direction) {
		if (state.equals(State.PULL_TO_REFRESH)) {
			// Only a pull from the end loads more; after pages 1 and 2, a pull asks for page 3.
			if (direction.equals(Mode.PULL_FROM_END) && !loadingMore) {
				loadingMore = true;
				++pageIndex;
				loadAttenceRecords(pageIndex);
			} 
		}
	}

	@Override
	public void parserCompleteFail(Response resp) { 
		// Only a failed load-more is undone; a failed first load leaves pageIndex at 1.
		if (loadingMore) {
			--pageIndex;
			loadingMore = false;
		}
		// exce_error shows the empty-list placeholder; any other error shows an info message.
		if (resp.getError() != ResponseError.exce_error)
			AppMsg.makeText(this, resp.alertString(), AppMsg.STYLE_INFO).show();
		else {
			ListviewUtils.setEmptyPullToRefreshListView(AttenHistoryActivity.this, 
					attenListview, "暂时没有历史考勤纪律！");
		}
	}

	@SuppressWarnings("unchecked")
	public void parserCompleteSuccess(Object data) {
		loadingMore = false;
		ArrayList list = (ArrayList) data;
		// Pages are appended, so the list holds every page loaded so far, in the order results
		// arrived.
		attences.addAll(list);
		adapter.notifyDataSetChanged();
	}
}
