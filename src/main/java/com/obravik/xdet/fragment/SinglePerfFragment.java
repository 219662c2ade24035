/*
 * Shows the subjects of one exam for one class as swipeable tabs. The exam and class ids come from
 * the arguments. onActivityCreated sets the title, finds the tab strip and the pager, and requests
 * the subject list from the current role, which is cast to ClassTeacher. When the list arrives it
 * is wrapped in a SinglePerfPagerAdapter on the child fragment manager, and the tab strip is bound
 * to the pager, giving each subject a tab.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.SinglePerfPagerAdapter;
import com.obravik.xdet.customui.PagerSlidingTabStrip;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.ExamSubject;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 单科成绩fragment
 */
public class SinglePerfFragment extends BaseFragment implements
		DataParserComplete {

	private static final String TAG = "SinglePerfFragment";

	private View rootView;

	/**
	 * Created in initSubject just before the request, so the success callback always has a list to
	 * fill.
	 */
	private List<ExamSubject> subjects;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	// 考试ID和班级id
	private String eid;
	private String cid;

	private SinglePerfPagerAdapter infoPagerAdapter;

	public static SinglePerfFragment newInstance(String eid, String cid) {
		SinglePerfFragment fragment = new SinglePerfFragment();
		Bundle arguments = new Bundle();
		arguments.putString("eid", eid);
		arguments.putString("cid", cid);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eid = getArguments().getString("eid");
		cid = getArguments().getString("cid");
		LogUtils.e(TAG, "eid= "+eid);
		LogUtils.e(TAG, "cid="+cid);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The last two arguments ensure LayoutParams are inflated
		// properly.
		rootView = inflater.inflate(R.layout.fragment_school_home, container,
				false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		AppCompatActivity activity =  (AppCompatActivity) getActivity();
		ActionBar actionbar = activity.getSupportActionBar();
		// The host must be an AppCompatActivity with a support action bar, or the cast or the
		// setTitle call fails.
		actionbar.setTitle(getString(R.string.school_info));

		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		initSubject();
		
	}

	/**
	 * 初始化Subject
	 */
	private void initSubject() {
		subjects = new ArrayList<ExamSubject>();
		((ClassTeacher)app.getRole()).getClassExamSubject(eid,cid,this);
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		@SuppressWarnings("unchecked")
		List<ExamSubject> tempData = ((List<ExamSubject>) object);
		subjects.addAll(tempData);
		// The adapter is built only after the subjects have arrived. It uses the child fragment
		// manager because its pages are nested inside this fragment, and it receives eid and cid.
		infoPagerAdapter = new SinglePerfPagerAdapter(
			getChildFragmentManager(), subjects,eid,cid);
		pager.setAdapter(infoPagerAdapter);
		// Binding must follow setAdapter, since the strip reads its tabs from the pager's adapter.
		tabs.setViewPager(pager);
		
	}

	@Override
	public void parserCompleteFail(Response response) {

	}
}
