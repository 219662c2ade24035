package com.obravik.xdet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obravik.common.utils.BroadCastUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.AllModelCourseAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.entity.ModelCourseEntity;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Module selection: all modules of a module-type selection, the chosen ones marked, and the choice
 * submitted as "id,id" once their number lies between min and max. On success the list screen is
 * told by the "com.douwong.common.modelchoosetable" broadcast.
 */
public class RobModelTableActivity extends BaseActivity implements DataParserComplete, View.OnClickListener {

	private String eid;
	private int max;
	private int min;
	private List<ModelCourseEntity> entities;
	private List<String> selectIds;
	private AllModelCourseAdapter adapter;
	private LinearLayout loadLayout;
	private RelativeLayout progressLayout;
	private ProgressWheel pw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rob_choose_table);
		getSupportActionBar().setTitle("模块选课");
		eid = getIntent().getStringExtra("eid");
		max = getIntent().getIntExtra("max", 0);
		min = getIntent().getIntExtra("min", 0);
		String idStr = getIntent().getStringExtra("idStr");
		selectIds = new ArrayList<String>();
		if (!TextUtils.isEmpty(idStr)) {
			selectIds.addAll(Arrays.asList(idStr.split(",")));
		}
		((TextView) findViewById(R.id.summary_text)).setText("最少：" + min + "门  最多：" + max + "门");
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		pw = (ProgressWheel) findViewById(R.id.pw_spinner);
		entities = new ArrayList<ModelCourseEntity>();
		adapter = new AllModelCourseAdapter(this, entities, selectIds);
		((ListView) findViewById(R.id.rob_choose_list)).setAdapter(adapter);
		((Button) findViewById(R.id.submit_bto)).setOnClickListener(this);
		app.getRole().getAllModelChoose(eid, this);
	}

	@Override
	public void onClick(View v) {
		if (selectIds.size() < min || selectIds.size() > max) {
			AppMsg.makeText(this, "请选择" + min + "到" + max + "个模块", AppMsg.STYLE_INFO).show();
			return;
		}
		progressLayout.setVisibility(View.VISIBLE);
		pw.spin();
		pw.setText("提交选课中...");
		app.getRole().postModelChoose(eid, TextUtils.join(",", selectIds), new DataParserComplete() {
			@Override
			public void parserCompleteSuccess(Object object) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
				BroadCastUtils.sendMyBroadCast(RobModelTableActivity.this, "com.douwong.common.modelchoosetable");
				finish();
			}

			@Override
			public void parserCompleteFail(Response response) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
				AppMsg.makeText(RobModelTableActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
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
		entities.clear();
		entities.addAll((List<ModelCourseEntity>) object);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
	}
}
