/*
 * Shows a student's score-based course choices for one selective course and opens the screen for
 * adding another. onCreate builds a non-selectable list header with the course name, the student's
 * name and code and the status labels, plus a footer holding an add button. It then requests the
 * table from the current role. parserCompleteSuccess stores the reply in result, fills the max and
 * min labels and refills the rows, and taps on the footer or its button do nothing until that
 * reply has arrived. A broadcast receiver registered in onCreate and unregistered in onDestroy
 * marks the choice as submitted and reloads.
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
import com.obravik.xdet.adapter.ScoreCourseAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.ScoreCourse;
import com.obravik.xdet.entity.ScoreCourseResult;
import com.obravik.xdet.entity.SelectiveCourse;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.entity.StudentBasic;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScoreChooseTableActivity extends BaseActivity implements AdapterView.OnItemClickListener, DataParserComplete, View.OnClickListener {

    private final static String TAG = "ScoreChooseTableActivity";
    private SelectiveCourse selectiveCourse;
    private ListView listview;
    private ScoreCourseAdapter adapter;
    private TextView selectiveCourseName;
    private TextView studentNameText;
    private TextView studentCodeText;
    private TextView statusText;
    private TextView maxCountText;
    private TextView minCountText;
    private TextView postStatusText;
    private List<ScoreCourse> scoreCourses;
    private View listHeaderView;
    private Button addButton;
    private LinearLayout loadLayout;
    private View listFooterView;
    /**
     * Last successful reply; null until the first load succeeds, and it gates addCourseMeth
     * because the max and min passed on come from it.
     */
    private ScoreCourseResult result;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_choosetable);
        // chooseTaber is a field created with the activity, so it exists here; onDestroy
        // unregisters the same object.
        BroadCastUtils.registerMyReceiver(this, "com.douwong.common.scorechoosetable", chooseTaber);
        selectiveCourse = (SelectiveCourse) getIntent().getExtras().get("Selective");
        inntActionBar();
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.selective_course_detail_list_header, null);
        listFooterView = LayoutInflater.from(this).inflate(R.layout.choose_table_list_bottom, null);
        // The footer height is a fixed 160, in pixels, since AbsListView.LayoutParams takes raw
        // pixel sizes.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                160);
        listFooterView.setLayoutParams(lp);
        addButton = (Button) listFooterView.findViewById(R.id.add_bto);
        loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
        scoreCourses = new ArrayList<ScoreCourse>();
        adapter = new ScoreCourseAdapter(this, scoreCourses);
        listview = (ListView) findViewById(R.id.choose_table_list);
        // Passing false makes the header not selectable, but it still takes list position 0, so
        // course rows start at position 1.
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
        // The current role must be a Student, or this cast throws ClassCastException; the student
        // code is set only when basic info exists, the name always.
        Student student = (Student) app.getRole();
        StudentBasic sBasic = student.getStudentBasic();
        if (sBasic != null)
            studentCodeText.setText(sBasic.getStudentCode());
        studentNameText.setText(app.getRole().getUserName());
        // For an ended course the status label is set, and any submit type other than submitted
        // shows the unsubmitted label; otherwise the status label keeps its layout text and only
        // the two known submit types change the submit label.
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
        initScoreChoose();
    }


    private void initScoreChoose() {
        loadLayout.setVisibility(View.VISIBLE);
        app.getRole().getScoreChooseTable(selectiveCourse.getSelectiveID(), this);
    }

    private void inntActionBar() {

        getSupportActionBar().setTitle("赋分选课");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:

                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(chooseTaber);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With three course rows the header is position 0, the rows 1 to 3 and the footer 4, so
        // only a tap at 4 opens the add screen and row taps do nothing.
        if (result != null) {
            // the footer sits after the header and all course rows
            if (position == (scoreCourses.size() + 1))
                addCourseMeth();
        }
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        loadLayout.setVisibility(View.GONE);
        // Replacing result on every load means a reload after the broadcast also refreshes the max
        // and min used by addCourseMeth.
        result = (ScoreCourseResult) object;
        maxCountText.setText("最多：" + result.getMax() + "门");
        minCountText.setText("最少：" + result.getMin() + "门");
        // An empty reply clears the rows already shown.
        if (result.getScoreCourses().size() != 0) {
            scoreCourses.clear();
            List<ScoreCourse> tempData = result.getScoreCourses();
            scoreCourses.addAll(tempData);
            adapter.notifyDataSetChanged();
        } else {
            scoreCourses.clear();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.GONE);
        // On failure the previous result and rows are kept, so adding stays possible if an earlier
        // load succeeded.
        AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
    }

    /**
     * Fires for the action registered in onCreate: sets the submitted label first, then reloads so
     * counts and rows follow the server.
     */
    BroadcastReceiver chooseTaber = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            postStatusText.setText("已提交");
            postStatusText.setTextColor(getResources().getColor(R.color.light_blue));
            initScoreChoose();
        }
    };

    private void addCourseMeth() {
        // Adding is allowed only while the course status is going; any other status shows an ended
        // message instead.
        if (selectiveCourse.getStatus() == SelectiveCourse.SelectiveStatus.going) {
            // Keyed by each row's cid and holding its id and score, so rows sharing a cid keep
            // only the last one; rows (c1, id1, 80) and (c2, id2, 20) give {c1: {id: id1, score:
            // 80}, c2: {id: id2, score: 20}}.
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            for (int i = 0; i < scoreCourses.size(); i++) {
                ScoreCourse scoreCourse = scoreCourses.get(i);
                HashMap<String, String> cidAndscore = new HashMap<>();
                cidAndscore.put("id", scoreCourse.getId());
                cidAndscore.put("score", scoreCourse.getScore());
                hashMap.put(scoreCourse.getCid(), cidAndscore);
            }


            Intent intent = new Intent(this, RobScoreTableActivity.class);
            intent.putExtra("eid", selectiveCourse.getSelectiveID());
            // result is non-null here; both onItemClick and onClick check it before calling.
            intent.putExtra("max", result.getMax());
            intent.putExtra("min", result.getMin());
            Bundle b = new Bundle();
            // HashMap is Serializable, so the nested map travels in the bundle under "hashMap"
            // beside eid, max and min.
            b.putSerializable("hashMap", hashMap);
            intent.putExtras(b);
            startActivity(intent);

        } else {
            AppMsg.makeText(this, "本次选课已经结束", AppMsg.STYLE_INFO).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the add button inside the footer; a tap on the footer row itself goes through
        // onItemClick.
        if (result != null)
            addCourseMeth();
    }
}
