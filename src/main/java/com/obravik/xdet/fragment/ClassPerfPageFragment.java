/*
 * Shows a class teacher's exam list for the id passed to newInstance, and opens an exam's detail
 * screen when a row is tapped. onCreate reads the "yid" argument. onActivityCreated binds an
 * adapter over an empty list and asks the current role, cast to ClassTeacher, for the exams, with
 * this fragment as the callback. The success callback appends the results to that same list and
 * refreshes the adapter.
 */
package com.obravik.xdet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.ClassTeachPerDetalisActivity;
import com.obravik.xdet.adapter.ClassTeachExamListAdapter;
import com.obravik.xdet.entity.ClassTeachExam;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ClassPerfPageFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, DataParserComplete {

	private static final String TAG = "SchoolNewFragment";
	private String yid;

	private int pageIndex;

	private long lastClick;

	/** view */
	private View rootView;
	private ListView listView;

	private List<ClassTeachExam> examsData;

	private ClassTeachExamListAdapter adapter;

	/**
	 * Storing yid in the arguments bundle keeps it across fragment recreation; onCreate reads it
	 * back under the same "yid" key.
	 */
	public static ClassPerfPageFragment newInstance(String yid) {
		ClassPerfPageFragment fragment = new ClassPerfPageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("yid", yid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_class_comment, container,
				false);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		yid = getArguments().getString("yid");
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rootView must already exist here, and onCreateView runs before onActivityCreated.
		listView = (ListView) rootView.findViewById(R.id.commentList);

		examsData = new ArrayList<ClassTeachExam>();
		// The adapter keeps a reference to examsData, and parserCompleteSuccess changes that list
		// in place, so the list must not be replaced.
		adapter = new ClassTeachExamListAdapter(getActivity(), examsData);

		ListviewUtils.setEmptyListView(getActivity(), listView, "还没有考试数据哦！");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		this.initClassExamData();
	}

	private void initClassExamData() {
		// The current role must be a ClassTeacher; any other role makes this cast throw
		// ClassCastException.
		ClassTeacher classTeacher = (ClassTeacher) app.getRole();
		classTeacher.getClassExamList(yid, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),
				ClassTeachPerDetalisActivity.class);
		// The position indexes examsData directly, because the adapter is built over that same
		// list.
		intent.putExtra("cid", examsData.get(position).getCid());
		intent.putExtra("eid", examsData.get(position).getExamID());
		getActivity().startActivity(intent);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		@SuppressWarnings("unchecked")
		List<ClassTeachExam> tempExams = (List<ClassTeachExam>) object;
		// The rows are appended, not replaced, so a second successful reply would add its exams
		// after the first.
		examsData.addAll(tempExams);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {

	}

}
