package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obravik.common.utils.PerferencesUtils;
import com.obravik.common.utils.XDDateUtils;
import com.obravik.xdet.R;

import java.util.Date;

/**
 * 首次启动的引导页：翻到最后一页点“开始使用”，记下 firststart，进入选择学校
 */
public class GuideActivity extends BaseActivity {

	private ViewPager pager;
	private Button startBtn;
	private String[] pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		getSupportActionBar().hide();
		enableSwipe(false);

		pages = getResources().getStringArray(R.array.guide_pages);
		pager = (ViewPager) findViewById(R.id.guide_pager);
		startBtn = (Button) findViewById(R.id.guide_start_btn);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = (TextView) LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_page, container, false);
				page.setText(pages[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				startBtn.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PerferencesUtils.saveSecure(GuideActivity.this, "firststart", XDDateUtils.dateToString(new Date()));
				startActivity(new Intent(GuideActivity.this, SelectSchoolActivity.class));
				finish();
			}
		});
	}
}
