/*
 * Shows the current user's student evaluations in a list and opens the detail screen for the one
 * tapped. onCreate binds an adapter to the evaluations list. It then calls initEvalData, which
 * shows the loading view and asks the role object for the list, with this activity as the
 * callback. Either parserCompleteSuccess or parserCompleteFail later hides the loading view. On
 * success the results are appended to the same list the adapter holds, and the adapter is
 * refreshed.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.EvalTeacherStudentAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class EvalStudentActivity extends BaseActivity implements AdapterView.OnItemClickListener,DataParserComplete {
	
	private ListView manageListview;
	private LinearLayout loadLayout;
	private EvalTeacherStudentAdapter adapter;
	 private static final String TAG = "EvalStudentActivity";
	private List<Evaluation> evaluations;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eval_teacher);
		initActionbar();
		evaluations = new ArrayList<Evaluation>();
		manageListview = (ListView)findViewById(R.id.evalTeache_list);
		// The adapter keeps this list, so later addAll calls on evaluations appear after
		// notifyDataSetChanged without building a new adapter.
		adapter = new EvalTeacherStudentAdapter(this,evaluations);
		manageListview.setAdapter(adapter);
		manageListview.setOnItemClickListener(this);
		initEvalData();
		
	}
	private void initEvalData() {
		// loadLayout is looked up here, before the request is sent, because both callbacks hide
		// it.
		loadLayout = (LinearLayout)findViewById(R.id.loadLayout);
		loadLayout.setVisibility(View.VISIBLE);
		app.getRole().getStudentEvaluationList(this);
		
	}
	private void initActionbar() {
		getSupportActionBar().setTitle("学生评价列表");
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(EvalStudentActivity.this,EvalStudentDetalisActivity.class);
		Bundle bundle = new Bundle();
		// The list has no header rows, so position indexes evaluations directly. The entry travels
		// as a Parcelable under "eval", which the detail screen reads back.
		bundle.putParcelable("eval", evaluations.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		ListviewUtils.setEmptyListView(EvalStudentActivity.this, manageListview, "暂时老师没有数据");
		// Unchecked cast: the role request is expected to deliver a List of Evaluation here.
		List<Evaluation> tmpData = (List<Evaluation>)object;
		evaluations.addAll(tmpData);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// An exce_error response is treated as no data and shows the empty-list text. Any other
		// error shows its alert string as a message.
		if (response.getError() != Response.ResponseError.exce_error) {
			AppMsg.makeText(EvalStudentActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
		}else {
			
			ListviewUtils.setEmptyListView(EvalStudentActivity.this, manageListview, "暂时没有数据!");
			
		}
	
	}

}
