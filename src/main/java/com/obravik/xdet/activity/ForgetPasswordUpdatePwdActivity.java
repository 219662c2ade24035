/*
 * Final step of password recovery: the user enters the new password twice and submits. onClick
 * validates the input, then sends the MD5 hash with the account id through
 * CommonManager.modifyPassword. On success it returns to LoginActivity; on failure it shows a
 * generic message.
 */
package com.obravik.xdet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.obravik.common.utils.JudgeConstancUtils;
import com.obravik.common.utils.KeyboardUtils;
import com.obravik.common.utils.MD5;
import com.obravik.common.utils.VersionUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ClearEditText;
import com.obravik.xdet.datamanager.CommonManager;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

/**
 * Description :修改密码
 */
public class ForgetPasswordUpdatePwdActivity extends BaseActivity implements View.OnClickListener,DataParserComplete {

    private String id;
    private ClearEditText newpassword;
    private ClearEditText newpasswordok;
    private Button updatebto;
    private String code;
    private String schoolid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd_update);
        inntActionBar();
        id=getIntent().getStringExtra("id");
        code=getIntent().getStringExtra("code");
        schoolid=getIntent().getStringExtra("schoolid");
        newpassword=(ClearEditText)findViewById(R.id.new_password);
        // Whenever the first field changes while both fields hold text, the confirmation is
        // cleared, so the two must be typed again in order. newpasswordok has to be assigned
        // before any edit reaches this callback.
        newpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(newpasswordok.getText().toString().length() != 0 && newpassword.getText().toString().length()!= 0){
                    newpasswordok.setText("");
                }
            }
        });
        newpasswordok=(ClearEditText)findViewById(R.id.new_password_ok);
        updatebto=(Button)findViewById(R.id.updatebto);
        updatebto.setOnClickListener(this);
    }
    private void inntActionBar() {
        getSupportActionBar().setTitle("找回密码");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                ForgetPasswordUpdatePwdActivity.this.finish();
                ForgetPasswordUpdatePwdActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onClick(View v) {
        KeyboardUtils.dissJianPan(this);
        String newpwd=newpassword.getText().toString();
        String newpwdok=newpasswordok.getText().toString();
        // The checks run in order (empty, mismatch, length under 6, characters), and each failure
        // shows its own message and returns, so only the first problem is reported.
        if(JudgeConstancUtils.isEmpty(newpwdok)||JudgeConstancUtils.isEmpty(newpwd)){
            AppMsg.makeText(this,"请输入完整内容！！", AppMsg.STYLE_INFO).show();
            return;
        }
        if(!newpwd.equals(newpwdok)){
            AppMsg.makeText(this, "新密码输入不一致！！", AppMsg.STYLE_INFO).show();
            return;
        }
        if(newpwd.length()<6){
            AppMsg.makeText(this,"密码长度不能少于6！", AppMsg.STYLE_INFO).show();
            return;
        }
        // Allows only ASCII letters, digits and underscore: "abc_123" passes and "abc-123" fails.
        // The * also matches an empty string, but emptiness and length were already checked above.
        boolean isPasswd = newpwd.matches("[0-9A-Za-z_]*");
        if (!isPasswd){
            AppMsg.makeText(this, "密码包含非法字符", AppMsg.STYLE_INFO).show();
            return;
        }
        //md5加密
        String newMd5Pwd= MD5.getMD5Str(newpwd);
        // Only the hash, not the typed text, is passed to modifyPassword, along with the id from
        // the question step.
        CommonManager.modifyPassword(id, VersionUtils.getVersionName(this), newMd5Pwd, this);
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        AppMsg.makeText(this,"修改密码成功", AppMsg.STYLE_INFO).show();
        // After 1000 ms, finishes every activity in app.activityList and then starts LoginActivity
        // carrying schoolid and code, leaving the success message visible until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Activity act : app.activityList) {
                    act.finish();
                }
                Intent intent = new Intent(ForgetPasswordUpdatePwdActivity.this, LoginActivity.class);
                intent.putExtra("schoolid", schoolid);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        }, 1000);// 1秒后跳转

    }

    @Override
    public void parserCompleteFail(Response response) {
        // The response is ignored, and every failure shows the same message.
        AppMsg.makeText(this, "修改密码失败", AppMsg.STYLE_INFO).show();
    }
}
