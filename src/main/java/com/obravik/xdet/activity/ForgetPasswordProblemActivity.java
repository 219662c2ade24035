/*
 * Second step of password recovery: shows the security question received as an extra and checks
 * the typed answer on the device against the answer extra. A match opens
 * ForgetPasswordUpdatePwdActivity with the id, code and schoolid passed through. A mismatch shows
 * an error message and stays on this screen.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.customui.AppMsg;

/**
 * Description : 问题验证
 */
public class ForgetPasswordProblemActivity extends BaseActivity implements View.OnClickListener{

    private TextView problem_text;
    private EditText proble_edit;
    private Button nextBto;
    private String question;
    private String answer;
    /**
     * Account id from the previous step, needed by the update screen to change the password.
     */
    private String id;
    private String schoolid;
    private String code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paw_problem);
        inntActionBar();
        question=getIntent().getStringExtra("question");
        answer=getIntent().getStringExtra("answer");
        id=getIntent().getStringExtra("id");
        code=getIntent().getStringExtra("code");
        schoolid=getIntent().getStringExtra("schoolid");
        problem_text=(TextView)findViewById(R.id.problem_text);
        problem_text.setText(question);
        proble_edit=(EditText)findViewById(R.id.proble_edit);
        nextBto=(Button)findViewById(R.id.nextBto);
        nextBto.setOnClickListener(this);
    }
    private void inntActionBar() {
        getSupportActionBar().setTitle("问题验证");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Up navigation closes this screen with the slide-out animation.
                ForgetPasswordProblemActivity.this.finish();
                ForgetPasswordProblemActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onClick(View v) {
        String anserEdit=proble_edit.getText().toString();
        // Exact, case-sensitive comparison with no trimming, so "Blue " does not match "Blue".
        if(answer.equals(anserEdit)){
            Intent intent=new Intent(ForgetPasswordProblemActivity.this,ForgetPasswordUpdatePwdActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("code", code);
            intent.putExtra("schoolid", schoolid);
            startActivity(intent);
        }else{
            // A wrong answer only shows a message, and the user can retry without limit.
            AppMsg.makeText(this,"问题回答错误", AppMsg.STYLE_INFO).show();
        }
    }
}
