/*
 * Shows the class timetable as tabs, with one page for each class returned for the current role,
 * which is cast to ClassTeacher. onCreate looks up the loading, tab, pager and empty views before
 * initClassData starts the request with this activity as the callback. Both callbacks first hide
 * the loading view. They then build the pages, or show the empty state or an alert.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ClassTimeTablePageAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.PagerSlidingTabStrip;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ClassTimeTableActivity extends BaseActivity implements DataParserComplete{

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private ClassTimeTablePageAdapter adapter;
	private List<TeachClass> classes;
	private LinearLayout emptyLayout;
	/**
	 * Unlike the other view fields, this one is public. Both callbacks hide it once a result
	 * arrives.
	 */
	public LinearLayout loadLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The attendance layout supplies the tabs, pager, loading and empty views that are looked
		// up below.
		setContentView(R.layout.activity_class_atten);
		initActionbar();
		loadLayout = (LinearLayout) this.findViewById(R.id.loadLayout);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) findViewById(R.id.pager);
		emptyLayout = (LinearLayout)findViewById(R.id.emptyLayout);
		initClassData();
	}

	private void initClassData() {
		classes = new ArrayList<TeachClass>();
		// The cast requires the current role to be a ClassTeacher; any other role throws
		// ClassCastException here.
		ClassTeacher cTeacher = (ClassTeacher)app.getRole();
	    cTeacher.getClassTeacherClassList(this);
	}

	private void initActionbar() {
		getSupportActionBar().setTitle("班级课表");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		@SuppressWarnings("unchecked")
		List<TeachClass> tempData = (List<TeachClass>) object;
		// With two classes, the pager gets two tabs. An empty list hides the tabs and shows a
		// notice instead of building an adapter with no pages.
		if (tempData.size() > 0) {
			classes.addAll(tempData);
			adapter = new ClassTimeTablePageAdapter(getSupportFragmentManager(),classes);
			pager.setAdapter(adapter);
			tabs.setViewPager(pager);
		} else {
			tabs.setVisibility(View.GONE);
			AppMsg.makeText(this, "你暂时还没有班级信息", AppMsg.STYLE_INFO).show();
		}
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// exce_error hides the tabs and shows the empty layout. Any other error shows the
		// response's alert string as an info message.
		if(response.getError()==Response.ResponseError.exce_error){
			tabs.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO)
			.show();
		}
	}

}
