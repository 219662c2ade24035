/*
 * Lists the user's evaluations and opens a detail screen for the tapped one. The list is fetched
 * asynchronously from the role object and shown through a shared list and adapter. A tap forwards
 * the chosen evaluation as a parcelable, plus a boolean derived from its status.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.EvalTeacherStudentAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:学生评教
 **/
public class EvalTeacherStudentActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, DataParserComplete {

    private EvalTeacherStudentAdapter adapter;
    private ListView manageListview;
    private List<Evaluation> evaluations;
    private LinearLayout loadLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eval_teacher);
        inntActionbar();
        // The same list instance is handed to the adapter, so filling it and calling
        // `notifyDataSetChanged` updates the view.
        evaluations = new ArrayList<>();
        manageListview = (ListView) findViewById(R.id.evalTeache_list);
        adapter = new EvalTeacherStudentAdapter(this, evaluations);
        manageListview.setAdapter(adapter);
        manageListview.setOnItemClickListener(this);
        initEvalData();
    }

    private void initEvalData(){
        // `loadLayout` is assigned before the request starts so that both callbacks can hide it.
        loadLayout = (LinearLayout)findViewById(R.id.loadLayout);
        app.getRole().getEvaluations(this);
    }
    private void inntActionbar() {
        getSupportActionBar().setTitle("我的评教");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag passed on is true exactly when the evaluation's status is 0.
        boolean status = false;
        if (evaluations.get(position).getStatus() == 0) {
            status = true;
        }

        Intent intent = new Intent(this, EvalTeacherStudentListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("evaluation", evaluations.get(position));
        intent.putExtras(bundle);
        intent.putExtra("status", status);
        startActivity(intent);

    }


    @Override
    public void parserCompleteSuccess(Object object) {
        loadLayout.setVisibility(View.GONE);
        List<Evaluation> tempEvaluations = (List<Evaluation>) object;
         // Appends to whatever is already listed; each successful load adds rows.
         evaluations.addAll(tempEvaluations);
         adapter.notifyDataSetChanged();

    }

    @Override
    public void parserCompleteFail(Response response) {
        loadLayout.setVisibility(View.GONE);
        // Errors other than `exce_error` show the response's alert message. `exce_error` instead
        // shows the empty-list placeholder text.
        if (response.getError() != Response.ResponseError.exce_error) {
          AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
        } else {
              ListviewUtils.setEmptyListView(this, manageListview, "暂时没有数据");
        }
    }
}
