/*
 * Lists teaching marks for one pair of eid and tid, fetched through the app's role, and lets
 * another screen re-sort them by broadcast. newInstance stores both IDs as arguments that onCreate
 * reads back. onActivityCreated registers the sort receiver, binds the adapter to the teachmarks
 * list and sends the request; results are appended to that list and the receiver sorts it in
 * place, so a notify shows each change. The receiver is unregistered in onDestroy.
 */
package com.obravik.xdet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.common.utils.PinyinComparator;
import com.obravik.common.utils.TeachmarkScortComparator;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.TeachPerfFragmentAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Teachmark;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeachPerfPageFragment extends BaseFragment implements
		DataParserComplete {
	private static final String TAG = "SchoolNewFragment";
	private ListView listView;
	private View rootView;
	private TeachPerfFragmentAdapter performanceAdapter;
	private List<Teachmark> teachmarks;
	private String eid;
	private String tid;
	private long lastClick;
	private int pageIndex;

	/**
	 * onCreate reads these arguments with no null check, so a fragment created without them fails
	 * there.
	 */
	public static TeachPerfPageFragment newInstance(String eid, String tid) {
		TeachPerfPageFragment fragment = new TeachPerfPageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("eid", eid);
		bundle.putString("tid", tid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_teach_perf, container,
				false);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		eid = getArguments().getString("eid");
		tid = getArguments().getString("tid");
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		BroadCastUtils.registerMyReceiver(getActivity(),
				"com.douwong.common.perf.sort", sortBroadCast);

		listView = (ListView) rootView.findViewById(R.id.perfList);
		teachmarks = new ArrayList<Teachmark>();
		performanceAdapter = new TeachPerfFragmentAdapter(getActivity(),
				teachmarks, imageLoader, options, animateFirstListener);
		listView.setAdapter(performanceAdapter);
		initTeachmarkData();
	}

	private void initTeachmarkData() {
		app.getRole().subjectTeacherGetClassMark(tid, eid, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(sortBroadCast);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		List<Teachmark> temp = (List<Teachmark>) object;
		// Results are added to what the list already holds rather than swapped in, keeping the
		// same list instance bound to the adapter.
		teachmarks.addAll(temp);
		performanceAdapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		// An exce_error response is shown as an empty list with a no-data message; any other error
		// appears as a pop-up message.
		if (response.getError() != Response.ResponseError.exce_error) {
			AppMsg.makeText(getActivity(), response.alertString(),
					AppMsg.STYLE_INFO).show();
		} else {
			ListviewUtils.setEmptyListView(getActivity(), listView, "暂时没有数据");
		}
	}

	BroadcastReceiver sortBroadCast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, which matches neither sort type; the list keeps its order
			// but is still redrawn.
			int sortType = intent.getIntExtra("sortType", -1);
			LogUtils.e(TAG, sortType + "");
			if (sortType == Constant.PERF_SORT_NAME) {
				PinyinComparator comparator = new PinyinComparator();
				Collections.sort(teachmarks, comparator);
			} else if (sortType == Constant.PERF_SORT_SCORT) {
				TeachmarkScortComparator comparator = new TeachmarkScortComparator();
				Collections.sort(teachmarks, comparator);
			}
			performanceAdapter.notifyDataSetChanged();
		}
	};
}
