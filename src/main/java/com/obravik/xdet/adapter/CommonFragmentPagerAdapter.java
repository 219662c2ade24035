/*
 * Keeps fragments and their titles in two matched lists, filled in pairs by addFrag, which the
 * pager reads by position.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面与标题成对加入的 Fragment 分页适配器
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();

	public CommonFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Both lists grow together, so a title's index always matches its fragment's index.
	 */
	public void addFrag(Fragment fragment, String title) {
		fragments.add(fragment);
		titles.add(title);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from the fragment list, and the title list is always the same length.
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
