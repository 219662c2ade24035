/*
 * Supplies one SinglePerPageFragment page per ExamSubject, titled with the subject name. All pages
 * share the same eid and cid and differ only in the subject ID, and the page count follows the
 * list size.
 */
package com.obravik.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.xdet.entity.ExamSubject;
import com.obravik.xdet.fragment.SinglePerPageFragment;

import java.util.List;

public class SinglePerfPagerAdapter extends FragmentStatePagerAdapter {

	private List<ExamSubject> subjects;

	private String eid;

	private String cid;

	public SinglePerfPagerAdapter(FragmentManager fm,
			List<ExamSubject> subjects, String eid, String cid) {
		super(fm);

		this.subjects = subjects;

		this.eid = eid;

		this.cid = cid;

	}

	@Override
	public Fragment getItem(int i) {
		// Called only when the pager needs a new fragment for page i, so list order decides which
		// subject each page shows.
		return SinglePerPageFragment.newInstance(eid, cid, subjects.get(i)
				.getSubjectID());
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		return subjects.get(pos).getSubjectName();
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

}
