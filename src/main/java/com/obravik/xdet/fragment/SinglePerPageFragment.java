/*
 * Shows the marks for one subject of one exam and class as a list that can be re-sorted by
 * broadcast. newInstance stores the exam, class and subject ids, and onCreate reads them back.
 * onActivityCreated builds the list, registers the sort receiver and requests the marks from the
 * current role, which is cast to ClassTeacher and throws ClassCastException if it is any other
 * type. Replies arrive in parserCompleteSuccess or parserCompleteFail. Sort broadcasts reorder the
 * same data list in place until onDestroy unregisters the receiver.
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
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.SinglePerfListViewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Teachmark;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单科成绩fragment
 */
public class SinglePerPageFragment extends BaseFragment implements
		DataParserComplete {

	private static final String TAG = "SinglePerPageFragment";

	private View rootView;

	private ListView listView;
	private SinglePerfListViewAdapter listAdapter;
	private String sid;
	private String eid;
	private String cid;
	
	/**
	 * Shared by the adapter, the sort receiver and the success callback; it is created in
	 * onActivityCreated, so both callbacks depend on that step having run.
	 */
	private List<Teachmark> data;

	public static SinglePerPageFragment newInstance(String eid, String cid,
			String sid) {
		SinglePerPageFragment fragment = new SinglePerPageFragment();
		Bundle arguments = new Bundle();
		arguments.putString("eid", eid);
		arguments.putString("cid", cid);
		arguments.putString("sid", sid);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The last two arguments ensure LayoutParams are inflated
		// properly.
		rootView = inflater.inflate(R.layout.fragment_single_perf, container,
				false);

		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		eid = getArguments().getString("eid");
		cid = getArguments().getString("cid");
		sid = getArguments().getString("sid");
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 注册广播
		BroadCastUtils.registerMyReceiver(getActivity(), "com.douwong.common.perf.sort",sortBroadCast);
		// rootView was inflated in onCreateView, which runs before this callback.
		listView = (ListView) rootView.findViewById(R.id.perf_list);
		data = new ArrayList<Teachmark>();
		listAdapter = new SinglePerfListViewAdapter(getActivity(),data, imageLoader, options, animateFirstListener);
		listView.setAdapter(listAdapter);

		initMarkData();
	}

	/**
	 * Reorders the loaded marks in place and redraws the list when a sort broadcast arrives.
	 */
	BroadcastReceiver sortBroadCast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// A missing extra yields -1, which matches neither constant, so the list is only
			// redrawn in its current order.
			int sortType = intent.getIntExtra("sortType", -1 );
			LogUtils.e(TAG, "sortType = "+sortType);
			
			if(sortType == Constant.PERF_SORT_NAME) {
				// Sorting by name uses PinyinComparator; sorting by score uses Teachmark's natural
				// ordering, so Teachmark must be Comparable.
				Collections.sort(data, new PinyinComparator());
			} else if(sortType == Constant.PERF_SORT_SCORT) {
				Collections.sort(data);
			}

			listAdapter.notifyDataSetChanged();
		}
	};
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated, and needs the fragment to still be
		// attached to its activity.
		getActivity().unregisterReceiver(sortBroadCast);
	}

	/**
	 * 获取各科目成绩
	 */
	private void initMarkData() {

		((ClassTeacher)app.getRole()).getClassExamMark(eid,cid, sid,this);

	}

	@Override
	public void parserCompleteSuccess(Object object) {
		@SuppressWarnings("unchecked")
		List<Teachmark> tempData = ((List<Teachmark>) object);
		// Results are appended, not replaced, so a second successful reply would add its marks
		// after the first.
		data.addAll(tempData);
		
		LogUtils.e(TAG, data.toString());
		listAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void parserCompleteFail(Response response) {
		// exce_error sets the "no data for this subject" empty view; every other error only shows
		// its message as an AppMsg.
		if (response.getError() != Response.ResponseError.exce_error) {
			AppMsg.makeText(getActivity(), response.alertString(), AppMsg.STYLE_INFO).show();
		} else {
			ListviewUtils.setEmptyListView(getActivity(), listView, "此科目暂时没有数据！");
		}
	}

}
