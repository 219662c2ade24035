/*
 * Shows a fixed menu of five study features and answers any tap with the dialog from
 * ShowUnImplementDialogUtils. onActivityCreated sets the action-bar title, fills the list with
 * hard-coded entries and then hands that list to StudyListViewAdapter. Each row carries only an
 * icon and a label, and no feature screen is started from this class.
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

import com.obravik.common.utils.ShowUnImplementDialogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.StudyListViewAdapter;
import com.obravik.xdet.entity.Study;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习宝Fragment
 */
public class StudyFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private View rootView;
	private StudyListViewAdapter adapter;
	private List<Study> data;
	private ListView studylist;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_study, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be an AppCompatActivity with a support action bar.
		AppCompatActivity activity =  (AppCompatActivity) getActivity();
		ActionBar actionbar = activity.getSupportActionBar();
		actionbar.setTitle(getString(R.string.study_bao));
		studylist = (ListView) rootView.findViewById(R.id.studylist);
		data = new ArrayList<Study>();
		// Entries are added before the adapter is made, so the first draw already shows all five
		// rows.
		inntData();
		adapter = new StudyListViewAdapter(getActivity(),data);
		studylist.setAdapter(adapter);
		studylist.setOnItemClickListener(this);
	}
	/**
	 * Each entry pairs a drawable with a label. The add order below is the row order, from online
	 * video at position 0 to online testing at position 4.
	 */
	private void inntData() {
		Study online= new Study(R.drawable.study_online_video,"在线视频");

		Study popular = new Study(R.drawable.study_popular_teacher_explain,"名师讲解");

		Study course= new Study(R.drawable.study_courseware,"学习课件");

		Study answer = new Study(R.drawable.study_online_answer,"在线答疑");

		Study prePare= new Study(R.drawable.study_online_evaluation,"在线测试");

		data.add(online);
		data.add(popular);
		data.add(course);
		data.add(answer);
		data.add(prePare);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is ignored, so every row shows the same dialog.
		ShowUnImplementDialogUtils.showDialog(getActivity(), getFragmentManager());
	}
}
