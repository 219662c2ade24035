/*
 * Shows one evaluation's classes as swipeable tabs. onCreate reads the Evaluation passed under
 * "eval" and keeps its ID. It also records whether the evaluation is still open (status 0), then
 * requests the class list for that ID. On success the classes go into a pager adapter together
 * with the ID and the open flag, and the tab strip is bound to the pager. On failure a toast is
 * shown.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.EvalStudentDetalisPagerAdapter;
import com.obravik.xdet.customui.PagerSlidingTabStrip;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.EvaluationClass;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class EvalStudentDetalisActivity extends BaseActivity implements DataParserComplete {
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private List<EvaluationClass> classData;
	private EvalStudentDetalisPagerAdapter infoPagerAdapter;
	private static final String TAG = "EvalStudentDetalisActivity";
	public View loadLayout;
	private Evaluation evaluation;
	/**
	 * True only when the passed evaluation has status 0. The pager adapter receives it as is.
	 */
	private boolean isGoing = false;
	private String eid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_eval_student_detalis);
		// Expects the Parcelable put under "eval" by the list screen. Without it, this line or the
		// next throws before anything else is set up.
		evaluation = (Evaluation) getIntent().getExtras().get("eval");
		eid = evaluation.getEvaID();
		if (evaluation.getStatus() == 0) {
			isGoing = true;
		}
		initActionbar();
		classData = new ArrayList<EvaluationClass>();
		loadLayout = findViewById(R.id.progressLayout);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) findViewById(R.id.pager);
		initClassData();
	}

	private void initClassData() {
		// This activity is the callback, so the classes arrive in parserCompleteSuccess.
		app.getRole().getStudentEvaluationClasses(eid,this);
	}

	private void initActionbar() {
		getSupportActionBar().setTitle(evaluation.getEvaName());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		List<EvaluationClass> temClassData = (List<EvaluationClass>) object;
		classData.addAll(temClassData);
		// The pager adapter is created only once the class list arrives, so the pager has no pages
		// while loading.
		infoPagerAdapter = new EvalStudentDetalisPagerAdapter(
				getSupportFragmentManager(), classData, eid,isGoing);
		pager.setAdapter(infoPagerAdapter);
		tabs.setViewPager(pager);
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
	}
}
