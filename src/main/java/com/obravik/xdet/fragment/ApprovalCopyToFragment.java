/*
 * Shows approvals copied or sent to the user for reading in a pull-to-refresh list, loaded page by
 * page with an offset counter. Requests go out through app.getRole().getApprovalMyread, and the
 * fragment receives list data only through its event-bus subscribers onApprovalListBack and
 * onApprovalListBackFail. offset is shared by the refresh listeners, the retry click and the event
 * handlers: 0 replaces the list and a higher value appends a page. A tap opens a read-only detail
 * screen picked by the row's flow type, and a type-9 row has its read flag cleared first.
 */
package com.obravik.xdet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.utils.ActivityUtils;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.ApprovalAwayDetailActivity;
import com.obravik.xdet.activity.ApprovalCarDetailActivity;
import com.obravik.xdet.activity.ApprovalClassDetailActivity;
import com.obravik.xdet.activity.ApprovalDetailActivity;
import com.obravik.xdet.activity.ApprovalDocumentDetailActivity;
import com.obravik.xdet.activity.ApprovalMaintainDetailActivity;
import com.obravik.xdet.activity.ApprovalMeetingDetailActivity;
import com.obravik.xdet.activity.ApprovalPurchaseDetailActivity;
import com.obravik.xdet.activity.ApprovalStuffDetailActivity;
import com.obravik.xdet.adapter.ApprovalListAdapter;
import com.obravik.xdet.entity.ApprovalModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.simple.eventbus.Subscriber;

/**
 *
 * 抄送我的（抄送，送阅 ）
 */
public class ApprovalCopyToFragment extends BaseLoadingFragment implements
		AdapterView.OnItemClickListener,View.OnClickListener {

	/**
	 * Key under which newInstance stores the id and onCreateView reads it back.
	 */
	private static final String KEY_ID = "KEY_ID";
	/**
	 * The generated ApprovalCopyToFragment$$ViewBinder writes this field directly, so it cannot be
	 * private; it becomes null again when onDestroyView unbinds.
	 */
	@Bind(R.id.lv_approval_list)
	PullToRefreshListView mListView;

	private Context mContext;

	// 数据
	private ArrayList<ApprovalModel> mLists;
	private ApprovalListAdapter mAdapter;
	/**
	 * Page counter sent with each request; 0 means the first page and makes the success handler
	 * replace rows instead of appending them.
	 */
	private int offset = 0;
	/**
	 * The -1 holds only until onCreateView overwrites it from the arguments.
	 */
	private int keyid = -1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

	public ApprovalCopyToFragment() {
	}

	/**
	 * Create the fragment only through this factory: onCreateView reads the id from the arguments,
	 * and the bare constructor leaves no arguments bundle, so getArguments() returns null there.
	 */
	public static ApprovalCopyToFragment newInstance(int id) {
		ApprovalCopyToFragment approvalFragment = new ApprovalCopyToFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_ID, id);
		approvalFragment.setArguments(bundle);
		return approvalFragment;

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_approval;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mListView is dereferenced right after this call, so it must already be bound when the
		// call returns.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		keyid = getArguments().getInt(KEY_ID);

		//初始化审批列表
		mLists = new ArrayList<ApprovalModel>();
		// The extra true selects a different ApprovalListAdapter constructor than the done list
		// uses; the adapter wraps the same list instance the handlers clear and fill, so
		// notifyDataSetChanged is enough to show new rows.
		mAdapter = new ApprovalListAdapter(mLists,true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down goes back to the first page; the old rows stay visible until the
				// success handler clears them.
				offset =0;
				initArticle(offset);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request; a failed load-more rolls it back.
				offset++;
				initArticle(offset);
			}
		});

		// A click on the net-error view comes back to onClick below, which retries from the first
		// page.
		setNetErrorClickListener(this);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		offset =0;
		// First load once the activity exists; every later load comes from the listeners and
		// subscribers in this class.
		initArticle(offset);
	}

	private void initArticle(int offset) {
		// Returns nothing; the second argument is passed as null and the rows arrive later through
		// the subscriber methods.
		app.getRole().getApprovalMyread(offset , null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_include_net_error:
				setStateLoading();
				offset = 0;
				initArticle(offset);
				break;
		}
	}

	/**
	 * 反馈成功
	 */
	@Subscriber(tag = "TAG_HTTP_APPROVAL_SENDREPLY_SUCCESS")
	void sendreplySuccesed(String result) {
		// Every result is logged, but only a non-empty one reloads from the first page.
		LogUtils.e("result",result+"  chenggong");
			if(!TextUtils.isEmpty(result)){
				offset =0;
				initArticle(offset);
			}
	}
	/**
	 * (我的已阅) 成功
	 */
	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_COPYTO_LIST_SUCCESS")
	public void onApprovalListBack(ApprovalModel[] models) {
		//当为0的时候，清空所有数据，同时添加
		if (offset == 0){
			//清空所有数据
			mLists.clear();
		}
			// Example: a first load brings 10 rows; a pull-up sets offset to 1 and 10 more arrive
			// here, giving 20; a later pull-down sets offset to 0 and the next response replaces
			// them all. A null array would throw in Arrays.asList.
			mLists.addAll(Arrays.asList(models));

			mAdapter.notifyDataSetChanged();
			// Stops the spinner for either pull direction.
			mListView.onRefreshComplete();

		if (mLists == null || mLists.size() == 0) {
			//没有数据
			setStateSuccess();
		} else {
			setStateSuccess();

		}
	}
	/**
	 * True only while the list's mode is PULL_FROM_START; false when the view or its mode is null,
	 * as after unbinding.
	 */
	private boolean isRefresh() {
		return null != mListView && null != mListView.getMode()
				&& PullToRefreshBase.Mode.PULL_FROM_START == mListView.getMode();
	}
	/**
	 * 当新增列表时，需要下拉进行刷新
	 *
	 */
	@Subscriber(tag = "com.jbxx.net.TAG_APPROVAL_REFRESH")
	void onRefreshNeed(String msg) {
		// Both list fragments subscribe to this tag; here the rows are emptied at once, so the
		// list stays blank until the new first page arrives.
		offset =0;
		mLists.clear();
		mAdapter.notifyDataSetChanged();
		initArticle(offset);
	}
	/**
	 * 失败
	 */
	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_COPYTO_LIST_FAIL")
	public void onApprovalListBackFail(String fail) {
		DialogManager.getInstance().showAutoDismissBottomMsg("数据请求失败");
		mListView.onRefreshComplete();
		// The full error state appears only for a first-page failure or in PULL_FROM_START mode;
		// otherwise a failed load-more keeps the rows already shown.
		if(isRefresh()||offset ==0){
			setStateNetError();
		}
		// Example: a failed pull-up at offset 2 drops it back to 1, so the next pull-up asks for 2
		// again; at 0 nothing is subtracted.
		if (offset > 0) {
			offset--;
		}
	}

	//点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// The position passed in counts header rows, so they are subtracted to get the index
			// into mLists; with one header, position 3 reads index 2.
			if (mListView!= null && mListView.getRefreshableView() != null
					&& mListView.getRefreshableView().getHeaderViewsCount() > 0) {
				position -=  mListView.getRefreshableView().getHeaderViewsCount();
			}
			Intent intent = new Intent();
			// Fallback screen for any flow type not matched below; each matched type replaces this
			// target class.
			intent.setClass(getActivity(), ApprovalDetailActivity.class);
			if (5 == mLists.get(position).getFlowType()) {
				intent.setClass(getActivity(), ApprovalMaintainDetailActivity.class);
			}else if (3 == mLists.get(position).getFlowType()) {		//, 考勤
				intent.setClass(getActivity(), ApprovalClassDetailActivity.class);
			}else if (6 == mLists.get(position).getFlowType()) {		//，车辆
				intent.setClass(getActivity(), ApprovalCarDetailActivity.class);
			}else if (7 == mLists.get(position).getFlowType()) {		//，采购
				intent.setClass(getActivity(), ApprovalPurchaseDetailActivity.class);
			}else if (8 == mLists.get(position).getFlowType()) {		//，材料
				intent.setClass(getActivity(), ApprovalStuffDetailActivity.class);
			}else if (4 == mLists.get(position).getFlowType()) {		//，会议
				intent.setClass(getActivity(), ApprovalMeetingDetailActivity.class);

			}else if (2 == mLists.get(position).getFlowType()) {		//，外出
				intent.setClass(getActivity(), ApprovalAwayDetailActivity.class);
			}else if (9 == mLists.get(position).getFlowType()) {		//，公文
				// The change is made on the in-memory row, the same object put into the intent
				// below; the adapter is not notified at this point.
				mLists.get(position).setIsred(0);//更新阅读状态
				intent.setClass(getActivity(), ApprovalDocumentDetailActivity.class);
				// True here, while the done list passes false for the same flow type.
				intent.putExtra("isnotReceicer", true);//收文是否传阅过来
			}
			// The screen opens only if the intent resolves, and then always with the read-only and
			// feedback flags and the tapped row's model; otherwise the tap does nothing.
			if (ActivityUtils.isIntentAvailable(intent)) {
				intent.putExtra("KEY_READ_ONLY", true);//所有提交按钮，点评按钮隐藏
				intent.putExtra("KEY_SHOW_FEEDBACK", true);
				intent.putExtra("KEY_MODEL", mLists.get(position));
				startActivity(intent);

			}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs the generated binder's unbind, which sets mListView to null.
		ButterKnife.unbind(this);
	}
}
