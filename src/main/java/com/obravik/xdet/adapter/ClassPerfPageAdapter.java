/*
 * Supplies one ViewPager page per term. Each page is a ClassPerfPageFragment built from that
 * term's ID and titled with the term's name, so the page count, the titles and the fragments all
 * follow the same list by position.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.entity.TermYear;
import com.obravik.xdet.fragment.ClassPerfPageFragment;

import java.util.List;

/**
 * 查看德育活动的ViewPager适配器
 *
 *
 */
public class ClassPerfPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Position i in the pager maps to years.get(i) for the page count, the title and the fragment
     * argument alike.
     */
    private List<TermYear> years;

    public ClassPerfPageAdapter(FragmentManager fm, List<TermYear> years) {
        super(fm);
        this.years = years;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment gets only the term ID, so whatever the page shows must be loaded from that
        // ID.
        return ClassPerfPageFragment.newInstance(years.get(position).getTermID());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return years.get(position).getTermName();
    }

    @Override
    public int getCount() {
        return years.size();
    }

}
