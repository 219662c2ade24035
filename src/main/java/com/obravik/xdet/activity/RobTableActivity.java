/*
 * Shows the courses that can be taken in one timetable seat of a selective course and lets the
 * user pick or drop one. onCreate reads the course, the seat, a list of selected course IDs and a
 * class-to-score map from the intent extras, and hands them to the list adapter. It then asks the
 * current role to load the selectable courses, and the DataParserComplete callbacks fill the
 * shared list. postSelectiveCourse and postDeleteChooseTable send a pick or a drop. On success
 * they update the seat and the shared list and map in place, reload the rows and send a change
 * broadcast.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.RobTableListAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.SelectableCourseInfo;
import com.obravik.xdet.entity.SelectiveCourse;
import com.obravik.xdet.entity.SelectiveCourseSeat;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RobTableActivity extends BaseActivity implements AdapterView.OnItemClickListener, DataParserComplete {

    private ListView listview;
    private RobTableListAdapter adapter;
    private List<SelectableCourseInfo> courseInfos;
    private SelectiveCourse sCourse;
    private SelectiveCourseSeat sSeat;
    private LinearLayout loadLayout;
    private RelativeLayout progressLayout;
    private ProgressWheel pw;
    private ArrayList<String> selectedLists;
    private TextView give_score;
    private HashMap<String, String> scoreHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rob_table);
        // getExtras() is dereferenced without a null check, and selectedLists.toString() a few
        // lines down fails if the list extra is absent, so all four extras are required.
        sCourse = (SelectiveCourse) getIntent().getExtras().get("Selective");
        sSeat = (SelectiveCourseSeat) getIntent().getExtras().get("Seat");
        selectedLists = getIntent().getExtras().getStringArrayList("List");
        scoreHashMap = (HashMap<String, String>) getIntent().getExtras().get("Map");
        LogUtils.e("RobTableActivity Selected Lists:", selectedLists.toString());
        give_score = (TextView) findViewById(R.id.give_score);
        courseInfos = new ArrayList<SelectableCourseInfo>();
        initActionBar();
        initCourseData();
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        pw = (ProgressWheel) findViewById(R.id.pw_spinner);
        listview = (ListView) findViewById(R.id.rob_table_list);
        adapter = new RobTableListAdapter(this, courseInfos, sCourse, sSeat, app.getWeekAndPeriod(), selectedLists, scoreHashMap);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);

    }


    /**
     * Also looks up loadLayout, so it must run before either callback hides that view; each reload
     * reuses the course's selective and group IDs with the seat's day and period.
     */
    private void initCourseData() {
        loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
        app.getRole().getSelectableCourseInfo(sCourse.getSelectiveID(), sCourse.getGroupID(), sSeat.getDayID(), sSeat.getPreiod(), this);
    }

    private void initActionBar() {

        getSupportActionBar().setTitle("课程选择");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The home button closes the screen, and overridePendingTransition right after finish
            // makes the exit use the slide-right animation.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void parserCompleteSuccess(Object object) {
        loadLayout.setVisibility(View.GONE);
        List<SelectableCourseInfo> tmpInfos = (List<SelectableCourseInfo>) object;
        // Clearing and re-adding keeps the same list instance the adapter was built with, so
        // notifyDataSetChanged redraws with the new rows.
        courseInfos.clear();
        courseInfos.addAll(tmpInfos);
        adapter.setStatus(sCourse.getStatus());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.GONE);
        // Only the server alert is shown; rows from an earlier load stay in place.
        AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
    }

    /**
     * Sends the pick of class cid with the given score for this course and group; a spinning
     * progress overlay covers the list while waiting.
     */
    public void postSelectiveCourse(final String cid, final String score, final String couseId, final String coursename) {
        progressLayout.setVisibility(View.VISIBLE);
        pw.spin();
        pw.incrementProgress();
        pw.setText("提交选课中...");

        app.getRole().postSelectiveOption(sCourse.getSelectiveID(), sCourse.getGroupID(), cid, score, new DataParserComplete() {
            @Override
            public void parserCompleteSuccess(Object object) {
                progressLayout.setVisibility(View.GONE);
                pw.stopSpinning();
                // The score is stored under the class ID, and the reply object, read as a String,
                // becomes the seat's select ID next to the new course ID, class ID and name.
                scoreHashMap.put(cid, score);
                String selectId = (String) object;
                sSeat.setCourseid(couseId);
                sSeat.setClassid(cid);
                sSeat.setSelectedName(coursename);
                sSeat.setSelectID(selectId);
                // Reloading makes the rows reflect the new pick; the broadcast then tells
                // receivers of that action that the choice table changed.
                initCourseData();

                BroadCastUtils.sendMyBroadCast(RobTableActivity.this, "com.douwong.common.choosetable.change");
            }

            @Override
            public void parserCompleteFail(Response response) {
                progressLayout.setVisibility(View.GONE);
                pw.stopSpinning();
                LogUtils.e("postSelectiveCourse", "提交失败：" + response.alertString());
                AppMsg.makeText(RobTableActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
            }
        });

    }

    /**
     * 删除(退出)选课
     */
    public void postDeleteChooseTable(final String eid, final String rid, final String courseId, final String classId) {
        // courseId and classId are not sent; they are used only on success to clean up local
        // state.
        pw.incrementProgress();
        pw.setText("退选中...");
        progressLayout.setVisibility(View.VISIBLE);
        pw.spin();
        app.getRole().postSelectiveOptionDelete(eid, rid, new DataParserComplete() {
            @Override
            public void parserCompleteSuccess(Object object) {
                progressLayout.setVisibility(View.GONE);
                pw.stopSpinning();
                // Removes only the first entry equal to courseId because the loop breaks there;
                // for example [A, B, A] with courseId A becomes [B, A].
                for (Iterator<String> it = selectedLists.iterator(); it.hasNext(); ) {
                    String cid = it.next();
                    if (cid.equals(courseId)) {
                        it.remove();
                        break;
                    }
                }
                scoreHashMap.remove(classId);
                // The seat goes back to the unselected values: "0" for class and select IDs and an
                // empty name.
                sSeat.setClassid("0");
                sSeat.setSelectedName("");
                sSeat.setSelectID("0");
                initCourseData();
                BroadCastUtils.sendMyBroadCast(RobTableActivity.this, "com.douwong.common.choosetable.change");


            }

            @Override
            public void parserCompleteFail(Response response) {
                // A failed drop only hides the overlay; no message is shown and local state is
                // unchanged.
                progressLayout.setVisibility(View.GONE);
                pw.stopSpinning();
            }
        });
    }


}
