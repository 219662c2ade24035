/*
 * Shows one student's evaluation results as a list beneath a header that holds the evaluation's
 * name. onCreate reads the ids and names from the arguments and builds a Student from them, the
 * role's code and school id, and a stored login name. onActivityCreated then sets up the header,
 * the list and the adapter, and starts the request with this fragment as the callback. The reply
 * arrives in parserCompleteSuccess or parserCompleteFail, and both hide the loading layout
 * borrowed from the host activity.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.common.utils.PerferencesUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.EvalResultDetailsActivity;
import com.obravik.xdet.adapter.EvalResultDetailsListViewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.entity.StudentEvaluationResult;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class        EvalResultDetailsFragment extends BaseFragment implements  DataParserComplete {
    private static final String TAG = "StudentEvalResultFragment";
    private View rootView;
    private TextView evaNameText;
    private List<StudentEvaluationResult> resultsData;
    private String eid;
    private String tid;
    private String evaName;
    private ListView listView;
    private EvalResultDetailsListViewAdapter listAdapter;
    private View headerView;
    private Student student;
    private View loadLayout;

    /**
     * eid is stored under the key "id", which onCreate reads back; tid, sid, name and evaName use
     * keys of their own names.
     */
    public static EvalResultDetailsFragment newInstance(String eid, String tid, String sid, String name,String evaName) {
        EvalResultDetailsFragment fragment = new EvalResultDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", eid);
        bundle.putString("tid", tid);
        bundle.putString("sid", sid);
        bundle.putString("name", name);
        bundle.putString("evaName", evaName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.eval_result_details, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eid = getArguments().getString("id");
        tid = getArguments().getString("tid");
        String sid = getArguments().getString("sid");
        String name = getArguments().getString("name");
        evaName  = getArguments().getString("evaName");
        // Reads the secure preference keyed by the school id plus "LastNameAndPwd" and keeps only
        // the part before the first '|' as the login name.
        String loginName = PerferencesUtils.readSecureString(getContext(), app.getRole().getSchoolId() + "LastNameAndPwd", "").split("\\|")[0];
        student = new Student(getActivity(), sid, name, app.getRole().getCode(), app.getRole().getSchoolId(), loginName);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast ties this fragment to EvalResultDetailsActivity, whose loadLayout serves as
        // this fragment's loading indicator.
        final EvalResultDetailsActivity activity = (EvalResultDetailsActivity)getActivity();
        loadLayout = activity.loadLayout;
        listView = (ListView) rootView.findViewById(R.id.eval_list);
        // The header is added before setAdapter, because older ListView versions accept header
        // views only before an adapter is set.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.student_evaluation_result_header, null);
        listView.addHeaderView(headerView);
        evaNameText = (TextView)headerView.findViewById(R.id.eval_term);
        evaNameText.setText(evaName);
        // resultsData is filled only by parserCompleteSuccess, and the adapter is notified after
        // each fill.
        resultsData = new ArrayList<>();
        listAdapter = new EvalResultDetailsListViewAdapter(getActivity(), resultsData);
        listView.setAdapter(listAdapter);
        initEvalResult();
    }

    private void initEvalResult() {
        // The loading layout stays visible until one of the two callbacks hides it.
        loadLayout.setVisibility(View.VISIBLE);
        student.getStudentEvaluationResult(eid, tid, this);
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        loadLayout.setVisibility(View.INVISIBLE);
        // The result object is cast without a check, appended to the list given to the adapter,
        // and then the adapter is notified.
        List<StudentEvaluationResult> tmepResultsData = (List<StudentEvaluationResult>) object;
        resultsData.addAll(tmepResultsData);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.INVISIBLE);

        // For exce_error no message is shown; any other error shows the response's alert text.
        if(response.getError()==Response.ResponseError.exce_error){
        }else{
            AppMsg.makeText(getActivity(), response.alertString(), AppMsg.STYLE_INFO).show();
        }

    }
}
