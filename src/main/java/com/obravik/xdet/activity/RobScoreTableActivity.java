package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.HashMapToJsonUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.AllScoreCourseAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.ScoreCourse;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Score allocation: all courses of a score-type selection, a score picked for each chosen one, and
 * the choice submitted once the number of chosen courses lies between min and max. On success the
 * list screen is told by the "com.douwong.common.scorechoosetable" broadcast.
 */
public class RobScoreTableActivity extends BaseActivity implements DataParserComplete, View.OnClickListener {

	private String eid;
	private int max;
	private int min;
	private List<ScoreCourse> scoreCourses;
	private AllScoreCourseAdapter adapter;
	private TextView summaryText;
	private LinearLayout loadLayout;
	private RelativeLayout progressLayout;
	private ProgressWheel pw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rob_choose_table);
		getSupportActionBar().setTitle("赋分选课");
		eid = getIntent().getStringExtra("eid");
		max = getIntent().getIntExtra("max", 0);
		min = getIntent().getIntExtra("min", 0);
		HashMap<String, HashMap<String, String>> hashMap = (HashMap<String, HashMap<String, String>>) getIntent().getExtras().getSerializable("hashMap");
		summaryText = (TextView) findViewById(R.id.summary_text);
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		pw = (ProgressWheel) findViewById(R.id.pw_spinner);
		scoreCourses = new ArrayList<ScoreCourse>();
		adapter = new AllScoreCourseAdapter(this, scoreCourses, hashMap);
		((ListView) findViewById(R.id.rob_choose_list)).setAdapter(adapter);
		((Button) findViewById(R.id.submit_bto)).setOnClickListener(this);
		refreshView();
		app.getRole().getAllScoreChoose(eid, this);
	}

	/** Shows how many courses are chosen against the limits; the adapter calls it after each pick. */
	public void refreshView() {
		summaryText.setText("已选：" + adapter.getHashMap().size() + "门  最少：" + min + "门  最多：" + max + "门");
	}

	@Override
	public void onClick(View v) {
		int count = adapter.getHashMap().size();
		if (count < min || count > max) {
			AppMsg.makeText(this, "请选择" + min + "到" + max + "门课程", AppMsg.STYLE_INFO).show();
			return;
		}
		progressLayout.setVisibility(View.VISIBLE);
		pw.spin();
		pw.setText("提交选课中...");
		app.getRole().postScoreChoose(eid, HashMapToJsonUtils.submitScoreChooseHashMapToJson(adapter.getHashMap()), new DataParserComplete() {
			@Override
			public void parserCompleteSuccess(Object object) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
				BroadCastUtils.sendMyBroadCast(RobScoreTableActivity.this, "com.douwong.common.scorechoosetable");
				finish();
			}

			@Override
			public void parserCompleteFail(Response response) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
				AppMsg.makeText(RobScoreTableActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		scoreCourses.clear();
		scoreCourses.addAll((List<ScoreCourse>) object);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
	}
}
