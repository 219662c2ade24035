/*
 * Shows exam marks for a subject teacher as tabs, one per class. The exam ID from the intent extra
 * "eid" is used to request the teacher's classes. When they arrive, a pager adapter is built with
 * the classes and the exam ID, and the tab strip follows it. The two sort menu items do no sorting
 * here. Instead, each sends a broadcast with a sort type, and registered receivers can act on it.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.TeachPerfPageAdapter;
import com.obravik.xdet.customui.PagerSlidingTabStrip;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩详情
 * */

public class TeachPerfDetalisActivity extends BaseActivity implements DataParserComplete {

	private static final int ADD_MENU = 0;
	private PagerSlidingTabStrip tabs;
	private List<TeachClass> classData;
	private ViewPager pager;
	private TeachPerfPageAdapter adapter;
	private String eid;
	ImageView searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_school_home);
		inntActionbar();
		classData = new ArrayList<TeachClass>();
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) findViewById(R.id.pager);
		initClassData();
	}

	private void initClassData() {
		eid = getIntent().getStringExtra("eid");
		// The result arrives in parserCompleteSuccess, which builds the tabs, or in
		// parserCompleteFail.
		app.getRole().subjectTeacherGetClass(eid,this);
	}

	private void inntActionbar() {
		getSupportActionBar().setTitle("成绩详情");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				return true;
			// Both sort items send the same broadcast action and differ only in the "sortType"
			// extra. Code that listens for this action must read that extra to choose name or
			// score order.
			case R.id.code_sort:
				Intent codeSortIntent = new Intent("com.douwong.common.perf.sort");
				codeSortIntent.putExtra("sortType",Constant.PERF_SORT_NAME);
				sendBroadcast(codeSortIntent);
				return true;
			case R.id.score_sort:
				Intent scoreSortIntent = new Intent("com.douwong.common.perf.sort");
				scoreSortIntent.putExtra("sortType",Constant.PERF_SORT_SCORT);
				sendBroadcast(scoreSortIntent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The sort items handled in onOptionsItemSelected come from this menu resource.
		getMenuInflater().inflate(R.menu.perf_sort_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void parserCompleteSuccess(Object object) {
		List<TeachClass> tempData = (List<TeachClass>)object;
		classData.addAll(tempData);
		// The adapter is built only once the class list exists, because the tabs are derived from
		// it.
		adapter = new TeachPerfPageAdapter(getSupportFragmentManager(),classData,eid);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
	}

	@Override
	public void parserCompleteFail(Response response) {
		// On failure only a toast appears, and the pager stays without an adapter.
		Toast.makeText(this, "班级加载失败", Toast.LENGTH_SHORT).show();
	}
}
