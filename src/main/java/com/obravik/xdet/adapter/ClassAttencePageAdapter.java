/*
 * Supplies one attendance page per teaching class. Each page is a ClassAttenceFragment built from
 * that class's ID, and its tab title is the class name. The page count follows the size of the
 * list passed in.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.fragment.ClassAttenceFragment;

import java.util.List;

public class ClassAttencePageAdapter extends FragmentStatePagerAdapter {

    private List<TeachClass>  classes;

    public ClassAttencePageAdapter(FragmentManager fm, List<TeachClass>  classes) {
        super(fm);
        this.classes = classes;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentStatePagerAdapter calls this only when a page needs creating. Pages it has
        // destroyed are rebuilt here from the same class ID.
        return ClassAttenceFragment.newInstance(classes.get(i).getClassID());
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return classes.get(pos).getClassName();
    }

    @Override
    public int getCount() {
        return classes.size();
    }
}
