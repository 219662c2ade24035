/*
 * Displays one student comment that CommentActivity passes under the "stuComment" extra. onCreate
 * reads the parcelable and logs it, then inntWidget copies the comment's content, term year and
 * teacher into three lined text fields.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.LinedEditText;
import com.obravik.xdet.entity.StudentComment;

public class CommentDetalisActivity extends BaseActivity {
	private static final String TAG = "CommentDetalisActivity";
	private LinedEditText content;
	private LinedEditText date;
	private LinedEditText teacher;
	private StudentComment currComment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detalis);
		inntActionBar();
		// This screen must be started with the "stuComment" extra; without extras or that key, the
		// call or the toString below throws.
		currComment = (StudentComment)getIntent().getExtras().getParcelable("stuComment");
		LogUtils.e(TAG, currComment.toString());
		inntWidget();
	}

	private void inntWidget() {
		content = (LinedEditText)findViewById(R.id.content);
		date = (LinedEditText)findViewById(R.id.date);
		teacher = (LinedEditText)findViewById(R.id.teach_name);
		//教师评语
		content.setText("\t"+currComment.getContent());
		date.setText(currComment.getTermYear());
		teacher.setText(currComment.getTeacher());
	}

	private void inntActionBar() {
		getSupportActionBar().setTitle("我的评语");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
