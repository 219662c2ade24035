/*
 * Loads the weekly book entries for the current user, sorts them by week code and shows them in a
 * RecyclerView. onActivityCreated builds the layout manager and adapter first and only then sends
 * the request, so the adapter exists when parserCompleteSuccess replaces the list contents and
 * notifies it.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obravik.common.utils.VersionUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ThisWeekAdapter;
import com.obravik.xdet.datamanager.CommonManager;
import com.obravik.xdet.entity.BookWeekBean;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThisWeekBookFragment extends BaseFragment implements
		DataParserComplete {
	private View rootView;
	ThisWeekAdapter adapter;
	private RecyclerView mRecyclerView;
	/**
	 * The one list instance given to the adapter; results are copied into it rather than replacing
	 * it.
	 */
	private List<BookWeekBean> mBookWeekBeans = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_thisweek, container,
				false);
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recler);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		intList();
		initModelData();
	}

	/**
	 * Requests this week's book list.
	 */
	private void initModelData() {
		// The request carries the app version name as build code, the user ID and the login name.
		String buildCode = VersionUtils.getVersionName(getActivity());
		String roleID = app.getRole().getUserID();
		String from = app.getRole().getcParams().getLoginName();
		CommonManager.loadWeekBookList(roleID, buildCode, from, this);
	}

	private void intList() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(linearLayoutManager);
		adapter = new ThisWeekAdapter(mBookWeekBeans,true);
		mRecyclerView.setAdapter(adapter);
		String uid = app.getRole().getUserID();
		String from = app.getRole().getUserName();
		
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		List<BookWeekBean> beans = (List<BookWeekBean>) object;
		// Ascending by week code: codes 5, 2, 9 come out as 2, 5, 9.
		Collections.sort(beans, new Comparator<BookWeekBean>(){
			public int compare(BookWeekBean arg0, BookWeekBean arg1) {
				return (arg0.getWeekcode() - arg1.getWeekcode());
			}
			});
		// Clearing first means each load replaces the previous entries rather than adding to them.
		mBookWeekBeans.clear();
		mBookWeekBeans.addAll(beans);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {

	}

}
