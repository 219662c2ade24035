/*
 * Supplies one ViewPager page per evaluation class. Each page is an EvalStudentFragment that
 * receives that class's ID and group ID, together with the evaluation ID and the isGoing flag
 * shared by all pages. The class name becomes the tab title.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.entity.EvaluationClass;
import com.obravik.xdet.fragment.EvalStudentFragment;

import java.util.List;

/**
 * 查看学生评价详情的ViewPager适配器
 *
 *
 */
public class EvalStudentDetalisPagerAdapter extends FragmentStatePagerAdapter {
    private List<EvaluationClass> classData;
    private String eid;
    /**
     * Passed unchanged to every page's fragment.
     */
    private boolean isGoing;

    public EvalStudentDetalisPagerAdapter(FragmentManager fm, List<EvaluationClass> classData, String eid, boolean isGoing) {
        super(fm);
        this.classData = classData;
        this.eid = eid;
        this.isGoing = isGoing;
    }

    @Override
    public Fragment getItem(int position) {
        // The class ID and group ID come from the same list entry, so each page gets a matching
        // pair.
        return EvalStudentFragment.newInstance(classData.get(position).getClassID(), eid, classData.get(position).getGroupID(),isGoing);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classData.get(position).getClassName();
    }

    @Override
    public int getCount() {
        return classData.size();
    }
}
