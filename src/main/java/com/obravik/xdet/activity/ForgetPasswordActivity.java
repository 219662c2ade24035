/*
 * First step of password recovery: takes a login code, asks the server for that account's security
 * question, and moves on. The Next button is enabled only while the field is non-empty, and a
 * click shows the spinner and calls CommonManager.pwdProble with this activity as callback.
 * Success passes the question, answer and id from the returned map to
 * ForgetPasswordProblemActivity, together with the code and schoolid extras received here. Failure
 * hides the spinner and shows the server's alert text.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obravik.common.utils.VersionUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.datamanager.CommonManager;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.HashMap;

/**
 * Description : 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener,TextWatcher,DataParserComplete {

    private EditText logincode_edit;
    private Button nextBto;
    private HashMap<String,String> problem;
    private RelativeLayout progressLayout;
    private ProgressWheel pw;
    private String schoolid;
    /**
     * code and schoolid come from the launching intent and are only passed along to the next
     * screens.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        inntActionBar();
        problem=new HashMap<String,String>();
        code=getIntent().getStringExtra("code");
        schoolid=getIntent().getStringExtra("schoolid");
        logincode_edit=(EditText)findViewById(R.id.logincode_edit);
        logincode_edit.addTextChangedListener(this);
        nextBto=(Button)findViewById(R.id.nextBto);
        // Starts disabled because the field is empty; afterTextChanged toggles it.
        nextBto.setEnabled(false);
        progressLayout=(RelativeLayout)findViewById(R.id.progressLayout);
        pw=(ProgressWheel)findViewById(R.id.pw_spinner);
        nextBto.setOnClickListener(this);
    }

    private void inntActionBar() {
        getSupportActionBar().setTitle("忘记密码");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                ForgetPasswordActivity.this.finish();
                ForgetPasswordActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        String loginCode=logincode_edit.getText().toString();
        progressLayout.setVisibility(View.VISIBLE);
        pw.spin();
        // The result comes back later through parserCompleteSuccess or parserCompleteFail, and
        // both of them stop the spinner.
        CommonManager.pwdProble(loginCode, VersionUtils.getVersionName(this), code, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s; an empty field disables Next, so the button never sends
        // an empty code.
        if(logincode_edit.getText().toString().length()!=0)
            nextBto.setEnabled(true);
        else nextBto.setEnabled(false);
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        progressLayout.setVisibility(View.GONE);
        pw.stopSpinning();
        // The success payload is cast to a String map; a payload of another type would throw
        // ClassCastException here.
        problem=(HashMap<String,String>)object;
        Intent intent=new Intent(ForgetPasswordActivity.this,ForgetPasswordProblemActivity.class);
        intent.putExtra("answer",problem.get("answer"));
        intent.putExtra("question",problem.get("question"));
        intent.putExtra("id",problem.get("id"));
        intent.putExtra("code",code);
        intent.putExtra("schoolid", schoolid);
        startActivity(intent);
    }

    @Override
    public void parserCompleteFail(Response response) {
        progressLayout.setVisibility(View.GONE);
        pw.stopSpinning();
        // The alert is shown only when the response carries text; otherwise the failure passes
        // silently.
        if (response!=null&&response.alertString()!=null)
            AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
    }
}
