/*
 * Shows the current role's attendance records page by page in a pull-to-refresh list. Pulling down
 * resets pageIndex to 1 and pulling up increments it; each request goes through the role's
 * attenceRecords and reports back to this fragment. On success, page 1 or a pull-down replaces the
 * list, later pages are appended, and the base loading state switches to empty or success. A
 * failed pull-up rolls pageIndex back.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.AttenListViewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeacherAttence;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

public class MyAttenHistoryFragment extends BaseLoadingFragment  implements DataParserComplete{

	/**
	 * Page numbers are 1-based and are shared by both refresh directions and the result handlers.
	 */
	private int pageIndex = 1;

    private PullToRefreshListView mListview;
    private ArrayList<TeacherAttence> mDatas;

    private AttenListViewAdapter adapter;

	View rootView;


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	public static MyAttenHistoryFragment newInstance(int id){

		MyAttenHistoryFragment fragment=new MyAttenHistoryFragment();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = super.onCreateView(inflater, container, savedInstanceState);


		mDatas=new ArrayList<>();
		mListview = (PullToRefreshListView) rootView.findViewById(R.id.atten_history_list);

		mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

              pageIndex=1;
              loadAttenceRecords(pageIndex);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                 pageIndex++;
			    loadAttenceRecords(pageIndex);
			}
		});

		return rootView;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_atten_history;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// The adapter wraps mDatas itself, so results are applied by changing that list and then
		// calling notifyDataSetChanged; imageLoader, options and animateFirstListener are
		// inherited fields.
		adapter=new AttenListViewAdapter(getActivity(),mDatas,imageLoader,options,animateFirstListener);
		mListview.setAdapter(adapter);
		loadAttenceRecords(pageIndex);

	}

	private void loadAttenceRecords(final int index){

		// The request uses the pageIndex field, sent as a decimal string; for example, the third
		// page is sent as "3".
		app.getRole().attenceRecords(""+pageIndex,this);
	}


	@Override
	public void parserCompleteSuccess(Object object) {

		ArrayList<TeacherAttence>  tempAttences=(ArrayList<TeacherAttence>) object;
		// A pull-down result clears the list and sets the empty-view text before the new page is
		// added.
		if (mListview.getMode() != null
				&& PullToRefreshBase.Mode.PULL_FROM_START == mListview
				.getCurrentMode()) {
			mDatas.clear();
			ListviewUtils.setEmptyPullToRefreshListView(
					getActivity(), mListview, "暂时考勤纪录！");
		}

		// The first page replaces the list; later pages are appended to it, so a pull up
		// adds the newer page below the earlier ones.
		if (pageIndex == 1) {
			mDatas.clear();
		}
		mDatas.addAll(tempAttences);
        adapter.notifyDataSetChanged();
        mListview.onRefreshComplete();
		if(mDatas==null||mDatas.size()==0){
			setStateEmpty();
		}else{
			setStateSuccess();
		}
	}

	@Override
	public void parserCompleteFail(Response response) {
		// exce_error results show neither the network-error state nor a message.
		if (response.getError() != Response.ResponseError.exce_error) {
			setStateNetError();
			AppMsg.makeText(getActivity(), response.alertString(),AppMsg.STYLE_INFO).show();
		}
		// For example, a pull-up from page 2 to page 3 that fails puts pageIndex back to 2, so the
		// next pull-up requests page 3 again.
		if (PullToRefreshBase.Mode.PULL_FROM_END == mListview.getCurrentMode() && pageIndex > 1) {
			pageIndex--;
		}
		mListview.onRefreshComplete();
	}

}
