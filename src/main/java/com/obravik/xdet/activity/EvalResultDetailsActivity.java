/*
 * Shows one student's evaluation results, with one tab per evaluated subject. onCreate builds a
 * Student from the intent extras and the saved login name, then asks it for the subject scores,
 * passing this activity as the callback. When the data arrives, parserCompleteSuccess builds the
 * pager adapter and attaches the tab strip.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.obravik.common.utils.PerferencesUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.EvalResultdDetailsPagerAdapter;
import com.obravik.xdet.customui.PagerSlidingTabStrip;
import com.obravik.xdet.entity.EvaluationSubject;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价详情
 */
public class EvalResultDetailsActivity extends BaseActivity implements DataParserComplete {
    private static final String TAG = "EvalResultDetailsActivity";
    public View loadLayout;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private List<EvaluationSubject> subjectData;
    private String eid;
    private String evaName;
    private Student student;
    private EvalResultdDetailsPagerAdapter infoPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_school_home);
        // Assumes the intent has extras. The eid, sid, name and evaName keys are read from them.
        eid = getIntent().getExtras().getString("eid");
        String sid = getIntent().getExtras().getString("sid");
        String name = getIntent().getExtras().getString("name");
        // Takes the part of the stored value before the first "|". For example, "name|pwd" gives
        // "name".
        String loginName = PerferencesUtils.readSecureString(this, app.getRole().getSchoolId() + "LastNameAndPwd", "").split("\\|")[0];
        evaName = getIntent().getExtras().getString("evaName");
        student = new Student(this,sid, name, app.getRole().getCode(), app.getRole().getSchoolId(), loginName);
        // The student's name becomes the action bar title.
        getSupportActionBar().setTitle(name);
        subjectData = new ArrayList<EvaluationSubject>();
        loadLayout = findViewById(R.id.loadLayout);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTextSize(15);
        pager = (ViewPager) findViewById(R.id.pager);
        // Reads eid again from the same extras, so its value does not change.
        eid = getIntent().getStringExtra("eid");
        initSubjectData();
    }

    private void initSubjectData() {
        //获取学生测评科目成绩
        student.getStudentEvaluationSubject(eid, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean backRight = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // The transition is overridden after finish so the screen slides out to the right.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                backRight = true;
                break;
            default:
                backRight = super.onOptionsItemSelected(item);
                break;
        }
        return backRight;
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        // The object is assumed to be a List of EvaluationSubject.
        final List<EvaluationSubject> tempSubjectData = (List<EvaluationSubject>) object;

        // Results are appended to subjectData, and a new adapter is attached on each callback.
        subjectData.addAll(tempSubjectData);
        infoPagerAdapter = new EvalResultdDetailsPagerAdapter(getSupportFragmentManager(), subjectData, eid, student.getUserID(), student.getUserName(), evaName);
        pager.setAdapter(infoPagerAdapter);
        tabs.setViewPager(pager);
    }

    @Override
    public void parserCompleteFail(Response response) {
    }

}
