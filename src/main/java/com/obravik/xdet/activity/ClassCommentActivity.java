/*
 * Shows class comments for a class teacher, with one pager tab per class, after two chained
 * requests. onCreate asks the role for the term years, and this activity's parserCompleteSuccess
 * picks yid from the first term whose type and active flag are both 1. It then asks for the
 * teacher's classes through an inner callback, whose success builds ClassCommentPageAdapter with
 * that yid. The class request starts only after the term years have loaded.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ClassCommentPageAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.PagerSlidingTabStrip;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.entity.TermYear;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级评语
 *
 */
public class ClassCommentActivity extends BaseActivity implements DataParserComplete {

	private static final int ADD_MENU = 0;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private ClassCommentPageAdapter adapter;
	private ImageView searchView;

	private LinearLayout emptyView;
	
	private String yid;
	private List<TeachClass> classes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_school_home);
		
		inntActionbar();
		
		tabs=(PagerSlidingTabStrip)findViewById(R.id.tabs);
		tabs.setTextSize(15);
		
		pager = (ViewPager) findViewById(R.id.pager);
		emptyView=(LinearLayout) findViewById(R.id.emptyLayout);
		
		
		initYIdData();
	}
	
	private void initYIdData() {
		app.getRole().termYears(this);
		 
		
	}

	private void inntActionbar() {
		getSupportActionBar().setTitle("班级评语");
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return super.onCreateOptionsMenu(menu);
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
		// For example, terms with (type, active) of (2,1), (1,0) and (1,1) make the third one's ID
		// the yid. If none match, yid stays null and is still passed to the adapter.
		ArrayList<TermYear> tempTermYear=(ArrayList<TermYear>) object;
		for (int i = 0; i < tempTermYear.size(); i++) {
			TermYear termYear=tempTermYear.get(i);
			int type=termYear.getType() ;
			int active=termYear.getActive();
			if (type==1&&active==1) {
				yid=termYear.getTermID();
				break;
			} 
			
		}
		// A fresh list on every term-year result, so a repeated callback does not add the same
		// classes twice.
		classes=new ArrayList<TeachClass>();
		ClassTeacher classTeacher=(ClassTeacher) app.getRole();
		classTeacher.getClassTeacherClassList(new DataParserComplete() {
			
			@Override
			public void parserCompleteSuccess(Object object) {
				List<TeachClass> tempData=(List<TeachClass>) object;
				if(tempData.size()>0){
					classes.addAll(tempData);
					adapter=new ClassCommentPageAdapter(getSupportFragmentManager(), classes,yid);
					pager.setAdapter(adapter);
					tabs.setViewPager(pager);
				}else{
					tabs.setVisibility(View.GONE);
					// An empty class list hides the tabs and shows a message but not the empty
					// view.
					AppMsg.makeText(ClassCommentActivity.this, "你暂时还没有班级信息", AppMsg.STYLE_INFO).show();
				}
			}
			
			@Override
			public void parserCompleteFail(Response response) {
				// Only exce_error shows the empty view; other class-list failures leave the screen
				// unchanged.
				if(response.getError() == Response.ResponseError.exce_error){
					tabs.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * A failed term-year request shows nothing, and the class list is then never requested.
	 */
	@Override
	public void parserCompleteFail(Response response) {
		
	}

}
