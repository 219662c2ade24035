/*
 * Shows one class's attendance records in a paged pull-to-refresh list for a class-teacher role.
 * The class id comes from the arguments set by `newInstance`. `onActivityCreated` builds the list
 * and requests page 1. Pull-down reloads page 1 and replaces the list, while pull-up requests the
 * next page and appends it. Results arrive through the `DataParserComplete` callbacks, which hide
 * the host activity's loading layout and end the refresh animation.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.ClassAttenActivity;
import com.obravik.xdet.adapter.AttenListViewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeacherAttence;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

/**
 * 班主任考勤信息
 */

public class ClassAttenceFragment extends BaseFragment implements DataParserComplete,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = "ClassAttenceFragment";
    private String cid;
    private View rootView;
    private PullToRefreshListView attenceListview;
    private AttenListViewAdapter adapter;
    private ArrayList<TeacherAttence> attences;
    /**
     * One-based number of the page last requested; the failure callback rolls it back after an
     * unsuccessful pull-up.
     */
    private int pageIndex = 1;
    private View loadLayout;

    /**
     * The class id travels in the arguments bundle, so `onCreate` can read it again when the
     * fragment is recreated.
     */
    public static ClassAttenceFragment newInstance(String cid){
        ClassAttenceFragment fragment = new ClassAttenceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid",cid);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cid = getArguments().getString("cid");
        LogUtils.e(TAG,"cid="+cid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_class_attence, container, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ClassAttenActivity activity = (ClassAttenActivity) getActivity();
        // Borrows the host's loading layout, so the fragment only works inside
        // `ClassAttenActivity`.
        loadLayout = activity.loadLayout;
        attences = new ArrayList<>();
        attenceListview = (PullToRefreshListView) rootView.findViewById(R.id.class_atten_list);

        adapter = new AttenListViewAdapter(getActivity(),attences,imageLoader,options,animateFirstListener);
        attenceListview.setAdapter(adapter);
        attenceListview.setOnRefreshListener(this);

        loadAttenceRecords(pageIndex);
    }

    private void loadAttenceRecords(int index) {
        loadLayout.setVisibility(View.VISIBLE);
        // Requires the current role to be a `ClassTeacher`. The page number is sent as a string,
        // so page 2 becomes "2".
        ClassTeacher teacher = (ClassTeacher) app.getRole();
        teacher.getClassAttenceRecords(cid,"" + index, this);
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        loadLayout.setVisibility(View.GONE);
        ArrayList<TeacherAttence> arrayList = (ArrayList<TeacherAttence>) object;
        // Existing rows are dropped only when the current refresh is a pull from the start.
        // Otherwise new rows are appended, as on the first load into the empty list.
        if(attenceListview.getMode() != null){
            if(PullToRefreshBase.Mode.PULL_FROM_START == attenceListview.getCurrentMode()) {
                attences.clear();
            }
        }
        attences.addAll(arrayList);
        adapter.notifyDataSetChanged();
        attenceListview.onRefreshComplete();
    }

    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.GONE);
        // A failed pull-up undoes its increment, but never below page 1. For example, page 3 fails
        // and `pageIndex` goes back to 2.
        if (PullToRefreshBase.Mode.PULL_FROM_END == attenceListview.getCurrentMode() && pageIndex > 1) {
            pageIndex--;
        }
        if (response.getError() == Response.ResponseError.exce_error) {
            // An `exce_error` response shows an empty-list message in the list; any other error
            // shows its alert text as an info message.
            ListviewUtils.setEmptyPullToRefreshListView(getActivity(), attenceListview, "暂时没有考勤数据");
        } else {
            AppMsg.makeText(getActivity(), response.alertString(), AppMsg.STYLE_INFO).show();
        }
        attenceListview.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1; `parserCompleteSuccess` then clears the old rows.
        pageIndex = 1;
        loadAttenceRecords(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page index advances before the request and is rolled back if it fails, so the
        // next pull-up retries that page.
        pageIndex++;
        loadAttenceRecords(pageIndex);
    }
}
