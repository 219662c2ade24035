/*
 * Shows a pull-to-refresh list of published data items and opens a detail screen for the tapped
 * item. Requests go out through the role object's queryAlldata with the current offset. Replies
 * come back later through event-bus subscribers tagged for list success and list failure, so the
 * offset field is the shared state that ties a request to its reply. Pull-down, the retry tap on
 * the network-error view and the refresh event all reset offset to 0, which makes the next reply
 * replace the list. Pull-up advances offset by one and its reply is appended, and a failed request
 * for a later offset rolls offset back by one.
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

public class DataOfSchoolFragment extends BaseLoadingFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    @Bind(R.id.lv_approval_list)
    PullToRefreshListView mListView;

    private DataListAdapter mAdapter;
    private ArrayList<PublishDataModel> mLists;
    private static final String KEY_ID = "KEY_ID";
    private Context mContext;
    private int offset = 0;
    /**
     * Read from the KEY_ID argument in onCreateView and stays -1 until then.
     */
    private int keyid = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    /**
     * The id is stored under KEY_ID in the arguments bundle, which onCreateView reads back;
     * arguments survive fragment recreation, unlike constructor parameters.
     */
    public static DataOfSchoolFragment newInstance(int id) {
        DataOfSchoolFragment fragment = new DataOfSchoolFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutId(), and mListView is used right after, so this relies
        // on the super call having bound the list view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        keyid = getArguments().getInt(KEY_ID);
        // mLists is created here and changed only by the reply and refresh handlers, each of which
        // notifies the adapter afterwards.
        mLists = new ArrayList<>();
        mAdapter = new DataListAdapter(mLists);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from offset 0, so the success handler clears the list before
                // adding the reply.
                offset = 0;
                initArticle(offset);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next offset. For example, after offsets 0 and 1 have loaded
                // this sends 2 and the reply is appended; if it fails, the fail handler moves
                // offset back to 1.
                offset++;
                initArticle(offset);

            }
        });

        // Taps on the network-error view come back to onClick, which retries from offset 0.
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
        // First load once the activity exists; the reply arrives later through onApprovalListBack
        // or onApprovalListBackFail.
        offset = 0;
        initArticle(offset);
    }

    /**
     * Only sends the request. The parameter shadows the field, so callers must set the field
     * first, because the reply handlers read the field to choose between replacing and appending.
     */
    private void initArticle(int offset) {
        app.getRole().queryAlldata(offset);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_include_net_error) {
            // The loading state replaces the error view while the retried request runs.
            setStateLoading();
            offset = 0;
            initArticle(offset);
        }
    }

    /**
     * Reads the current offset field, not the value that was sent: at 0 the list is replaced by
     * models, and at any other value models are appended.
     */
    @Subscriber(tag = "com.jbxx.net.TAG_HTTP_queryAlldata_LIST_SUCCESS")
    public void onApprovalListBack(PublishDataModel[] models) {
        if (0 == offset) {
            mLists.clear();
        }
        LogUtils.e("tag", new Gson().toJson(models));
        mLists.addAll(Arrays.asList(models));
        mAdapter.notifyDataSetChanged();
        // Ends the pull indicator, whether this reply came from a pull or from a first load.
        mListView.onRefreshComplete();
        if (mLists == null || 0 == mLists.size()) {
            setStateSuccess();
        } else {
            setStateSuccess();
        }
    }

    /**
     * True only when the list view and its mode are non-null and the mode is PULL_FROM_START.
     */
    private boolean isRefresh() {
        // 是否是刷新
        return mListView != null
                && mListView.getMode() != null
                && PullToRefreshBase.Mode.PULL_FROM_START == mListView
                .getMode();
    }

    /**
     * Empties the list on screen at once, then reloads from offset 0.
     */
    @Subscriber(tag = "com.jbxx.net.TAG_APPROVAL_REFRESH")
    void onRefreshNeed(String msg) {
        offset = 0;
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        initArticle(offset);
    }


    /**
     * Runs when the list request fails: it shows a bottom message and ends the pull indicator.
     */
    @Subscriber(tag = "com.jbxx.net.TAG_HTTP_queryAlldata_LIST_FAIL")
    public void onApprovalListBackFail(String fail) {
        DialogManager.getInstance().showAutoDismissBottomMsg("数据请求失败");
        mListView.onRefreshComplete();
        //如果是刷新或者第一页请求直接提示网络无连接
        if (isRefresh() || offset == 0) {
            setStateNetError();
        }
        // Undoes the pull-up increment, so the next pull-up asks for the same offset again; for
        // example, a failed request for 2 leaves offset at 1. At 0 the value is left as it is, so
        // offset never goes negative.
        if (offset > 0) {
            offset--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header rows. For example, with one header, tapping the first
        // data row gives position 1, which becomes index 0 in mLists.
        if (mListView != null && mListView.getRefreshableView() != null && mListView.getRefreshableView().getHeaderViewsCount() > 0) {
            position -= mListView.getRefreshableView().getHeaderViewsCount();
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), DataDetailActivity.class);
        // The detail screen opens only if some activity can handle the intent. It receives the
        // chosen model, and all three flags are set to false.
        if (ActivityUtils.isIntentAvailable(intent)) {
            intent.putExtra("KEY_READ_ONLY", false);
            intent.putExtra("KEY_MODEL_DATA", mLists.get(position));
            intent.putExtra("KEY_APPROVAL", false);
            intent.putExtra("KEY_ISME", false);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound mListView once the view is destroyed.
        ButterKnife.unbind(this);
    }
}
