/*
 * Shows an evaluation list and opens a result screen for the entry tapped. onCreate sets up the
 * list around the shared evaluations list. initEvalData then shows the loading view and asks the
 * role, a class teacher or a student, to fetch evaluations with this activity as the callback. Each
 * callback hides the loading view, then either appends the results or shows an empty message or an
 * alert.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.StudentEvalListViewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

public class ClassStudentEvalActivity extends BaseActivity implements AdapterView.OnItemClickListener, DataParserComplete {

	private ListView manageListview;
	private StudentEvalListViewAdapter adapter;
	private ArrayList<Evaluation> evaluations;
	private View loadLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_eval);
		initActionbar();
		loadLayout = findViewById(R.id.loadLayout);
		evaluations = new ArrayList<Evaluation>();
		manageListview = (ListView) this.findViewById(R.id.eval_list);
		adapter = new StudentEvalListViewAdapter(this, evaluations);
		manageListview.setAdapter(adapter);
		manageListview.setOnItemClickListener(this);
		initEvalData();
	}
	
	private void initEvalData() {
		loadLayout.setVisibility(View.VISIBLE);
		app.getRole().getStudentEvaluationList(this);
	}

	private void initActionbar() {
		// The title depends on the role's type. A role that is neither type leaves the action
		// bar's default title.
		if (app.getRole() instanceof Student) {
			getSupportActionBar().setTitle("我的评价");
		} else if (app.getRole() instanceof ClassTeacher) {
			getSupportActionBar().setTitle("班级学生评价");
		}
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this,StudentEvalResultActivity.class);
		Bundle bundle = new Bundle();
		// The Evaluation is passed as a Parcelable under "evaluation". Position indexes the list
		// directly, because this plain ListView has no header row.
		bundle.putParcelable("evaluation", evaluations.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void jumpToNextActivity(Class<?> target) {
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		@SuppressWarnings("unchecked")
		ArrayList<Evaluation> tempData = (ArrayList<Evaluation>) object;
		// Results are appended to the list the adapter holds, and then the adapter is notified so
		// the rows appear.
		evaluations.addAll(tempData);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// exce_error shows the empty-list text. Any other error shows the response's alert string
		// as an info message.
		if(response.getError()==Response.ResponseError.exce_error){
			ListviewUtils.setEmptyListView(this,manageListview,"暂时没有数据！");
		}else{
			AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO)
			.show();
		}
	}

}
