/*
 * Supplies one ViewPager page per teaching class. Each page is a ClassTimeTableFragment created
 * with that class's ID and titled with the class name, so the list order fixes the tab order.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.fragment.ClassTimeTableFragment;

import java.util.List;

/**
 * 按班级查看课程表的ViewPager适配器
 *
 *
 */
public class ClassTimeTablePageAdapter extends FragmentStatePagerAdapter {
    /**
     * Drives the page count, the titles and the fragment arguments, all by the same position
     * index.
     */
    private List<TeachClass> classes;

    public ClassTimeTablePageAdapter(FragmentManager fm, List<TeachClass> classes) {
        super(fm);
        this.classes = classes;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment receives only the class ID and must fetch the timetable on its own.
        return ClassTimeTableFragment.newInstance(classes.get(position).getClassID());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classes.get(position).getClassName();
    }

    @Override
    public int getCount() {
        return classes.size();
    }

}
