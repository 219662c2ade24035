/*
 * Shows a fixed layout titled "学生评语" with an up arrow and loads no data; choosing home closes the
 * screen with a right-slide animation.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.obravik.xdet.R;

public class CommentDetalisTeachActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detalis_teache);
		inntActionBar();
	}

	private void inntActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("学生评语");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// This runs right after finish so the closing animation replaces the default
			// transition.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
