package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.AttenHistoryContainerPagerAdapter;
import com.obravik.xdet.customui.PagerSlidingTabStrip;

/**
 * 考勤记录：我的考勤、全校考勤两个标签页
 */
public class AttenHistoryContainerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atten_history_container);
		getSupportActionBar().setTitle(R.string.atten_history);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new AttenHistoryContainerPagerAdapter(getSupportFragmentManager(),
				new String[] { getString(R.string.atten_history_mine), getString(R.string.atten_history_school) }));
		((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(pager);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
