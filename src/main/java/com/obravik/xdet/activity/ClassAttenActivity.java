/*
 * Shows class attendance for a class-teacher role, with one pager tab per class. onCreate finds
 * the views and asks the role for the teacher's class list, using this activity as the callback.
 * On success a non-empty list fills ClassAttencePageAdapter and attaches the tab strip. An empty
 * list or an exce_error failure hides the tabs and shows the empty layout; other failures show the
 * response's alert.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ClassAttencePageAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.PagerSlidingTabStrip;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级考勤
 *
 */
public class ClassAttenActivity extends BaseActivity implements DataParserComplete {

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private ClassAttencePageAdapter adapter;

	private List<TeachClass> classes;
	
    private ListView attenListview;
    
    /**
     * Hidden by both parser callbacks once the class request finishes.
     */
    public LinearLayout loadLayout;
    
    private LinearLayout emptyLayout;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_atten);
		
		initActionbar();
		
		loadLayout=(LinearLayout)findViewById(R.id.loadLayout);
		
		tabs=(PagerSlidingTabStrip)findViewById(R.id.tabs);
		tabs.setTextSize(15);

		pager = (ViewPager)findViewById(R.id.pager);
		emptyLayout=(LinearLayout)findViewById(R.id.emptyLayout);
		
		initClassData();
	}

	
	
	private void initClassData() {
		classes=new ArrayList<TeachClass>();
		// Assumes the logged-in role is a ClassTeacher; any other role fails this cast.
		ClassTeacher cTeacher=(ClassTeacher)app.getRole();
		cTeacher.getClassTeacherClassList(this);
		
	}
	
	private void initActionbar(){
		getSupportActionBar().setTitle("班级考勤");
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			result=true;
			break;

		default:
			result=super.onOptionsItemSelected(item);
			break;
		}
		return result;
		
	}



	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		List<TeachClass> tempData=(List<TeachClass>) object;
		// An empty list is shown as the empty state and no adapter is created.
		if(tempData.size()>0){
			classes.addAll(tempData);
			adapter=new ClassAttencePageAdapter(getSupportFragmentManager(), classes);
			pager.setAdapter(adapter);
			tabs.setViewPager(pager);
		}else{
			tabs.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}



	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// exce_error is shown as the empty state; any other error shows a message and leaves the
		// pager empty.
		if(response.getError() == Response.ResponseError.exce_error){
			tabs.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}else {
			AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
		}
	}

}
