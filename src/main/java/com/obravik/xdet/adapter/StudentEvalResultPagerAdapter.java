/*
 * Builds one ClassStudentEvaluationFragment page per EvaluationClass, titled with the class name.
 * Every page gets the same eid and evaName, while the class ID and group ID come from the class at
 * that position, so list order sets page order.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.entity.EvaluationClass;
import com.obravik.xdet.fragment.ClassStudentEvaluationFragment;

import java.util.List;

public class StudentEvalResultPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<EvaluationClass>   classData;
	
	private String eid;
	
	private String evaName;

	
	public StudentEvalResultPagerAdapter(FragmentManager fm,List<EvaluationClass>   classData,String eid,String evaName) {
		super(fm);
		
		this.classData = classData;
		
		this.eid = eid;
		
		this.evaName = evaName;

	}


	@Override
	public Fragment getItem(int i) {
		
		// Called only when the pager needs a new fragment for this position.
		EvaluationClass evaluationClass = classData.get(i);
		
		return ClassStudentEvaluationFragment.newInstance(evaluationClass.getClassID(), eid,evaluationClass.getGroupID(),evaName);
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
