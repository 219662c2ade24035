/*
 * Pages comment templates into three fixed tabs, one per rating level; each tab's fragment
 * receives the same label text it shows as its title.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.fragment.CommentModelFragment;

/**
 * 按评价等级分页的评语模板ViewPager适配器
 *
 *
 */
public class CommentModelPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Array order fixes tab order, and each label doubles as the argument given to
     * CommentModelFragment, so editing a label changes what that fragment receives.
     */
    private String[] newsTitle = {"好评","一般","差评"};

    public CommentModelPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        return CommentModelFragment.newInstance(newsTitle[position]);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return newsTitle[position];
    }

    @Override
    public int getCount() {
        return newsTitle.length;
    }

}
