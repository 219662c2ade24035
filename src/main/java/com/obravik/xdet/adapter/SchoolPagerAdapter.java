/*
 * Supplies one pager page per column and uses the column's name as the page title. getItem picks
 * the fragment by column type: single columns get a SchoolWebFragment and all others a
 * SchoolNewFragment, each created with the column's ID.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obravik.xdet.entity.Column;
import com.obravik.xdet.fragment.SchoolNewFragment;
import com.obravik.xdet.fragment.SchoolWebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 校园天地栏目页列表适配器
 */
public class SchoolPagerAdapter extends FragmentStatePagerAdapter {

    private List<Column> columns;
    /**
     * Gets one entry for each getItem call; destroyItem removes it again when the page is torn
     * down.
     */
    private List<Fragment> fragments;

    public SchoolPagerAdapter(FragmentManager fm, List<Column> columns) {
        super(fm);
        this.columns = columns;
        this.fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // The column type picks the page type, and both branches record the new fragment in
        // fragments.
        if (this.columns.get(position).getColumnType() == Column.ColumnType.single) {
            fragment = SchoolWebFragment.newInstance(this.columns.get(position).getColumnID());
            this.fragments.add(fragment);
        } else {
            fragment = SchoolNewFragment.newInstance(this.columns.get(position).getColumnID());
            this.fragments.add(fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is dropped from the list before the parent class removes it and saves its
        // state.
        fragments.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getColumnName();
    }

    @Override
    public int getCount() {
        return this.columns.size();
    }
}
