/*
 * Shows a paged, pull-to-refresh list of the user's own approval items and opens each one
 * read-only in a detail screen chosen by its flow type. Page 0 is requested in onActivityCreated,
 * on pull-down, on the error view's retry, on a refresh event and after a reply-detail success
 * event, and pull-up asks for the next page. initArticle only sends the request, and the tagged
 * handlers apply the reply. Success replaces the rows when offset is 0 and appends them otherwise,
 * and failure shows a message and steps offset back.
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
import com.obravik.xdet.entity.ApprovalReplyModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.simple.eventbus.Subscriber;

/**
 * Serves as the list's item click listener and as the retry listener of the base class's error
 * view.
 */
public class ApprovalMyFragment extends BaseLoadingFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener,Serializable {
    /**编号 */
    private static final String KEY_ID = "KEY_ID";

    @Bind(R.id.lv_approval_list)
    PullToRefreshListView mListView;

    /**
     * The page last requested. Pull-up adds one, a failed later page takes one away, and 0 makes
     * the next successful reply replace the rows.
     */
    private int offset = 0;
    private ApprovalListAdapter mAdapter;
    private ArrayList<ApprovalModel> mLists;
    private View rootView;
    private  int keyid = -1;

    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * The id goes into the arguments bundle, which onCreateView reads, so instances must come from
     * here or getArguments() is null there.
     */
    public static ApprovalMyFragment newInstance(int id) {
        ApprovalMyFragment approvalFragment = new ApprovalMyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        approvalFragment.setArguments(bundle);
        return approvalFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_approval;
    }
    
    /**
     * Any event under this tag reloads the list from page 0. The reply model passed in is not
     * read.
     */
    @Subscriber(tag = "TAG_HTTP_GETREPLYDETAIL_SUCCESS")
    void onFooterDataBackSuccess(ApprovalReplyModel models) {
        offset = 0;
        initArticle(offset);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // mListView is bound by the base inside this call, so it is usable only afterwards.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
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
                        offset = 0;
                        initArticle(offset);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Advanced before the reply; a failed page steps it back so the next
                        // pull-up requests that page again.
                        offset++;
                        initArticle(offset);
                    }

                });

        // Re-attaches the retry listener, because the base inflated the error view before this
        // fragment supplied one.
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
        // First request, made while the base shows its loading view.
        initArticle(offset);
    }

    private void initArticle(int offset){
        // Requests the user's own list through getApprovalListMy rather than getApprovalList.
        app.getRole().getApprovalListMy(offset);
    }
 

    /**
     * Example: offset 0 with 5 models leaves exactly those 5. A following page at offset 1 with 5
     * more gives 10 rows.
     */
    @Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_MY_SUCCESS")
    public void onApprovalListBack(ApprovalModel[] models) {
        if(offset == 0) {
            mLists.clear();
        }
        mLists.addAll(Arrays.asList(models));
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();

        if (mLists == null || mLists.size() == 0) {
            setStateSuccess();
        } else {
            setStateSuccess();
        }

    }

    @Override
    public void onClick(View v) {
        // Retry from the error image: returns to the loading view and reloads from page 0.
        if(v.getId() == R.id.iv_include_net_error){
            setStateLoading();
            offset = 0;
            initArticle(offset);
        }
        
    }

    @Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_MY_FAIL")
    public void onApprovalListBackFail(String fail) {
        // The error check runs before offset is stepped back. A failed page-0 load shows the error
        // view, while a failed first pull-up (offset 1) keeps the rows and resets offset to 0.
        if (isRefresh() || offset == 0) {
            setStateNetError();
        }
        if (offset > 0) {
            offset--;
        }
        DialogManager.getInstance().showAutoDismissBottomMsg("数据请求失败");
        mListView.onRefreshComplete();
    }
    @Subscriber(tag = "com.jbxx.net.TAG_APPROVAL_REFRESH_MY")
    public void onRefreshNeeded(String msg) {
        offset = 0;
        initArticle(offset);
    }

    private boolean isRefresh() {
        // True only in PULL_FROM_START mode. The check guards against the null left by unbind in
        // onDestroyView.
        return mListView != null && mListView.getMode() != null 
                && PullToRefreshBase.Mode.PULL_FROM_START == mListView.getMode();
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Removes header rows from the tapped position so it indexes mLists. Example: with one
        // header, position 1 maps to index 0.
        if (mListView != null && mListView.getRefreshableView() != null
                && mListView.getRefreshableView().getHeaderViewsCount() > 0) {
            position = position
                    - mListView.getRefreshableView().getHeaderViewsCount();
        }
        Intent intent = new Intent();
        // This is the screen used for flow types not matched below.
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
        }
        // Opens with KEY_READ_ONLY true and no KEY_APPROVAL, and a type 9 item's flag is not
        // touched here.
        if (ActivityUtils.isIntentAvailable(intent)) {
            intent.putExtra("KEY_READ_ONLY", true);
            intent.putExtra("KEY_MODEL", mLists.get(position));
            startActivity(intent);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();  
        // Sets mListView to null through the view binder.
        ButterKnife.unbind(this);
    }
}
