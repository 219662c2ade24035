/*
 * Shows a list of terms and opens CommentDetalisTeachActivity when any row is tapped. The terms
 * come from the adapter itself, which receives only the context.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.TermListAdapter;

/**
 * 学期列表
 * */

public class TermListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TermListAdapter adapter;
	private ListView memoListview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo);
		inntActionBar();
		memoListview = (ListView)findViewById(R.id.memo_list);
		// Only the context is passed, so the rows shown depend entirely on TermListAdapter.
		adapter = new TermListAdapter(this);
		memoListview.setAdapter(adapter);
		memoListview.setOnItemClickListener(this);
	}

	private void inntActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("选择学期");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The tapped position is ignored and no extras are sent, so every row opens the same
		// screen.
		Intent intent = new Intent(this,CommentDetalisTeachActivity.class);
		startActivity(intent);
	}
}
