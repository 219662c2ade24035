/*
 * Shows a list of student evaluation results, and tapping any row opens EvalResultDetailsActivity.
 * The item id arrives under "id" and is read in onCreate. onActivityCreated finds the list in the
 * reused single-performance layout and attaches an adapter built from the activity alone.
 */
package com.obravik.xdet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obravik.xdet.R;
import com.obravik.xdet.activity.EvalResultDetailsActivity;
import com.obravik.xdet.adapter.StuEvalFragmentListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学生测评结果列表
 */
public class StudentEvalResultFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = "StudentEvalResultFragment";

	private View rootView;

	private ListView listView;
	private StuEvalFragmentListViewAdapter listAdapter;
	
	private List<HashMap<String,String>> data;

	// 获取 前台传递过来的参数
	private String itemID;
	
	public static StudentEvalResultFragment newInstance(String itemId) {
		StudentEvalResultFragment fragment = new StudentEvalResultFragment();
		Bundle arguments = new Bundle();
		arguments.putString("id", itemId);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_single_perf, container,
				false);

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() is read without a null check, so the fragment must be created through
		// newInstance.
		itemID = getArguments().getString("id");
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The layout is fragment_single_perf, so the list is found by its perf_list id.
		listView = (ListView) rootView.findViewById(R.id.perf_list);
		data = new ArrayList<HashMap<String,String>>();
		listAdapter = new StuEvalFragmentListViewAdapter(getActivity());
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same screen opens for every row, and no extras are put on the intent.
		Intent intent = new Intent(getActivity(), EvalResultDetailsActivity.class);
		getActivity().startActivity(intent);
	}

	
	

}
