/*
 * Drives a two-page ViewPager: position 0 shows school data and position 1 shows the user's own
 * data. The caller's title array sets both the tab titles and the page count. Every fragment that
 * getItem builds is also appended to an internal list.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.fragment.DataOfMeFragment;
import com.obravik.xdet.fragment.DataOfSchoolFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据上传
 *
 *
 */
public class DataUpLoadPagerAdapter extends FragmentStatePagerAdapter {
    /** 标题 */
    private String[] titleLists;

    /** fragment数据集合 */
    private List<Fragment> fragments;

    public DataUpLoadPagerAdapter(FragmentManager fm, String[] titleLists) {
        super(fm);
        // Starts empty and only grows as getItem is called.
        fragments = new ArrayList<Fragment>();
        this.titleLists = titleLists;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 build a fragment; each fragment receives its own position as its
        // argument.
        Fragment fragment = null;
        if (position == 0) {
            fragment = DataOfSchoolFragment.newInstance(position);
            // Appended on every call, including repeated calls for the same position after the
            // state adapter drops and recreates a page.
            fragments.add(fragment);
        }else if (1 == position) {
            fragment = DataOfMeFragment.newInstance(position);
            fragments.add(fragment);
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleLists[position];
    }

    @Override
    public int getCount() {
        // The count comes from the titles, so the title array must match the positions that
        // getItem handles.
        return titleLists.length;
    }


}
