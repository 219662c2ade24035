/*
 * Shows a list for overall-quality results that starts empty; nothing in this class adds to it.
 * onActivityCreated sets the title, attaches SynthPerfListViewAdapter to the empty list and gives
 * the list an empty view with a "no data" text. Tapping a row shows a Toast with its position.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.SynthPerfListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 综合素质
 */
public class SynthPerfFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private View rootView;
	private SynthPerfListViewAdapter adapter;
	private List<HashMap<String,String>> data;
	private ListView studylist;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_synth_perf, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppCompatActivity activity =  (AppCompatActivity) getActivity();
		ActionBar actionbar = activity.getSupportActionBar();
		// Uses the same study_bao title string as the study menu.
		actionbar.setTitle(getString(R.string.study_bao));
		studylist = (ListView) rootView.findViewById(R.id.synth_perf_list);
		data = new ArrayList<HashMap<String,String>>();
		adapter = new SynthPerfListViewAdapter(getActivity(),data);
		studylist.setAdapter(adapter);
		// The empty view is shown while the adapter reports no rows.
		ListviewUtils.setEmptyListView(getActivity(), studylist, "暂时没有数据!");
		studylist.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count from 0, so tapping the third row shows "position2".
		Toast.makeText(getActivity(),"position"+position,Toast.LENGTH_SHORT).show();
	}
}
