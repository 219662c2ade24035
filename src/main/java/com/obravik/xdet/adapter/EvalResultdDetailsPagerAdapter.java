/*
 * Supplies one ViewPager page per evaluation subject. Each page is an EvalResultDetailsFragment
 * that receives that subject's ID together with the evaluation ID, student ID, name and evaluation
 * name, which are the same for every page. The subject's name becomes the tab title.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.entity.EvaluationSubject;
import com.obravik.xdet.fragment.EvalResultDetailsFragment;

import java.util.List;

/**
 * 查看学生评价详情的ViewPager适配器
 *
 *
 */
public class EvalResultdDetailsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Sets the page count and supplies each page's subject ID and title by position.
     */
    private List<EvaluationSubject> subjectDate;
    /**
     * These four values are fixed for the adapter's lifetime and are passed unchanged to every
     * page.
     */
    private String eid;
    private String sid;
    private String name;
    private String evaName;

    public EvalResultdDetailsPagerAdapter(FragmentManager fm, List<EvaluationSubject> subjectDate, String eidString, String sid, String name, String evaName) {
        super(fm);
        this.subjectDate = subjectDate;
        // The eidString argument is kept as eid.
        this.eid = eidString;
        this.sid = sid;
        this.name = name;
        this.evaName = evaName;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the subject ID differs between pages; the other four arguments repeat.
        return EvalResultDetailsFragment.newInstance(eid, subjectDate.get(position).getSubjectID(), sid, name, evaName);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjectDate.get(position).getSubjectName();
    }

    @Override
    public int getCount() {
        return subjectDate.size();
    }
}
