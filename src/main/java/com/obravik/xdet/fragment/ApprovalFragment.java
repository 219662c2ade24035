/*
 * Shows a paged, pull-to-refresh list of approval items and opens each one as editable in a detail
 * screen chosen by its flow type. Page 0 is requested in onActivityCreated, on pull-down, on the
 * error view's retry and on a refresh event, and pull-up asks for the next page. initArticle only
 * sends the request. The tagged subscriber methods apply the reply: success replaces the rows when
 * offset is 0 and appends them otherwise, and failure shows a message and steps offset back. The
 * shared offset field decides whether a reply replaces or appends, since the reply does not carry
 * its page.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.utils.ActivityUtils;
import com.obravik.common.utils.DialogManager;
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
 * Uses BaseLoadingFragment's state frame and acts as both the list's item click listener and the
 * error view's retry listener.
 */
public class ApprovalFragment extends BaseLoadingFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    /** 编号 */
    private static final String KEY_ID = "KEY_ID";

    @Bind(R.id.lv_approval_list)
    PullToRefreshListView mListView;

    /**
     * The page number last requested. It goes up by one per pull-up and down by one on a failed
     * later page. The success handler replaces the rows when it is 0.
     */
    private int offset = 0;
    private ApprovalListAdapter mAdapter;
    /**
     * This is the same list instance the adapter displays, so every clear or addAll here must be
     * followed by notifyDataSetChanged.
     */
    private ArrayList<ApprovalModel> mLists;
    private int keyid = -1;
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * The id is stored in the arguments bundle and read back in onCreateView, so the fragment has
     * to be created here, because getArguments() would otherwise be null there.
     */
    public static ApprovalFragment newInstance(int id) {
        ApprovalFragment approvalFragment = new ApprovalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        approvalFragment.setArguments(bundle);
        return approvalFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_approval;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The base class builds the state frame and binds mListView, so mListView can only be used
        // after this call.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        keyid = getArguments().getInt(KEY_ID);
        mLists = new ArrayList<ApprovalModel>();
        mAdapter = new ApprovalListAdapter(mLists);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Restarts at page 0 but keeps the current rows until the reply replaces
                        // them.
                        offset = 0;
                        initArticle(offset);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // offset is advanced before the reply arrives; a failed request steps it
                        // back, so the next pull-up asks for that page again.
                        offset++;
                        initArticle(offset);
                    }

                });

        // The base attached the error image's listener while inflating, before this fragment had
        // passed one, so it is set again here for the retry click to reach onClick.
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
        // Initial load. The base is already showing its loading view until a reply switches the
        // state.
        offset = 0;
        initArticle(offset);
    }

    private void initArticle(int offset) {
        // Only sends the request for the given page. The rows change solely in the subscriber
        // handlers below.
        app.getRole().getApprovalList(offset);
    }

    @Override
    public void onClick(View v) {
        // Only the error view's retry image is handled: it shows the loading view again and
        // reloads from page 0.
        if (v.getId() == R.id.iv_include_net_error) {
            setStateLoading();
            offset = 0;
            initArticle(offset);
        }

    }

    /**
     * Example: with offset 0 and 10 models, the list becomes those 10. After a pull-up (offset 1)
     * returns 10 more, it holds 20 rows.
     */
    @Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_SUCCESS")
    public void onApprovalListBack(ApprovalModel[] models) {
        if (offset == 0) {
            mLists.clear();
        }
        mLists.addAll(Arrays.asList(models));
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();

        if (mLists == null || mLists.size() == 0) {
            setStateSuccess();
        } else {
            setStateSuccess();
            for(ApprovalModel model:mLists){
                model.setStatus(-99);
            }
        }
    }

    /**
     * True when the list's mode is PULL_FROM_START. The null check matters because unbind in
     * onDestroyView sets mListView to null.
     */
    private boolean isRefresh() {
        return mListView != null && mListView.getMode() != null
                && PullToRefreshBase.Mode.PULL_FROM_START == mListView.getMode();
    }

    /**
     * Unlike pull-down, this empties the rows at once, so old items are not shown while page 0
     * reloads.
     */
    @Subscriber(tag = "com.jbxx.net.TAG_APPROVAL_REFRESH")
    void onRefreshNeed(String msg) {
        offset = 0;
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        initArticle(offset);
    }
    @Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_FAIL")
    public void onApprovalListBackFail(String fail) {
        DialogManager.getInstance().showAutoDismissBottomMsg("数据请求失败");
        mListView.onRefreshComplete();
        // The full error view replaces the list only for a page-0 load or in pull-from-start mode,
        // and a failed later page leaves loaded rows visible. Example: after a pull-up from offset
        // 1 to 2 fails, offset drops back to 1.
        if (isRefresh() || offset == 0) {
            setStateNetError();
        }
        if (offset > 0) {
            offset--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // List positions include header rows, so they are subtracted to index mLists. Example:
        // with one header, a tap at position 3 reads mLists.get(2).
        if (mListView != null && mListView.getRefreshableView() != null
                && mListView.getRefreshableView().getHeaderViewsCount() > 0) {
            position = position
                    - mListView.getRefreshableView().getHeaderViewsCount();
        }
        Intent intent = new Intent();
        // This is the screen used for any flow type not matched below, which is any value outside
        // 2 to 9.
        intent.setClass(getActivity(), ApprovalDetailActivity.class);
        if(5 == mLists.get(position).getFlowType()){
            intent.setClass(getActivity(), ApprovalMaintainDetailActivity.class);
        }else if(3 == mLists.get(position).getFlowType()){
            intent.setClass(getActivity(), ApprovalClassDetailActivity.class);
        }else if(6 == mLists.get(position).getFlowType()){
            intent.setClass(getActivity(), ApprovalCarDetailActivity.class);
        }else if(7 == mLists.get(position).getFlowType()){
            intent.setClass(getActivity(), ApprovalPurchaseDetailActivity.class);
        }else if(8 == mLists.get(position).getFlowType()){
            intent.setClass(getActivity(), ApprovalStuffDetailActivity.class);
        }else if(4 == mLists.get(position).getFlowType()){
            intent.setClass(getActivity(), ApprovalMeetingDetailActivity.class);
        }else if(2 == mLists.get(position).getFlowType()){
            intent.setClass(getActivity(), ApprovalAwayDetailActivity.class);
        }else if(9 == mLists.get(position).getFlowType()){
            intent.setClass(getActivity(), ApprovalDocumentDetailActivity.class);
            ApprovalModel model = mLists.get(position);
            int isred = model.getIsred();
            // A type 9 item flagged 1 is set to 0 on the model before the model is passed on, and
            // the detail screen is told through isRedPoint. The adapter is not notified here.
            if(isred == 1) {
                model.setIsred(0);
                intent.putExtra("isRedPoint",true);
            }
        }

        // Starts only if an activity resolves the intent. The item opens with KEY_READ_ONLY false
        // and KEY_APPROVAL true.
        if (ActivityUtils.isIntentAvailable(intent)) {
            intent.putExtra("KEY_READ_ONLY", false);
            intent.putExtra("KEY_MODEL", mLists.get(position));
            intent.putExtra("KEY_APPROVAL",true);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();  
        // Through the view binder, this sets mListView to null, so any handler running after this
        // sees null.
        ButterKnife.unbind(this);
    }

}
