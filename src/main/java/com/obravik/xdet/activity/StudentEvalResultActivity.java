/*
 * Shows evaluation results for one evaluation as swipeable tabs, one per class. The launching
 * intent supplies an Evaluation, and its ID becomes `eid`. Depending on the role, the class list
 * is fetched through the class-teacher or the teacher call. When the list arrives, a pager adapter
 * is built from the classes, the evaluation ID and the evaluation name. The tab strip is then
 * bound to the pager.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.StudentEvalResultPagerAdapter;
import com.obravik.xdet.customui.PagerSlidingTabStrip;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.EvaluationClass;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Teacher;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class StudentEvalResultActivity extends BaseActivity implements DataParserComplete {


	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private StudentEvalResultPagerAdapter infoPagerAdapter;
	public View loadLayout;
	private List<EvaluationClass> classData;
	private Evaluation evaluation;
	private String eid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_school_home);
		inntActionbar();
		loadLayout = this.findViewById(R.id.loadLayout);
		// The intent must carry a non-null "evaluation" extra. Its ID and name are used both for
		// the request and for each tab page.
		evaluation = (Evaluation)this.getIntent().getExtras().get("evaluation");
		eid = evaluation.getEvaID();
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) findViewById(R.id.pager);
		initClassData();
	}

	private void initClassData() {
		classData = new ArrayList<EvaluationClass>();
		// ClassTeacher is tested before Teacher, so a class teacher takes the class-teacher call.
		// A role that is neither type sends no request, and neither callback runs.
		if (app.getRole() instanceof ClassTeacher){//班主任角色
			ClassTeacher classTeacher = (ClassTeacher)app.getRole();
			classTeacher.getClassStudentEvaluationClassList(eid,this);
		}else if(app.getRole() instanceof Teacher){
			app.getRole().getStudentEvaluationClasses(eid, this);
		}

	}

	private void inntActionbar() {
		getSupportActionBar().setTitle("学生评价");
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
		List<EvaluationClass> tempData = (List<EvaluationClass>)object;
		classData.addAll(tempData);
		// The pager adapter is created only after the classes arrive, because it needs the full
		// class list to build the tabs.
		infoPagerAdapter = new StudentEvalResultPagerAdapter(getSupportFragmentManager(),classData,eid,evaluation.getEvaName());
		pager.setAdapter(infoPagerAdapter);
		tabs.setViewPager(pager);
	}

	@Override
	public void parserCompleteFail(Response response) {
		// On failure the pager keeps no adapter and only a short toast is shown.
		loadLayout.setVisibility(View.GONE);
		Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
	}
}
