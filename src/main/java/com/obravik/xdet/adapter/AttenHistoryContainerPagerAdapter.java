/*
 * Supplies two attendance history pages to a ViewPager: position 0 builds a MyAttenHistoryFragment
 * and position 1 a SchoolAttenHistoryFragment. Tab titles and the page count both come from the
 * array passed in.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.fragment.MyAttenHistoryFragment;
import com.obravik.xdet.fragment.SchoolAttenHistoryFragment;

public class AttenHistoryContainerPagerAdapter extends FragmentStatePagerAdapter {

    private String [] tabLists;
    public AttenHistoryContainerPagerAdapter(FragmentManager fm,String [] tabLists){
        super(fm);
        this.tabLists = tabLists;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 returns null, so the array should not hold more than two
        // titles.
        if(0 == position){
            fragment = MyAttenHistoryFragment.newInstance(position);
        } else if(1 == position){
            fragment = SchoolAttenHistoryFragment.newInstance(position);
        }
        return fragment;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabLists[position];
    }

    @Override
    public int getCount() {
        return tabLists.length;
    }



}
