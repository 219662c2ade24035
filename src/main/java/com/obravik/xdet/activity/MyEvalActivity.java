/*
 * Lists the current user's evaluations and opens the result detail for the one tapped. onCreate
 * updates a badge count and builds the list around the evaluations list it shares with the
 * adapter. inntEvalData then requests the data with this activity as callback, and the parser
 * callbacks fill the list or report the failure.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.StudentEvalListViewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.List;

public class MyEvalActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, DataParserComplete {
    private ListView manageListview;
    private List<Evaluation> evaluations;
    private StudentEvalListViewAdapter adapter;
    private LinearLayout loadLayout;
    private static final String TAG = "MyEvalActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_eval);
        // Updates the badge count for the current user against this fixed chat address when the
        // screen opens.
        ChatPersistence.getInstance(this).updateBadgeCount(app.getRole().getUserID(), Constant.PushId.STUDENT_EVAL);
        inntActionbar();
        evaluations = new ArrayList<>();
        manageListview = (ListView) findViewById(R.id.eval_list);
        adapter = new StudentEvalListViewAdapter(this, evaluations);
        manageListview.setAdapter(adapter);
        manageListview.setOnItemClickListener(this);
        inntEvalData();
    }

    /**
     * loadLayout is looked up here rather than in onCreate; it must be set before the request so
     * that both callbacks can hide it.
     */
    private void inntEvalData() {
        loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
        app.getRole().getStudentEvaluationList(this);
    }

    private void inntActionbar() {
        getSupportActionBar().setTitle("我的评价");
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
     * The list has no header, so position indexes evaluations directly; the detail screen gets the
     * evaluation id and name plus the user's id and name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent intent = new Intent(this, EvalResultDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("eid", evaluations.get(position).getEvaID());
        bundle.putString("sid", app.getRole().getUserID());
        bundle.putString("name", app.getRole().getUserName());
        bundle.putString("evaName", evaluations.get(position).getEvaName());

        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Results are appended without clearing, so each call adds to the rows already shown; the
     * adapter reads this same list object.
     */
    @Override
    public void parserCompleteSuccess(Object object) {
        loadLayout.setVisibility(View.GONE);
        List<Evaluation> tempEvaluations = (List<Evaluation>) object;
        evaluations.addAll(tempEvaluations);
        adapter.notifyDataSetChanged();
    }


    /**
     * Errors other than exce_error show the response's alert text; an exce_error instead shows an
     * empty-list view with a no-evaluations message.
     */
    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.GONE);
        if (response.getError() != Response.ResponseError.exce_error) {
            AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
        } else {
            ListviewUtils.setEmptyListView(this,manageListview,"暂时没有评价信息！");
        }
    }

}
