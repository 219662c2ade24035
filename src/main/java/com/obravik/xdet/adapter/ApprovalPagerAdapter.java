/*
 * Supplies three approval pages to a ViewPager through FragmentStatePagerAdapter. Positions 0, 1
 * and 2 each build their own fragment type, titles come from the array passed in, and that array's
 * length sets the page count. Each fragment created is kept in a list until destroyItem drops it.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obravik.xdet.fragment.ApprovalAllFragment;
import com.obravik.xdet.fragment.ApprovalCopyToFragment;
import com.obravik.xdet.fragment.ApprovalFragment;

import java.util.ArrayList;
import java.util.List;

public class ApprovalPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titleLists;
    private List<Fragment> fragments = new ArrayList<>();

    public ApprovalPagerAdapter(FragmentManager fm, String[] title) {
        super(fm);
        this.titleLists = title;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions beyond 2 build nothing and return null.
        Fragment fragment = null;
        if (0 == position) {
            fragment = ApprovalFragment.newInstance(position);
            // Every call appends a fragment; destroyItem removes it again when the page is torn
            // down.
            fragments.add(fragment);
        } else if (1 == position) {
            fragment = ApprovalAllFragment.newInstance(position);
            fragments.add(fragment);
        } else if (2 == position) {
            fragment = ApprovalCopyToFragment.newInstance(position);
            fragments.add(fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the page's fragment from the list before the base class saves its state and
        // removes it.
        fragments.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleLists[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Delegates to the default, which reports every page position as unchanged.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return titleLists.length;
    }
}
