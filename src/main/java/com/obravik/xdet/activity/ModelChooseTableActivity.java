/*
 * Shows a student's module course choices for one selective course passed in the launching intent,
 * with a header of student and status details and a footer that leads to adding courses. onCreate
 * builds the list and fills the header from the course and the current role. initModelChoose then
 * requests the choice table with this activity as callback, and parserCompleteSuccess stores the
 * result and refills the shared modelCourses list that the adapter reads. The footer row and its
 * button both go through addCourseMeth, which reads max and min from a loaded result. A broadcast
 * on the registered action marks the status as submitted and reloads the table.
 */
package com.obravik.xdet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.common.utils.BroadCastUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ModelCourseAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.ModelCourse;
import com.obravik.xdet.entity.ModelCourseResult;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.SelectiveCourse;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.entity.StudentBasic;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ModelChooseTableActivity extends BaseActivity implements AdapterView.OnItemClickListener, DataParserComplete, View.OnClickListener {
    private static final String TAG = "ModelChooseTableActivity";
    private ListView listview;
    private View listHeaderView;
    private View listFooterView;
    private ModelCourseAdapter adapter;
    private TextView selectiveCourseName;
    private TextView studentNameText, studentCodeText, statusText, postStatusText, maxCountText, minCountText;
    private SelectiveCourse selectiveCourse;
    private LinearLayout loadLayout;
    /**
     * The same list object is handed to the adapter, so it must be changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private List<ModelCourse> modelCourses;
    /**
     * Stays null until the first successful load; onItemClick checks it before taking the add
     * path.
     */
    private ModelCourseResult result;
    private Button addButton;

    /**
     * Runs when the action registered in onCreate is broadcast: it shows the submitted label in
     * light blue and requests the table again.
     */
    BroadcastReceiver chooseTaber = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            postStatusText.setText("已提交");
            postStatusText.setTextColor(getResources().getColor(R.color.light_blue));
            initModelChoose();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_choosetable);
        // Paired with the unregisterReceiver call in onDestroy; both must use this same receiver
        // object.
        BroadCastUtils.registerMyReceiver(this, "com.douwong.common.modelchoosetable", chooseTaber);
        // The extras must carry a SelectiveCourse under this key; a missing bundle throws here,
        // and a missing value throws at the first use of selectiveCourse.
        selectiveCourse = (SelectiveCourse) getIntent().getExtras().get("Selective");//上个界面传过来的数据
        inntActionBar();
        listHeaderView = LayoutInflater.from(this)
                .inflate(R.layout.selective_course_detail_list_header, null);
        listFooterView = LayoutInflater.from(this)
                .inflate(R.layout.choose_table_list_bottom, null);
        // Full width and a fixed height of 160 pixels; AbsListView params are used because the
        // view is placed inside the ListView.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 160);
        listFooterView.setLayoutParams(lp);
        addButton = (Button) listFooterView.findViewById(R.id.add_bto);
        loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
        modelCourses = new ArrayList<ModelCourse>();
        adapter = new ModelCourseAdapter(this, modelCourses);
        listview = (ListView) findViewById(R.id.choose_table_list);
        // The header is added as not selectable, so it takes position 0 but ignores clicks; the
        // footer follows the last course row, and both are added before setAdapter.
        listview.addHeaderView(listHeaderView, null, false);
        listview.addFooterView(listFooterView);
        listview.setAdapter(adapter);

        selectiveCourseName = (TextView) listHeaderView.findViewById(R.id.term);
        selectiveCourseName.setText(selectiveCourse.getName());
        studentNameText = (TextView) listHeaderView.findViewById(R.id.stu_name);
        studentCodeText = (TextView) listHeaderView.findViewById(R.id.stu_no);
        statusText = (TextView) listHeaderView.findViewById(R.id.status);
        postStatusText = (TextView) listHeaderView.findViewById(R.id.postStatus);
        maxCountText = (TextView) listHeaderView.findViewById(R.id.wait_choose);
        minCountText = (TextView) listHeaderView.findViewById(R.id.end_choose);

        // The cast requires the logged-in role to be a Student; the code is set only when basic
        // info exists, while the name always comes from the role.
        StudentBasic sBasic = ((Student) app.getRole()).getStudentBasic();
        if (sBasic != null) {
            studentCodeText.setText(sBasic.getStudentCode());
        }
        studentNameText.setText(app.getRole().getUserName());
        // An ended course shows the submitted label for submited and the not-submitted label for
        // any other type; an ongoing course sets the label only for submited and unsubmit, leaving
        // the layout's own text for any other type.
        if (selectiveCourse.getStatus() == SelectiveCourse.SelectiveStatus.end) {
            statusText.setText("已结束");
            if (selectiveCourse.getSubmitType() == SelectiveCourse.SubmitType.submited) {
                postStatusText.setText("已提交");
                postStatusText.setTextColor(getResources().getColor(R.color.light_blue));
            } else {
                postStatusText.setText("未提交");
                postStatusText.setTextColor(getResources().getColor(R.color.red));
            }
        } else {
            if (selectiveCourse.getSubmitType() == SelectiveCourse.SubmitType.submited) {
                postStatusText.setText("已提交");
                postStatusText.setTextColor(getResources().getColor(R.color.light_blue));
            } else if (selectiveCourse.getSubmitType() == SelectiveCourse.SubmitType.unsubmit) {
                postStatusText.setText("未提交");
                postStatusText.setTextColor(getResources().getColor(R.color.red));
            }
        }
        listview.setOnItemClickListener(this);
        addButton.setOnClickListener(this);
        initModelChoose();
    }

    /**
     * Shows the loading layout and asks the role for this course's table; the answer arrives in
     * parserCompleteSuccess or parserCompleteFail. Called on create and again on each broadcast.
     */
    private void initModelChoose() {
        loadLayout.setVisibility(View.VISIBLE);
        app.getRole().getModelChooseTable(selectiveCourse.getSelectiveID(), this);
    }

    private void inntActionBar() {
        getSupportActionBar().setTitle("模块选课");
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // the footer sits after the header and all course rows
        if (result != null && position == modelCourses.size() + 1) {
            addCourseMeth();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(chooseTaber);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;

    }

    /**
     * Only an ongoing course opens the add screen; otherwise an info message is shown. The current
     * row ids are joined with commas and sent with the course id and the result's max and min.
     * Example: ids 3 and 7 give "3,7," and the trailing comma is cut to "3,7"; with no rows idStr
     * stays empty and the cut is skipped.
     */
    private void addCourseMeth() {
        if (selectiveCourse.getStatus() == SelectiveCourse.SelectiveStatus.going) {
            String idStr = "";
            for (int i = 0; i < modelCourses.size(); i++) {
                ModelCourse course = modelCourses.get(i);
                idStr = idStr + course.getId() + ",";
            }
            if (idStr.length() > 0) {
                idStr = idStr.substring(0, idStr.length() - 1);
            }
            Intent intent = new Intent(this, RobModelTableActivity.class);
            intent.putExtra("eid", selectiveCourse.getSelectiveID());
            intent.putExtra("max", result.getMax());
            intent.putExtra("min", result.getMin());
            intent.putExtra("idStr", idStr);
            startActivity(intent);
        } else {
            AppMsg.makeText(this, "本次选课已经结束", AppMsg.STYLE_INFO).show();
        }
    }


    /**
     * The footer button shares the add path with a click on the footer row.
     */
    @Override
    public void onClick(View v) {
        if (result != null) {
            addCourseMeth();
        }
    }


    @Override
    public void parserCompleteSuccess(Object object) {
        loadLayout.setVisibility(View.GONE);
        result = (ModelCourseResult) object;
        maxCountText.setText("最多：" + result.getMax() + "门");
        minCountText.setText("最少：" + result.getMin() + "门");
        modelCourses.clear();
        if (result.getModelCourses().size() != 0) {
            List<ModelCourse> tempData = result.getModelCourses();
            modelCourses.addAll(tempData);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.GONE);
        AppMsg.makeText(this, "加载失败", AppMsg.STYLE_INFO).show();
    }
}
