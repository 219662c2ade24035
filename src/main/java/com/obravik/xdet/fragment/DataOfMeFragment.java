/*
 * Shows the user's own published data as a paged pull-to-refresh list, and opens a detail screen
 * for a tapped row. Requests go out through app.getRole().myPublishdata(offset), and replies come
 * back as EventBus events by tag. Success appends the page, clearing the list first when offset is
 * 0. Failure shows a message, may switch to the network-error state and rolls offset back.
 * Pull-down, the error retry and the refresh event reset offset to 0, and pull-up increments it.
 * mListView is used right after super.onCreateView, so it must be bound by then.
 */
package com.obravik.xdet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.utils.ActivityUtils;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.DataDetailActivity;
import com.obravik.xdet.adapter.DataListAdapter;
import com.obravik.xdet.entity.PublishDataModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.simple.eventbus.Subscriber;

/**
 * 我发布的资料列表 Fragment
 *
 */
public class DataOfMeFragment extends BaseLoadingFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String KEY_ID = "KEY_ID";
	private Context mContext;

	@Bind(R.id.lv_approval_list)
	PullToRefreshListView mListView;

	private DataListAdapter mAdapter;
	private ArrayList<PublishDataModel> mLists;

	/**
	 * offset is shared by every request path and both callbacks; each reply is read against the
	 * offset current when it arrives.
	 */
	private int offset = 0;
	/**
	 * keyid holds the id passed to newInstance; it stays -1 until onCreateView reads it.
	 */
	private int keyid = -1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	/**
	 * 创建实例，id 存入参数 KEY_ID
	 *
	 * @param id
	 * @return
	 */
	public static DataOfMeFragment newInstance(int id) {
		DataOfMeFragment fragment = new DataOfMeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_ID, id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_approval;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);

		// getInt returns 0 if the key is missing.
		keyid = getArguments().getInt(KEY_ID);
		mLists = new ArrayList<PublishDataModel>();
		mAdapter = new DataListAdapter(mLists);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down goes back to the first page, and the success callback then clears the
				// old rows because offset is 0.
				offset = 0;
				initArticle(offset);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page. The offset goes up before the reply arrives, and
				// a failed request puts it back.
				offset++;
				initArticle(offset);
			}
		});

		setNetErrorClickListener(this);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		offset = 0;
		initArticle(offset);
	}

	/**
	 * 请求我发布的资料列表
	 *
	 * @param offset
	 */
	private void initArticle(int offset) {
		app.getRole().myPublishdata(offset);
	}

	@Override
	public void onClick(View v) {
		// Only the network-error image starts a retry; other clicks are ignored.
		if (v.getId() == R.id.iv_include_net_error) {
			setStateLoading();
			offset = 0;
			initArticle(offset);
		}
	}

	/**
	 * EventBus 接收列表 请求成功的回馈
	 *
	 * @param models
	 */
	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_myPublishdata_LIST_SUCCESS")
	public void onApprovalListBack(PublishDataModel[] models) {
		// For example, a reply at offset 0 replaces every row, while a reply at offset 2 adds its
		// rows after the ones already shown.
		if (offset == 0) {
			mLists.clear();
		}
		LogUtils.e("tag", new Gson().toJson(models));
		mLists.addAll(Arrays.asList(models));
		mAdapter.notifyDataSetChanged();

		mListView.onRefreshComplete();

		// Both branches set the success state, so an empty result also counts as success.
		if (mLists != null && mLists.size() != 0) {
			setStateSuccess();
		} else {
			setStateSuccess();
		}
	}

	/**
	 * This returns true only when the list's mode is PULL_FROM_START.
	 */
	private boolean isRefresh() {
		return mListView != null
				&& mListView.getMode() != null
				&& PullToRefreshBase.Mode.PULL_FROM_START == mListView
						.getMode();
	}

	/**
	 * 收到刷新通知后重新加载列表
	 *
	 * @param msg
	 */
	@Subscriber(tag = "com.jbxx.net.TAG_APPROVAL_REFRESH")
	void onRefreshNeed(String msg) {
		offset = 0;
		// The list is cleared at once, so the old rows disappear before the reply arrives.
		mLists.clear();
		mAdapter.notifyDataSetChanged();
		initArticle(offset);
	}

	/**
	 * EventBus 接收列表 请求失败的回馈
	 *
	 * @param fail
	 */
	@Subscriber(tag = "com.jbxx.net.TAG_HTTP_myPublishdata_LIST_FAIL")
	public void onApprovalListBackFail(String fail) {
		DialogManager.getInstance().showAutoDismissBottomMsg("数据请求失败");
		mListView.onRefreshComplete();
		// The error screen appears when the first page fails or the mode is pull-from-start; a
		// failed later page keeps the rows already shown.
		if (isRefresh() || offset == 0) {
			setStateNetError();
		}
		// For example, if a pull-up from offset 1 to 2 fails, offset goes back to 1, so the next
		// pull-up asks for page 2 again.
		if (offset > 0) {
			offset--;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// header position
		if (mListView != null
				&& mListView.getRefreshableView() != null
				&& mListView.getRefreshableView().getHeaderViewsCount() > 0) {
			// Header rows count in the position, so they are subtracted to get the mLists index;
			// with one header, position 3 becomes index 2.
			position = position
					- mListView.getRefreshableView().getHeaderViewsCount();
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), DataDetailActivity.class);
		// The detail screen opens only when an activity resolves the intent.
		if (ActivityUtils.isIntentAvailable(intent)) {
			intent.putExtra("KEY_READ_ONLY", false);
			// The model travels as an extra, so PublishDataModel must be Serializable or
			// Parcelable for this putExtra call to compile.
			intent.putExtra("KEY_MODEL_DATA", mLists.get(position));
			intent.putExtra("KEY_APPROVAL", false);
			intent.putExtra("KEY_ISME", true);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding runs after the view is destroyed and clears mListView through the generated
		// binder.
		ButterKnife.unbind(this);
	}
}
