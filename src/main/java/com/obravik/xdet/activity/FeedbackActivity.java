/*
 * Collects a feedback message and a contact value and sends them to the server. The submit menu
 * item calls `submit`, which checks that both fields are filled and that the contact is a number
 * or an email address. It then maps the role to a user type and shows a loading dialog before
 * calling `postFeedback` with the school id, user name, type, text, contact and screen resolution.
 * The callbacks hide the dialog. On success a thank-you message is shown and the screen closes one
 * second later; on failure the server's alert is shown.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.obravik.common.utils.JudgeConstancUtils;
import com.obravik.common.utils.PatternUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ClearEditText;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Teacher;
import com.obravik.xdet.interfaces.DataParserComplete;

/**
 * 反馈类
 */
public class FeedbackActivity extends BaseActivity implements DataParserComplete {

	private ClearEditText contact_edite;
	private EditText content_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		inntActionBar();
		contact_edite = (ClearEditText) findViewById(R.id.contact_edit);
		content_edit = (EditText) findViewById(R.id.content_edit);
	}

	private void inntActionBar() {
		getSupportActionBar().setTitle("意见反馈");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses the score-choose menu; its item id `submit_score_choose` is the one handled as
		// the submit action below.
		getMenuInflater().inflate(R.menu.submit_score_choose_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.submit_score_choose:
			submit();
			break;

		default:
			handle = super.onOptionsItemSelected(item);
		}
		return handle;
	}

	/**
	 * 提交数据到服务器
	 */
	public void submit() {
		String content = content_edit.getText().toString();
		String contact = contact_edite.getText().toString();
		String screen = getPhoneScreen();
		// Either field being empty produces the same prompt, and nothing is sent.
		if (JudgeConstancUtils.isEmpty(contact)
				|| JudgeConstancUtils.isEmpty(content)) {
			AppMsg.makeText(FeedbackActivity.this, "请输入您的建议/问题",
					AppMsg.STYLE_INFO).show();
			return;
		} else {

			// The contact is rejected only when it is neither all digits nor an email address.
			if (!PatternUtils.isNumber(contact)&&!PatternUtils.isEmail(contact)) {
				AppMsg.makeText(FeedbackActivity.this, "联系方式输入有误",
						AppMsg.STYLE_INFO).show();
				return;
			}

			// The user type is "0" for `Teacher`, "2" for `ClassTeacher` and "1" otherwise.
			String utype = "1";
			if (app.getRole() instanceof ClassTeacher) {
				utype = "2";
			} else if (app.getRole() instanceof Teacher) {
				utype = "0";
			}
			/* 显示对话框的提示 */
			showLoadingDialog();
			app.getRole().postFeedback(
					app.getRole().getSchoolId(),app.getRole().getUserName(), utype,
					content,contact,screen,this);
		}
	}

	// 得到手机的屏幕分辨率
	public String getPhoneScreen() {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int w = mDisplayMetrics.widthPixels;
		int h = mDisplayMetrics.heightPixels;
		// Width comes first, so a 1080 by 1920 display gives "1080X1920".
		return w + "X" + h;
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		hideDialog();
		AppMsg.makeText(FeedbackActivity.this, "感谢你的反馈，我们将尽快做出优化！",
				AppMsg.STYLE_INFO).show();
		// Waits 1000 ms so the thank-you message is visible before the screen closes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);

	}

	@Override
	public void parserCompleteFail(Response response) {
		hideDialog();
		AppMsg.makeText(FeedbackActivity.this, response.alertString(),
				AppMsg.STYLE_INFO).show();

	}
}
