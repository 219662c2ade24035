/*
 * Lists the students of one class during an evaluation, marks which of them are already evaluated,
 * and shows a count of evaluated and waiting students. Loading happens in two steps.
 * onActivityCreated asks the role for the class's students with this fragment as the callback, and
 * parserCompleteSuccess then calls parserEvalStudent, which fetches the evaluated students for the
 * same eid, gid and class. Both lists go to one adapter and are only ever updated in place. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy, and it reruns
 * parserEvalStudent when the evaluation-change action arrives. Tapping a student opens
 * EvalStudentOptionActivity with the ids, the student, whether that student is already evaluated,
 * and the isGoing flag.
 */
package com.obravik.xdet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.EvalStudentDetalisActivity;
import com.obravik.xdet.activity.EvalStudentOptionActivity;
import com.obravik.xdet.adapter.EvalStuFragmentListAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.ClassStudent;
import com.obravik.xdet.entity.EvaluatedStudent;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class EvalStudentFragment extends BaseFragment implements AdapterView.OnItemClickListener,  DataParserComplete {
    private static final String TAG = "StudentEvalResultFragment";
    private View rootView;
    private List<ClassStudent> studentsData;
    private String classId;
    private ListView listView;
    private View loadLayout;
    private EvalStuFragmentListAdapter listAdapter;
    private String eid;
    private String gid;
    private ArrayList<EvaluatedStudent> evaluatedStudents;
    private boolean isGoing; //是否是进行中
    private TextView eval_number_text;
    private boolean dataChange=false;

    /**
     * classid is stored under "id", which onCreate reads back into classId.
     */
    public static EvalStudentFragment newInstance(String classid, String eid,String gid,boolean isGoing) {
        EvalStudentFragment fragment = new EvalStudentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", classid);
        bundle.putString("eid", eid);
        bundle.putString("gid", gid);
        bundle.putBoolean("isGoing",isGoing);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_eval_stu, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregisterReceiver call in onDestroy, so the receiver spans the
        // fragment's whole life, not just its view.
        BroadCastUtils.registerMyReceiver(getActivity(),
                "com.douwong.common.eval.student.change", myEvalBroadCast);
        classId = getArguments().getString("id");
        eid=getArguments().getString("eid");
        gid=getArguments().getString("gid");
        isGoing = getArguments().getBoolean("isGoing");
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast ties this fragment to EvalStudentDetalisActivity, whose loadLayout serves as
        // the loading indicator here.
        EvalStudentDetalisActivity activity= (EvalStudentDetalisActivity)getActivity();
        loadLayout = activity.loadLayout;
        listView = (ListView) rootView.findViewById(R.id.eval_list);
        eval_number_text  = (TextView)rootView.findViewById(R.id.eval_number_text);
        studentsData = new ArrayList<>();
        evaluatedStudents = new ArrayList<EvaluatedStudent>();
        // The adapter gets both studentsData and evaluatedStudents. In this code both lists are
        // only cleared or added to, never reassigned, and each change is followed by
        // notifyDataSetChanged.
        listAdapter = new EvalStuFragmentListAdapter(getActivity(),studentsData,evaluatedStudents,imageLoader,options,animateFirstListener);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        initClassStudentData();
    }

    private void initClassStudentData() {
        loadLayout.setVisibility(View.VISIBLE);
        app.getRole().getClassStudents(classId, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as the index, because this list adds no header views.
        ClassStudent student = studentsData.get(position);
        Intent intent=new Intent(getActivity(), EvalStudentOptionActivity.class);
        intent.putExtra("eid",eid);
        intent.putExtra("tid",classId);
        intent.putExtra("gid",gid);
        intent.putExtra("uid",student.getStudentID());
        intent.putExtra("name",student.getStudentName());
        // This is a linear search by student id over the evaluated list. For example, if the
        // tapped student's id matches the second evaluated entry, the loop stops there with
        // evalTag true; with no evaluated students it stays false.
        boolean evalTag=false;
        for(int i=0;i<evaluatedStudents.size();i++){
            if(evaluatedStudents.get(i).getStudentID().equals(student.getStudentID())){
                evalTag=true;
                break;
            }
        }
        intent.putExtra("evalTag",evalTag);
        intent.putExtra("isGoing",isGoing);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(myEvalBroadCast);
    }
    /*
	 * 广播监听
	 */
    private BroadcastReceiver myEvalBroadCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the evaluation-change action triggers a reload of the evaluated list.
            if (intent.getAction().equals("com.douwong.common.eval.student.change")) {
                LogUtils.e(TAG,"接收到com.douwong.common.eval.student.change广播");
                parserEvalStudent();
            }
        }
    };

    public void parserEvalStudent(){
        // The list is cleared before the request, so the reply replaces the old marks instead of
        // adding to them.
        evaluatedStudents.clear();
        app.getRole().getEvaluatedStudens(eid, gid, classId, new DataParserComplete() {
            @Override
            public void parserCompleteSuccess(Object object) {
                ArrayList<EvaluatedStudent> tempEvaluatedStudents = (ArrayList<EvaluatedStudent>) object;
                evaluatedStudents.addAll(tempEvaluatedStudents);
                // The waiting count is the class size minus the evaluated count; for example, 30
                // students with 12 evaluated shows 12 evaluated and 18 waiting.
                int waitEvalCount = studentsData.size() - evaluatedStudents.size();
                eval_number_text.setVisibility(View.VISIBLE);
                eval_number_text.setText("已评" + evaluatedStudents.size() + "人 ,待评" + waitEvalCount + "人");
                listAdapter.notifyDataSetChanged();
            }

            // A failed lookup hides the count text and shows the error message.
            @Override
            public void parserCompleteFail(Response response) {
                eval_number_text.setVisibility(View.GONE);
                AppMsg.makeText(getActivity(), response.alertString(), AppMsg.STYLE_INFO).show();
            }
        });
        // This runs after getEvaluatedStudens returns. If the reply comes later, the text shows 0
        // evaluated with every student waiting until the success callback overwrites it.
        eval_number_text.setText("已评"+0+"人 ,待评" +studentsData.size() + "人");
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Step one of the load: the class students arrive first, so the evaluated lookup that follows
     * counts against the full class size.
     */
    @Override
    public void parserCompleteSuccess(Object object) {
        loadLayout.setVisibility(View.INVISIBLE);
        List<ClassStudent> tempStudentData = (List<ClassStudent>) object;
        studentsData.addAll(tempStudentData);
        parserEvalStudent();
    }

    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.INVISIBLE);
        eval_number_text.setVisibility(View.GONE);
        // exce_error is treated as an empty class and gets a no-students empty view; any other
        // error shows the alert text.
        if(response.getError()==Response.ResponseError.exce_error){
            ListviewUtils.setEmptyListView(getActivity(), listView, "没有学生数据");
        }else{
            AppMsg.makeText(getActivity(), response.alertString(), AppMsg.STYLE_INFO).show();
        }
    }
}
