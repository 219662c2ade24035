/*
 * Shows the objective evaluation results for one eid and tid pair as a list inside
 * EvalTheacherTheachDetailsActivity. onCreate reads the arguments. onActivityCreated builds the
 * list and adapter, shows the host activity's loading layout, and asks the role for the results
 * with this fragment as the callback. Both callbacks hide the loading layout. Success appends the
 * results and refreshes the adapter, and failure shows the response's alert text.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.EvalTheacherTheachDetailsActivity;
import com.obravik.xdet.adapter.EvalTheacherDetailsListViewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.EvaluateResult;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class EvalTheacherDetailstFragment extends BaseFragment implements DataParserComplete {
    private static final String TAG = "StudentEvalResultFragment";
    private View rootView;
    private List<EvaluateResult> itemData;
    private String eid;
    private String tid;
    private ListView listView;
    private EvalTheacherDetailsListViewAdapter listAdapter;
    private View loadLayout;
    /**
     * eid and tid are stored in the arguments under keys of the same names and read back in
     * onCreate.
     */
    public static EvalTheacherDetailstFragment newInstance(String eid,String tid) {
        EvalTheacherDetailstFragment fragment = new EvalTheacherDetailstFragment();
        Bundle bundle = new Bundle();
        bundle.putString("eid", eid);
        bundle.putString("tid",tid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_single_perf, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eid = getArguments().getString("eid");
        tid = getArguments().getString("tid");
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast ties this fragment to that activity, whose loadLayout serves as the loading
        // indicator.
        final EvalTheacherTheachDetailsActivity activity= (EvalTheacherTheachDetailsActivity)getActivity();
        loadLayout = activity.loadLayout;
        listView = (ListView) rootView.findViewById(R.id.perf_list);
        itemData = new ArrayList<>();
        listAdapter = new EvalTheacherDetailsListViewAdapter(getActivity(),itemData);
        listView.setAdapter(listAdapter);
        LogUtils.e(TAG, "onActivityCreated");
        initItemData();
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "onResume");
    }

    private void initItemData() {
        loadLayout.setVisibility(View.VISIBLE);
        app.getRole().getObjectiveResults(eid, tid, this);
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        loadLayout.setVisibility(View.INVISIBLE);
        // The result is cast without a check and added to the list given to the adapter, and then
        // the adapter is told to redraw.
        List<EvaluateResult> tempItemData = (List<EvaluateResult>) object;
        itemData.addAll(tempItemData);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.INVISIBLE);
        AppMsg.makeText(getActivity(), response.alertString(), AppMsg.STYLE_INFO).show();
    }

}
