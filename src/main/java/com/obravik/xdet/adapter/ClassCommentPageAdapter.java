/*
 * Supplies one comment page per teaching class. Each page is a ClassCommentPageFragment created
 * from the class ID and the same yid string passed to the constructor, and the tab title is the
 * class name. The number of pages follows the list's size.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.fragment.ClassCommentPageFragment;

import java.util.List;

public class ClassCommentPageAdapter extends FragmentStatePagerAdapter {

    private List<TeachClass> teachClasses;
    private String yid;

    public ClassCommentPageAdapter(FragmentManager fm, List<TeachClass>  teachClasses, String yid) {
        super(fm);
        this.teachClasses = teachClasses;
        this.yid = yid;
    }

    @Override
    public Fragment getItem(int i) {
        // Every page receives the same yid. Only the class ID differs between pages.
        return ClassCommentPageFragment.newInstance(teachClasses.get(i).getClassID(), yid);
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return teachClasses.get(pos).getClassName();
    }

    @Override
    public int getCount() {
        return teachClasses.size();
    }
}
