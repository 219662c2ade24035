/*
 * Creates one TeachPerfPageFragment page per TeachClass, passing the shared eid and that class's
 * ID, and titles each page with the class name. The page count equals the list size.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.fragment.TeachPerfPageFragment;

import java.util.List;

public class TeachPerfPageAdapter extends FragmentStatePagerAdapter {
	
	private List<TeachClass>   classData;
	
	private String eid;
	
	public TeachPerfPageAdapter(FragmentManager fm,List<TeachClass>   classData,String eid) {
		super(fm);
		
		this.classData = classData;
		
		this.eid = eid;

	}


	@Override
	public Fragment getItem(int i) {
		// Called only when the pager needs a new fragment for page i, so list order fixes which
		// class each page shows.
		return TeachPerfPageFragment.newInstance(eid, classData.get(i).getClassID());
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		return 	classData.get(pos).getClassName();
	}
	
	@Override
	public int getCount() {
		return classData.size();
	}


}
