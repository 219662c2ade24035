/*
 * Shows one tab of a paged, pull-to-refresh notice list, picked by the "position" argument:
 * position 0 asks the role for all notices and position 1 for the user's own. The first load, a
 * refresh and load-more all go through initNoticData with the current pageIndex, and the results
 * come back through parserCompleteSuccess or parserCompleteFail. On success, pages are merged into
 * noticData without duplicates, sorted and handed to the adapter. On a first page, it may also
 * open the notice named by the host activity's "pushNoticId" extra. A failure steps pageIndex
 * back, and tapping a row marks it read and opens its detail screen.
 */
package com.obravik.xdet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.common.utils.NoticDateComparator;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.NoticeDetailActivity;
import com.obravik.xdet.adapter.NewClassNoticeAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.DividerItemDecoration;
import com.obravik.xdet.entity.Notices;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeListFragment extends BaseFragment implements DataParserComplete,BaseQuickAdapter.OnItemClickListener{
	private static final String TAG = "NoticeListFragment";
    /**
     * Tab index read from the arguments in onCreateView; any value other than 0 or 1 makes
     * initNoticData send no request at all.
     */
    private int mPosition = 0;
    /**
     * One-based page counter shared by the refresh and load-more listeners and both callbacks;
     * parserCompleteSuccess treats pageIndex == 1 as "replace the list".
     */
    private int pageIndex = 1;
    private List<Notices> noticData;
    NewClassNoticeAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private  SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The position goes into the argument Bundle, not a field, so it is still there when the
     * system re-creates the fragment.
     */
    public static Fragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        NoticeListFragment mInstance = new NoticeListFragment();
        mInstance.setArguments(bundle);
        return mInstance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.comon_list, container, false);
        mPosition = getArguments().getInt("position", 0);
        mRecyclerView = (RecyclerView) rootview.findViewById(R.id.recler);
        mSwipeRefreshLayout = (SwipeRefreshLayout)rootview.findViewById(R.id.srf);
        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must exist before initView, because the adapter is built from it.
        noticData = new ArrayList<Notices>();
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(), 1);
        // initView has to run before initEvent, which attaches listeners to the mAdapter that
        // initView creates.
        initView();
        initEvent();
        // Every load passes this same udate value; only the page number changes between requests.
        initNoticData("19000101000000",pageIndex);
    }

    private void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.e(TAG,"setOnRefreshListener");
                // Going back to page 1 makes parserCompleteSuccess clear the old rows before
                // merging the new ones.
                pageIndex=1;
                initNoticData("19000101000000",pageIndex);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.e(TAG,"setOnLoadMoreListener");
                // The page is advanced before the request; if it fails, parserCompleteFail calls
                // padereduce so that a retry asks for the same page again.
                pageIndex++;
                initNoticData("19000101000000",pageIndex);
            }
        },mRecyclerView);
        mAdapter.setOnItemClickListener(this);
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty, (ViewGroup) mRecyclerView.getParent(),false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mAdapter = new NewClassNoticeAdapter(noticData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
    }

    private void initNoticData(String udate,int pindex) {
        LogUtils.e(TAG,"initNoticData");
        if (mPosition == 0) {
            app.getRole().getNoticesList(pindex, 0, udate, this);
        } else if (mPosition == 1){
            app.getRole().getMyNoticesList(pindex, 0, udate, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        LogUtils.e(TAG,"parserCompleteSuccess");
        // Stops the refresh spinner whichever kind of load this result answers.
        mSwipeRefreshLayout.setRefreshing(false);

        // Only a page-1 result replaces the content; later pages are appended to what is already
        // shown.
        if(mAdapter.getData() != null && pageIndex == 1){
            noticData.clear();
        }
        List<Notices> tempData = (List<Notices>) object;
        int size = 0;
        if (tempData!=null){
            size = tempData.size();
        }
        Log.e("NoticeListFragment",new Gson().toJson(tempData));
        for(int i = 0; i < size; i++) {
            Notices notice = tempData.get(i);
            // contains relies on Notices.equals, so a notice that shows up on two pages is kept
            // once.
            if(!noticData.contains(notice)) {
                noticData.add(notice);
            }
        }
        // Sorting after each merge keeps one date order across all the loaded pages, not just
        // within each page.
        Collections.sort(noticData, new NoticDateComparator());
        mAdapter.setNewData(noticData);

        // A page shorter than 10 is taken as the last one: 7 items end load-more at once, while
        // exactly 10 keep it on, and a following empty page (size 0) then ends it.
        if(size < 10) {
            mAdapter.loadMoreEnd(true);
        }
        // The push notice id is read from the hosting activity's intent on a first-page load and
        // removed once its notice is opened, so a later refresh does not open it again.
        if (getActivity() == null) {
            return;
        }
        String noticId =  getActivity().getIntent().getStringExtra("pushNoticId");

        // Opens the notice the push message pointed at, once it is in the first page
        if(pageIndex == 1 && noticId != null){
            for (int i = 0;i<noticData.size();i++) {
                if ((noticData.get(i).getNoticeID()).equals(noticId)) {
                    Notices notice = noticData.get(i);
                    String noticeID = notice.getNoticeID();
                    String userid = app.getRole().getUserID();
                    // The push path marks the notice read, and updates the chat badge count below,
                    // before it opens the detail screen.
                    iReadit(noticeID,userid);

                    Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                    intent.putExtra("noticeID", noticeID);
                    Log.e("url",app.getRole().getNoticeDetailURL(noticId));
                    intent.putExtra("url", app.getRole().getNoticeDetailURL(noticId));
                    ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(),noticId);
                    startActivity(intent);
                    getActivity().getIntent().removeExtra("pushNoticId");
                      break;

                }else {
                    continue;
                }
            }
        }
    }

    /**
     * Undoes one load-more step but never goes below page 1.
     */
    private void padereduce() {
        if (pageIndex > 1) {
            pageIndex--;
        }
    }
    @Override
    public void parserCompleteFail(Response response) {
        LogUtils.e(TAG,"parserCompleteFail");
        padereduce();
        mSwipeRefreshLayout.setRefreshing(false);
        // exce_error results show no message and leave the load-more state alone; any other error
        // shows its alert text and marks load-more as failed so the user can retry.
        if(response.getError()!= Response.ResponseError.exce_error) {
            AppMsg.makeText(getActivity(), response.alertString(), AppMsg.STYLE_INFO).show();
            if(mAdapter.getData() != null) {
                mAdapter.loadMoreFail();
            }
        }
    }


    /**
     * Forwards to the role; both the row-click path and the push path call it before opening the
     * detail screen.
     */
    public void iReadit(String noticeID,String userid){
        app.getRole().iReadit(noticeID,userid);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The clicked position is used directly as an index into noticData.
        Notices notice = noticData.get(position);
        String noticeID = notice.getNoticeID();
        String userid = app.getRole().getUserID();
        iReadit(noticeID,userid);

        Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
        intent.putExtra("url", app.getRole().getNoticeDetailURL(notice.getNoticeID()));
        // Unlike the push path, a click also passes the tab index to the detail screen.
        intent.putExtra("mPosition", mPosition);
        intent.putExtra("noticeID", noticeID);
        startActivity(intent);

    }
}
