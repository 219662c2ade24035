/*
 * Lists class notices in a pull-to-refresh list, loading them a page at a time, and opens a detail
 * page for a tapped notice. Requests go through the app's role object, with this activity as the
 * DataParserComplete callback. pageIndex is the shared state: the pull handlers reset it to 1 on a
 * pull down or increment it on a pull up, then call initNoticData. The success callback checks the
 * list's current mode to decide whether the new page replaces the rows or is appended to them.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ClassNoticAdapter;
import com.obravik.xdet.entity.Notices;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ClassNoticActivity extends BaseActivity implements AdapterView.OnItemClickListener,DataParserComplete,PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView noticListview;
	private ClassNoticAdapter adapter;
	private List<Notices> noticData;
	private LinearLayout loadLayout;
	private String yid;
	/**
	 * Page number of the latest request, starting at 1. After onCreate, the pull handlers change
	 * it, and a failed pull-up request steps it back.
	 */
	private int pageIndex = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_notice);
		inntActionbar();
		noticData = new ArrayList<Notices>();
		noticListview = (PullToRefreshListView)this.findViewById(R.id.class_notic_list);
		adapter = new ClassNoticAdapter(this,noticData);
		noticListview.setAdapter(adapter);
		noticListview.setOnItemClickListener(this);
		noticListview.setOnRefreshListener(this);
		initNoticData(pageIndex);
		
	}
	
	private void initNoticData(int index)  {
		// The loading view is looked up on each request. The callbacks only hide it, and this
		// method never makes it visible.
		loadLayout = (LinearLayout)findViewById(R.id.loadLayout);
		String udate = "19000101000000";
		// Passes the page index, a fixed 1 and the fixed udate value. Results arrive through
		// parserCompleteSuccess or parserCompleteFail.
		app.getRole().getNoticesList(index, 1,udate,this);
	}
	
	private void inntActionbar() {
		getSupportActionBar().setTitle("班级通知");
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.notic_menu:
			Intent intent = new Intent(this,SendNoticActivity.class);
			startActivity(intent);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 下拉刷新列表带有头部，位置需减一
		Notices notic = noticData.get(position-1);
		Intent intent = new Intent(this,NoticeDetailActivity.class);
		// The role builds the detail URL from the notice id, and it is passed to the detail screen
		// as the "url" extra.
		intent.putExtra("url", app.getRole().getNoticeDetailURL(notic.getNoticeID()));
		startActivity(intent);
	}
	
	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		List<Notices> tempData =(List<Notices>) object;
		// When the list is in PULL_FROM_START mode, the old rows are cleared so that page 1
		// replaces them; otherwise the new page is appended. For example, after pages 1 and 2 are
		// loaded, a pull-down leaves only page 1's rows.
		if (noticListview.getMode() != null) {
			if (PullToRefreshBase.Mode.PULL_FROM_START == noticListview.getCurrentMode()) {
				noticData.clear();
			}
		}
		noticData.addAll(tempData);
		adapter.notifyDataSetChanged();
		// Ends the refresh indicator so the list can take another pull.
		noticListview.onRefreshComplete();
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// Only exce_error shows the empty-list message. Other failures just stop the loading and
		// refresh indicators and keep any existing rows.
		if(response.getError() == Response.ResponseError.exce_error){
			ListviewUtils.setEmptyPullToRefreshListView(this,noticListview,"暂时没有数据！");
		}
		if (PullToRefreshBase.Mode.PULL_FROM_END == noticListview.getCurrentMode() && pageIndex > 1) {
			pageIndex--;
		}
		noticListview.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		initNoticData(pageIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the page after the last one requested. parserCompleteSuccess appends the
		// returned rows, because the mode is then not PULL_FROM_START.
		pageIndex++;
		initNoticData(pageIndex);
	}

}
