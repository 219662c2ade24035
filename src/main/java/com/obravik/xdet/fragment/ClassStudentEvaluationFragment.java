/*
 * Lists the students of one class for one evaluation, and opens that student's evaluation result
 * when a row is tapped. newInstance stores four arguments, which onCreate reads back.
 * onActivityCreated borrows the loading view from the host StudentEvalResultActivity, builds an
 * adapter over empty student and evaluated-student lists, and asks the ClassTeacher role for the
 * class's students. The loading view is shown before the request and hidden in both callbacks.
 * Success appends the students and refreshes the list; failure shows the response's alert text.
 */
package com.obravik.xdet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.activity.EvalResultDetailsActivity;
import com.obravik.xdet.activity.StudentEvalResultActivity;
import com.obravik.xdet.adapter.ClassEvalStuFragmentListAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.ClassStudent;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.EvaluatedStudent;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ClassStudentEvaluationFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, DataParserComplete {

	private static final String TAG = "StudentEvalResultFragment";
	private String classId;
	private String gid;
	private String evaName;

	private String eid;

	/**
	 * The host activity owns this view; the fragment only switches its visibility.
	 */
	private View loadLayout;
	/** view */
	private View rootView;

	private ListView listView;

	private TextView evuluationStatusText;

	private List<ClassStudent> studentsData;

	private ArrayList<EvaluatedStudent> evaluatedStudents;

	private ClassEvalStuFragmentListAdapter listAdapter;

	public static ClassStudentEvaluationFragment newInstance(String classid,
			String eid, String gid, String evaName) {
		ClassStudentEvaluationFragment fragment = new ClassStudentEvaluationFragment();
		Bundle bundle = new Bundle();
		// The class id goes under the key "id", and onCreate must read the same key.
		bundle.putString("id", classid);
		bundle.putString("eid", eid);
		bundle.putString("gid", gid);
		bundle.putString("evaName", evaName);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_eval_stu, container,
				false);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		classId = getArguments().getString("id");
		eid = getArguments().getString("eid");
		gid = getArguments().getString("gid");
		evaName = getArguments().getString("evaName");
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host activity must be a StudentEvalResultActivity, or this cast throws
		// ClassCastException.
		StudentEvalResultActivity activity = (StudentEvalResultActivity) getActivity();

		loadLayout = activity.loadLayout;

		evuluationStatusText = (TextView) rootView
				.findViewById(R.id.eval_number_text);
		// The count text is hidden, and nothing in this fragment shows it again.
		evuluationStatusText.setVisibility(View.GONE);

		listView = (ListView) rootView.findViewById(R.id.eval_list);

		studentsData = new ArrayList<ClassStudent>();
		// This list is handed to the adapter, and nothing in this fragment adds to it, so the
		// adapter receives it empty.
		evaluatedStudents = new ArrayList<EvaluatedStudent>();

		listAdapter = new ClassEvalStuFragmentListAdapter(getActivity(),
				studentsData, evaluatedStudents);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		this.initEvalStudentData();
	}

	private void initEvalStudentData() {
		// The loading view is made visible before the request so that either callback can hide it
		// when the reply arrives.
		loadLayout.setVisibility(View.VISIBLE);
		ClassTeacher classTeacher = (ClassTeacher) app.getRole();
		classTeacher.getClassStudentsByClassTeacher(classId, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps straight onto studentsData, the list the adapter was built over.
		ClassStudent student = studentsData.get(position);
		Intent intent = new Intent(getActivity(),
				EvalResultDetailsActivity.class);
		// eid and evaName come from the arguments and are the same for every row; only sid and
		// name vary per student.
		intent.putExtra("eid", eid);
		intent.putExtra("sid", student.getStudentID());
		intent.putExtra("name", student.getStudentName());
		intent.putExtra("evaName", evaName);

		getActivity().startActivity(intent);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		@SuppressWarnings("unchecked")
		List<ClassStudent> tempStudentData = (List<ClassStudent>) object;
		studentsData.addAll(tempStudentData);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		// The loading view is hidden on failure too, so it never stays on screen after a reply.
		loadLayout.setVisibility(View.GONE);
		AppMsg.makeText(getActivity(), response.alertString(),
				AppMsg.STYLE_INFO).show();
	}

}
