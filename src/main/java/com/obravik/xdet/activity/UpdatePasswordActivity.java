/*
 * Lets the user change the password: three fields are checked locally, the old password is
 * compared with the one saved in secure preferences, and then the MD5 of the new password is sent
 * through the role. The local checks run in order (all fields filled, new entries equal, length at
 * least 6, allowed characters), and the first one that fails shows a message and stops. On success
 * every activity in app.activityList is finished and the login screen opens after one second.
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
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ClearEditText;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

/**
 * 修改密码界面
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener ,DataParserComplete{

	private ClearEditText oldpassword;
	private ClearEditText newpassword;
	private ClearEditText newpasswordok;
	private Button updatebto;
	private static final String TAG ="UpdatePasswordActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		inntActionBar();
		
		oldpassword = (ClearEditText) findViewById(R.id.old_password);
		newpassword = (ClearEditText) findViewById(R.id.new_password);
		
		// Editing the new password clears a filled confirmation field, forcing it to be typed
		// again. The watcher uses newpasswordok, which is assigned below, but it only fires on
		// later edits.
		newpassword.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(newpasswordok.getText().toString().length()!=0&&newpassword.getText().toString().length()!=0)
				{
					newpasswordok.setText("");
				}
			}
			
		});
		
		newpasswordok = (ClearEditText) findViewById(R.id.new_password_ok);
		updatebto = (Button) findViewById(R.id.updatebto);
		updatebto.setOnClickListener(this);
	}
	
	/**
	 * 设置主题
	 */
	private void inntActionBar() {
		getSupportActionBar().setTitle("修改密码");
	}
	
	/**
	 * 返回健监听
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 按钮点击监听
	 */
	@Override
	public void onClick(View v) {
		KeyboardUtils.dissJianPan(this);
		String oldpwd = oldpassword.getText().toString();
		String newpwd = newpassword.getText().toString();
		String newpwdok = newpasswordok.getText().toString();
		
		if(JudgeConstancUtils.isEmpty(oldpwd)||JudgeConstancUtils.isEmpty(newpwdok)||JudgeConstancUtils.isEmpty(newpwd))
		{
			AppMsg	.makeText(UpdatePasswordActivity.this, "请输入完整内容！！",AppMsg.STYLE_INFO) 
			.show();
			return;
		}
		
		if(!newpwd.equals(newpwdok))
		{
			AppMsg	.makeText(UpdatePasswordActivity.this, "新密码输入不一致！！",AppMsg.STYLE_INFO) 
					.show();
			return;
		}
		
		if(newpwd.length()<6)
		{
			AppMsg	.makeText(UpdatePasswordActivity.this, "密码长度不能少于6！",AppMsg.STYLE_INFO) 
			.show();
			return;
		}
		// Allows only ASCII letters, digits and underscore, e.g. "abc_12" passes and "abc-12"
		// fails. The empty match allowed by * was already rejected above.
		if(!newpwd.matches("[0-9A-Za-z_]*"))
		{
			AppMsg	.makeText(UpdatePasswordActivity.this, "密码包含非法字符",AppMsg.STYLE_INFO) 
			.show();
			return;
		}
		
		// Expects the saved value to hold a "|" with the saved password after it, and takes the
		// second part.
		String pwd = PerferencesUtils.readSecureString(this, app.getRole().getSchoolId()+"LastNameAndPwd", "").split("\\|")[1];
		
	    String md5Pwd = MD5.getMD5Str(pwd);
	    String oldMd5Pwd = MD5.getMD5Str(oldpwd);
	    String newMd5Pwd = MD5.getMD5Str(newpwd);
		// Compares the MD5 digests of the saved and entered old passwords, so a mismatch stops
		// before any request is sent.
		if(!md5Pwd.equals(oldMd5Pwd))
		{
			AppMsg	.makeText(UpdatePasswordActivity.this, "旧密码输入不正确！",AppMsg.STYLE_INFO) 
			.show();
			return;
		}
		
		// Only the MD5 of the new password is passed on, and the result arrives through the two
		// callbacks below.
		app.getRole().modifyPassword(newMd5Pwd, this);
	}
	
	
	/**
	 * 修改密码
	 */
	@Override
	public void parserCompleteSuccess(Object object) {
		AppMsg	.makeText(UpdatePasswordActivity.this, "修改密码成功", AppMsg.STYLE_INFO)
		.show();
		// After 1000 ms, every activity in app.activityList is finished and LoginActivity is
		// started with the role's school id and code.
		new Handler().postDelayed(new Runnable(){
	        @Override
	        public void run()
	        {
	        	for(Activity act:app.activityList)
				{
					act.finish();
				}
				startActivity(new Intent(UpdatePasswordActivity.this,LoginActivity.class).putExtra("schoolid", app.getRole().getSchoolId()).putExtra("code", app.getRole().getCode()));
	        }
	    }, 1000);
	}

	@Override
	public void parserCompleteFail(Response response) {
		AppMsg	.makeText(UpdatePasswordActivity.this, response.alertString(), AppMsg.STYLE_INFO)
				.show();
	}

}
