package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.DataUpLoadPagerAdapter;

/**
 * 资料共享：学校资料、我发布的两个页签
 */
public class DataUploadActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oa_tabs);
		initTitleBar("资料共享");
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_oa_tabs);
		viewPager.setAdapter(new DataUpLoadPagerAdapter(getSupportFragmentManager(), new String[]{"学校资料", "我发布的"}));
		((TabLayout) findViewById(R.id.tl_oa_tabs)).setupWithViewPager(viewPager);
	}
}
