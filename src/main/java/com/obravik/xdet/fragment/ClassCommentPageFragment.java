/*
 * Lists a class's students for a class-teacher role and opens the comment-writing screen for the
 * tapped student. Class and `yid` values come from the arguments set by `newInstance`. After the
 * student list loads, a second request fetches the ids of students already commented for that
 * class and `yid`. Both lists feed the same adapter, and failures of either request leave the list
 * unchanged without a message.
 */
package com.obravik.xdet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obravik.xdet.R;
import com.obravik.xdet.activity.WriteCommentActivity;
import com.obravik.xdet.adapter.ClassCommentAdapter;
import com.obravik.xdet.entity.ClassStudent;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ClassCommentPageFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataParserComplete{
    private static final String TAG = "SchoolNewFragment";
    private View rootView;
    private ListView listView;
    private ClassCommentAdapter commentAdapter;
    private List<ClassStudent> studentData;
    /**
     * Filled by the second request and shared with the adapter alongside `studentData`.
     */
    private List<String> commentId;
    private long lastClick;
    private String cid;
    private String yid;
    private int pageIndex;

    /**
     * Both values are stored in the arguments bundle and read back in `onCreate`, then forwarded
     * to the comment screen.
     */
    public static ClassCommentPageFragment newInstance(String cid,String yid){
        ClassCommentPageFragment fragment = new ClassCommentPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid",cid);
        bundle.putString("yid",yid);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_class_comment, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cid = getArguments().getString("cid");
        yid = getArguments().getString("yid");
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) rootView.findViewById(R.id.commentList);
        studentData = new ArrayList<ClassStudent>();
        commentId = new ArrayList<String>();
        commentAdapter = new ClassCommentAdapter(getActivity(),studentData,commentId,imageLoader,options,animateFirstListener);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(this);
        initStudentData();
    }



    private void initStudentData() {
        ( (ClassTeacher)app.getRole()).getClassStudentsByClassTeacher(cid, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header views, so the click position indexes `studentData` directly.
        ClassStudent student = studentData.get(position);
        Intent intent = new Intent(getActivity(),WriteCommentActivity.class);
        // The write screen receives the `yid`, the class id, and the tapped student's id and name.
        intent.putExtra("yid",yid);
        intent.putExtra("cid",cid);
        intent.putExtra("sid",student.getStudentID());
        intent.putExtra("name",student.getStudentName());
        getActivity().startActivity(intent);
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        List<ClassStudent> tempStudentData = (List<ClassStudent>) object;
        studentData.addAll(tempStudentData);
        // Commented ids are requested only after the students arrive, so the adapter first shows
        // the students and is notified again once the ids are known.
        commentAdapter.notifyDataSetChanged();
        ((ClassTeacher)app.getRole()).getCommentedStudents(cid, yid, new DataParserComplete() {
            @Override
            public void parserCompleteSuccess(Object object) {
                List<String> tempIdData = (List<String>) object;
                commentId.addAll(tempIdData);
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void parserCompleteFail(Response response) {
            }
        });
    }

    @Override
    public void parserCompleteFail(Response response) {
    }
}
