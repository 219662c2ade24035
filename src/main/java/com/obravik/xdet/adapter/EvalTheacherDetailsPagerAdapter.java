/*
 * Provides one ViewPager page per TeachClass, titled with the class name. Each page is a fragment
 * built from the shared eid and that class's ID. FragmentStatePagerAdapter calls getItem only when
 * it needs a new page instance.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.fragment.EvalTheacherDetailstFragment;

import java.util.List;

public class EvalTheacherDetailsPagerAdapter extends FragmentStatePagerAdapter  {

	private List<TeachClass> classData;
	private String eid;


	public EvalTheacherDetailsPagerAdapter(FragmentManager fm, List<TeachClass> list, String e) {
		super(fm);
		classData = list;
		eid = e;
	}

	@Override
	public Fragment getItem(int i) {
		// A fresh fragment is created per call.
		Fragment fragment = EvalTheacherDetailstFragment.newInstance(eid,classData.get(i).getClassID());
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		return classData.get(pos).getClassName();
	}

	@Override
	public int getCount() {
		return classData.size();
	}

	
}
