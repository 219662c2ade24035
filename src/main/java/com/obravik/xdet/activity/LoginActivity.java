package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obravik.common.utils.KeyboardUtils;
import com.obravik.common.utils.MD5;
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.common.utils.VersionUtils;
import com.obravik.xdet.Constant;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.datamanager.AcountManager;
import com.obravik.xdet.datamanager.CommonManager;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.SchoolDetail;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.HashMap;

/**
 * 登录界面：学校与上次账号预填，先取学校详情（服务器地址）再登录，成功后进入首页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView schoolText;
	private EditText userEdit;
	private EditText pwdEdit;
	private Button loginBtn;
	private RelativeLayout progressLayout;
	private ProgressWheel pw;

	private String schoolId;
	private String code;
	private SchoolDetail schoolDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportActionBar().hide();
		enableSwipe(false);

		schoolText = (TextView) findViewById(R.id.login_school_text);
		userEdit = (EditText) findViewById(R.id.login_user_edit);
		pwdEdit = (EditText) findViewById(R.id.login_pwd_edit);
		loginBtn = (Button) findViewById(R.id.login_btn);
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		pw = (ProgressWheel) findViewById(R.id.pw_spinner);

		schoolId = getIntent().getStringExtra("schoolid");
		if (TextUtils.isEmpty(schoolId))
			schoolId = PerferencesUtils.readSecureString(this, "SCHOOLID", Constant.VALUE_SCHOOL_ID);
		code = getIntent().getStringExtra("code");
		schoolText.setText(PerferencesUtils.readSecureString(this, "SCHOOLNAME", Constant.VALUE_SCHOOL_NAME));
		String nameAndPwd = PerferencesUtils.readSecureString(this, schoolId + "LastNameAndPwd", "");
		if (nameAndPwd.length() > 0)
			userEdit.setText(nameAndPwd.split("\\|")[0]);

		schoolText.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		findViewById(R.id.login_forget_text).setOnClickListener(this);

		if (getIntent().getBooleanExtra("crushTag", false))
			AppMsg.makeText(this, "您的账号已在其他设备登录，请重新登录", AppMsg.STYLE_ALERT).show();
		loadSchoolDetail(false);
	}

	/**
	 * 取学校详情，设置服务器地址并按学校id保存（BaseActivity.loadBaseData 读回）
	 */
	private void loadSchoolDetail(final boolean thenLogin) {
		CommonManager.loadSchoolDetails("19000101000000", schoolId, VersionUtils.getVersionName(this), new DataParserComplete() {
			@Override
			public void parserCompleteSuccess(Object object) {
				schoolDetail = (SchoolDetail) object;
				saveSchoolDetail(schoolDetail, schoolId);
				if (TextUtils.isEmpty(code))
					code = schoolDetail.getCode();
				if (thenLogin)
					login();
			}

			@Override
			public void parserCompleteFail(Response response) {
				hideProgress();
				if (thenLogin)
					AppMsg.makeText(LoginActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_school_text:
				startActivity(new Intent(this, SelectSchoolActivity.class));
				finish();
				break;
			case R.id.login_forget_text:
				Intent intent = new Intent(this, ForgetPasswordActivity.class);
				intent.putExtra("code", code);
				intent.putExtra("schoolid", schoolId);
				startActivity(intent);
				break;
			case R.id.login_btn:
				KeyboardUtils.dissJianPan(this);
				if (userEdit.getText().length() == 0 || pwdEdit.getText().length() == 0) {
					AppMsg.makeText(this, "请输入账号和密码", AppMsg.STYLE_INFO).show();
					return;
				}
				progressLayout.setVisibility(View.VISIBLE);
				pw.spin();
				if (schoolDetail == null)
					loadSchoolDetail(true);
				else
					login();
				break;
		}
	}

	private void login() {
		final String username = userEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString();
		final String nameAndPwd = username + "|" + pwd;
		AcountManager.login(username, MD5.getMD5Str(pwd), VersionUtils.getVersionCode(this), new DataParserComplete() {
			@Override
			public void parserCompleteSuccess(Object object) {
				hideProgress();
				app.handleLoginSuccessEvent((HashMap) object, nameAndPwd, schoolId);
				PerferencesUtils.save(LoginActivity.this, "CommonConfigFileName", "outLogin", String.valueOf(false));
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				intent.putExtra("needtologin", false);
				startActivity(intent);
				finish();
			}

			@Override
			public void parserCompleteFail(Response response) {
				hideProgress();
				AppMsg.makeText(LoginActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
			}
		});
	}

	private void hideProgress() {
		progressLayout.setVisibility(View.GONE);
		pw.stopSpinning();
	}
}
