/*
 * Lets a class teacher read and write the comment for one student, who is identified by the yid,
 * cid and sid extras, with the name extra as the title. On start it fetches any existing comment;
 * if there is one, the text is shown read-only and the send button is relabelled. The first press
 * then unlocks editing and the next press posts. The fetch reports back to this activity, while
 * the upload reports to the separate PostCommentImp.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obravik.common.utils.JudgeConstancUtils;
import com.obravik.common.utils.KeyboardUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.LinedEditText;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.DetailComment;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

public class WriteCommentActivity extends BaseActivity implements
		OnClickListener,DataParserComplete {
	private LinedEditText content_edit;
	private LinearLayout loadLayout;
	private Button sendBto,seeCommentBto,selModelBto;
	private DetailComment detalis;
	 private String yid,cid,sid,name;
	 private RelativeLayout progressLayout;
	 private ProgressWheel pw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_comment);
		// All four extras are read from getExtras without a null check, so the launching intent
		// must carry a bundle.
		yid = this.getIntent().getExtras().getString("yid");
	    cid = this.getIntent().getExtras().getString("cid");
	    sid = this.getIntent().getExtras().getString("sid");
	    name = getIntent().getExtras().getString("name");
		initActionBar();
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		pw=(ProgressWheel) findViewById(R.id.pw_spinner);
		content_edit = (LinedEditText) findViewById(R.id.content_edit);
		seeCommentBto = (Button) findViewById(R.id.see_comment);
		selModelBto = (Button) findViewById(R.id.model);
		sendBto = (Button) findViewById(R.id.send);
		seeCommentBto.setOnClickListener(this);
		selModelBto.setOnClickListener(this);
		sendBto.setOnClickListener(this);
		initCommentDetail();
	}
	/**
	 * The role is cast to ClassTeacher, so only a class-teacher role may open this screen;
	 * loadLayout stays visible until either fetch callback hides it.
	 */
	public void initCommentDetail() {
		loadLayout.setVisibility(View.VISIBLE);
		((ClassTeacher) app.getRole()).getStudentDetailComment(cid, yid, sid, this);
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(name);
		

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Respond to the action bar's Up/Home button
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.model:
			Intent model = new Intent(this,CommentModelActivity.class);
			startActivity(model);
			break;
		case R.id.see_comment:
			Intent intent = new Intent(this,TermListActivity.class);
			startActivity(intent);
			break;
		case R.id.send:
			// The button label doubles as the mode flag: "修改评语" means the stored comment is
			// locked, so this press switches to editing and restores the send label instead of
			// posting.
			if (sendBto.getText().toString().equals("修改评语")) {
				sendBto.setText(getResources().getString(R.string.send));
				content_edit.setEnabled(true);
				KeyboardUtils.showSoftInput(this, content_edit);
				CharSequence text = content_edit.getText();
				KeyboardUtils.setCursorSeat(text);
			} else {
				// Text that JudgeConstancUtils.isEmpty rejects shows a message instead of posting;
				// otherwise the spinner covers the screen until PostCommentImp reports back.
				String content = content_edit.getText().toString();
				if (!JudgeConstancUtils.isEmpty(content)) {
					progressLayout.setVisibility(View.VISIBLE);
					pw.spin();
					((ClassTeacher)app.getRole()).postStudentComment(cid, yid, sid, content,new PostCommentImp());
				} else
					AppMsg.makeText(this, "评语内容不能为空！！", AppMsg.STYLE_INFO).show();
			}
			break;
		}

	}
	
	//教师评语上传
	public class PostCommentImp implements DataParserComplete{

		/**
		 * Success closes the screen; failure removes the spinner and shows the response's alert
		 * text, leaving the edited text in place for another try.
		 */
		@Override
		public void parserCompleteSuccess(Object object) {
			progressLayout.setVisibility(View.GONE);
			pw.stopSpinning();
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}

		@Override
		public void parserCompleteFail(Response response) {
			progressLayout.setVisibility(View.GONE);
			pw.stopSpinning();
			AppMsg.makeText(WriteCommentActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
		}
		
	}
	
	/**
	 * Only a non-empty stored comment switches to locked mode; otherwise the editor stays empty
	 * and editable under the send label.
	 */
	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		detalis = (DetailComment) object;
		String content = detalis.getContent();
		if(!JudgeConstancUtils.isEmpty(content)){
			sendBto.setText("修改评语");
			content_edit.setText(content);
			content_edit.setEnabled(false);
		}
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
	}
}
