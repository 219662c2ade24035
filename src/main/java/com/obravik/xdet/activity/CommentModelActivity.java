/*
 * Presents comment templates as swipeable pages under a tab strip. onCreate puts a
 * CommentModelPageAdapter, built on the support fragment manager, into the ViewPager, then links
 * the tab strip to that pager so tabs and pages stay in step.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.ImageView;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.CommentModelPageAdapter;
import com.obravik.xdet.customui.PagerSlidingTabStrip;

public class CommentModelActivity extends BaseActivity {
	
	private final static int ADD_MENU = 0;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private CommentModelPageAdapter adapter ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout must contain the tabs and pager ids that are looked up below.
		setContentView(R.layout.fragment_school_home);
		initActionbar();
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new CommentModelPageAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		// The adapter is already set at this point, so the strip is given a pager that has its
		// pages.
		tabs.setViewPager(pager);
	}
	
	private void initActionbar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("评语模板");
	}
	ImageView searchView;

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
