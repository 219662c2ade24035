/*
 * Hosts two performance fragments, a combined view and a single-subject view, switched by a
 * segmented control in a custom action bar. It also has a dropdown menu that sends sort requests
 * by broadcast. onCreate reads "cid" and "eid" from the intent, creates both fragments and adds
 * only the combined one. The single-subject fragment is added on the first switch; after that the
 * two are hidden and shown in place, so each keeps its state. isShowSynth records which one is
 * visible, so checking the same button again does nothing. The sort menu never calls the fragments
 * directly; it sends a broadcast with a sortType extra.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.PopupMeunAdapter;
import com.obravik.xdet.customui.SegmentedGroup;
import com.obravik.xdet.fragment.SinglePerfFragment;
import com.obravik.xdet.fragment.SynthPerfFragment;
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.List;

public class ClassTeachPerDetalisActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private SegmentedGroup segmentedGroup;
	private ImageView backBto; // 返回事件监听
	private ImageView sortMenu; // 菜单点击事件监听
	private android.support.v4.app.Fragment singleFragment, synthFragment; // 该界面的两个Fragment
	private ActionBar actionBar; // actionBar
	private PopupWindow pop; // popwindow显示菜单的弹窗
	private String cid;
	private String eid;
	/**
	 * True while the combined fragment is showing. It starts true because onCreate adds only that
	 * fragment and initAction checks its button.
	 */
	private boolean isShowSynth = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perf);
		initAction();
		cid = getIntent().getStringExtra("cid");
		eid = getIntent().getStringExtra("eid");
		// Both ids come from the starting intent and are passed only to the single-subject
		// fragment.
		singleFragment = getSupportFragmentManager().findFragmentByTag(SinglePerfFragment.class.getName());
		synthFragment = getSupportFragmentManager().findFragmentByTag(SynthPerfFragment.class.getName());
		if (singleFragment == null) {
			singleFragment = SinglePerfFragment.newInstance(eid, cid);
		}
		if (synthFragment == null) {
			synthFragment = new SynthPerfFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.contactContect, synthFragment, synthFragment.getClass().getName()).commit();
		} else if (synthFragment.isHidden()) {
			isShowSynth = false;
			segmentedGroup.check(R.id.singleSubjectRadioBtn);
		}
	}
	
	private void initAction() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		// Replaces the standard title and home arrow with the custom layout, so back and sort taps
		// arrive through onClick rather than onOptionsItemSelected.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.perf_actionbar);
		segmentedGroup = (SegmentedGroup) actionBar.getCustomView().findViewById(R.id.segmentGroup);
		segmentedGroup.setTintColor(0xFFFFFFFF, getResources().getColor(
				R.color.app_action_bar_bg));
		// The combined button is checked before the listener is attached, so this setup step does
		// not start a fragment switch.
		segmentedGroup.check(R.id.synthRadioBtn);
		segmentedGroup.setOnCheckedChangeListener(this);
		backBto = (ImageView) actionBar.getCustomView().findViewById(R.id.back);
		sortMenu = (ImageView) actionBar.getCustomView().findViewById(R.id.sortMenu);
		backBto.setOnClickListener(this);
		sortMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.sortMenu:
			showPopup(v);
			break;
		default:
			break;
		}
	}

	public void jumpToNextFragment(android.support.v4.app.Fragment currentFragment,
			android.support.v4.app.Fragment nextFragment) {
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		// The first switch to a fragment adds it to the container; later switches only show it, so
		// its views and data are kept. The current fragment is always hidden, never removed.
		if (!nextFragment.isAdded()) {
			transaction.hide(currentFragment).add(R.id.contactContect, nextFragment, nextFragment.getClass().getName()).commit();
		} else {
			transaction.hide(currentFragment).show(nextFragment).commit();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The control's background is redrawn on every check change, before any fragment switch.
		segmentedGroup.updateBackground();
		switch (checkedId) {
		case R.id.singleSubjectRadioBtn: // 切换到单科评价
			if(isShowSynth){
				jumpToNextFragment(synthFragment, singleFragment);
				// Flips the flag so that the next check of the other button switches back.
				isShowSynth = isShowSynth ? false : true;
			}
			break;
		case R.id.synthRadioBtn: // 切换到综合评价
			if(!isShowSynth){
				jumpToNextFragment(singleFragment, synthFragment);
				isShowSynth = isShowSynth ? false : true;
			}
			break;
		default:
			break;
		}
	}
	
	private void showPopup(View mTapView) {
		View layoutview = LayoutInflater.from(ClassTeachPerDetalisActivity.this).inflate(R.layout.popup_menu, null);
		ListView pmListView = (ListView) layoutview.findViewById(R.id.popupmeunList);
		List<String> meuns = new ArrayList<String>();
		meuns.add("按姓名排序");
		meuns.add("按成绩排序");
		PopupMeunAdapter menuAdapter = new PopupMeunAdapter(this, meuns);
		pmListView.setAdapter(menuAdapter);
		pmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent("com.douwong.common.perf.sort");
				// Position 0 maps to sortType 1 and position 1 maps to sortType 2. The broadcast
				// goes out through the application context, and the popup closes after it is sent.
				if (position == 0) {
					intent.putExtra("sortType", Constant.PERF_SORT_NAME);
				} else if (position == 1) {
					intent.putExtra("sortType", Constant.PERF_SORT_SCORT);
				}
				getApplicationContext().sendBroadcast(intent);
				pop.dismiss();
			}
		});
		pop = new PopupWindow(layoutview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, with a background drawable set, lets a tap
		// outside the popup dismiss it.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		mTapView.getLocationOnScreen(location);
		// 以下拉的方式显示
		pop.showAsDropDown(mTapView);
	}


}
