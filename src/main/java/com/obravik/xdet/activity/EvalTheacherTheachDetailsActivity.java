/*
 * Shows the classes of one evaluation as swipeable tabs. The `Evaluation` arrives under the "eval"
 * extra, and its id is used to request the classes through `getEvaluationClasses`. Only when that
 * callback succeeds is a pager adapter built over the classes and the evaluation id, set on the
 * pager, and then bound to the tab strip. Until then, or after a failure, the pager has no adapter
 * and only a message is shown.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.EvalTheacherDetailsPagerAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.PagerSlidingTabStrip;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 教学评教----班级详情
 * 
 */
public class EvalTheacherTheachDetailsActivity extends BaseActivity implements DataParserComplete {


	private List<TeachClass> classData;
	private String eid;

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private EvalTheacherDetailsPagerAdapter infoPagerAdapter;
	public View loadLayout;
	private Evaluation evaluation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_school_home);
		initActionbar();
		loadLayout = findViewById(R.id.loadLayout);
		classData = new ArrayList<TeachClass>();
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Tab label size is set before any pages exist.
		tabs.setTextSize(15);
		pager = (ViewPager) findViewById(R.id.pager);
		initClassData();
	}

	private void initClassData() {
		// Reads the parcelable put under "eval" by `EvalTeacherTheachActivity`; the activity
		// cannot start without it.
		evaluation = (Evaluation) getIntent().getExtras().get("eval");
		eid = evaluation.getEvaID();
		app.getRole().getEvaluationClasses(eid,this);
	}

	private void initActionbar() {
		getSupportActionBar().setTitle("评教详情");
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

	@SuppressWarnings("unchecked")
	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		List<TeachClass> tempClassData = (List<TeachClass>)object;
		classData.addAll(tempClassData);
		// A new adapter is built from the accumulated `classData` and `eid`, so every page can be
		// tied back to the same evaluation.
		infoPagerAdapter = new EvalTheacherDetailsPagerAdapter(getSupportFragmentManager(), classData,eid);
		pager.setAdapter(infoPagerAdapter);
		// The strip is bound only after the pager has its adapter, so the tabs are built from the
		// pages just set.
		tabs.setViewPager(pager);
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		AppMsg.makeText(EvalTheacherTheachDetailsActivity.this,response.alertString(), AppMsg.STYLE_INFO).show();
	}
}
