/*
 * Shows this week's and next week's booking fragments in one container, switched by a segmented
 * radio group inside a custom action bar. On first creation only the this-week fragment is added;
 * after recreation both are looked up by their class-name tags. The next-week fragment is added
 * lazily on the first switch. onCheckedChanged uses isLeft to know which fragment is showing and
 * calls jumpToNextFragment, which hides the current fragment and adds or shows the target. The
 * action bar's back button finishes the activity with a slide-out animation.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.obravik.xdet.R;
import com.obravik.xdet.customui.SegmentedGroup;
import com.obravik.xdet.fragment.NextWeekBookFragment;
import com.obravik.xdet.fragment.ThisWeekBookFragment;

/**
 * 预定
 */
public class BookActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	private ActionBar actionBar;
	private SegmentedGroup segmentedGroup;
	private ThisWeekBookFragment thisWeekFragment;
	private NextWeekBookFragment nextWeekFragment;
	/**
	 * True while the this-week fragment is showing; each successful switch flips it.
	 */
	private boolean isLeft = true;



	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book);
		// Restored fragments are reused after recreation; nextWeekFragment is only created when null
		// and is added to the container later on the first switch.
		if (savedInstanceState == null) {
			thisWeekFragment = new ThisWeekBookFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, thisWeekFragment, ThisWeekBookFragment.class.getName()).commit();
		} else {
			thisWeekFragment = (ThisWeekBookFragment) getSupportFragmentManager().findFragmentByTag(ThisWeekBookFragment.class.getName());
			nextWeekFragment = (NextWeekBookFragment) getSupportFragmentManager().findFragmentByTag(NextWeekBookFragment.class.getName());
		}
		if (nextWeekFragment == null) {
			nextWeekFragment = new NextWeekBookFragment();
		}
		initAction();
	}

	private ImageButton backBto;


	private void initAction(){
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		// Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so only the custom view
		// from book_actionbar is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.book_actionbar);

		segmentedGroup = (SegmentedGroup) actionBar.getCustomView().findViewById(R.id.segmentGroup);
		
		segmentedGroup.setTintColor(getResources().getColor(R.color.radio_button_selected_color), getResources().getColor(R.color.app_action_bar_bg));
		// The initial check happens before the listener is attached two lines below, so it does
		// not trigger a fragment switch.
		segmentedGroup.check(R.id.thisRadioBtn);
		backBto = (ImageButton) actionBar.getCustomView().findViewById(R.id.back);
		segmentedGroup.setOnCheckedChangeListener(this);
		backBto.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		default:
			break;
		}

	}

	/**
	 * 切换显示的 Fragment
	 * @param from
	 * @param to
	 */
	public void jumpToNextFragment(Fragment from, Fragment to) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);

		// The tag is the class name, which is what onCreate uses with findFragmentByTag after
		// recreation.
		if (!to.isAdded()) {
			transaction
			.hide(from)
			.add(R.id.container, to, to.getClass().getName())
			.commit();
		} else {
			transaction
			.hide(from)
			.show(to)
			.commit();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The segment colors are refreshed on every check change, including checks of the segment
		// that is already showing.
		segmentedGroup.updateBackground();
		switch (checkedId) {
		case R.id.thisRadioBtn:
			// The isLeft guards make a repeated check of the segment already shown a no-op;
			// hide/show runs only on a real change.
			if(!isLeft){
				if (thisWeekFragment == null) {
					thisWeekFragment = new ThisWeekBookFragment();
				}
				jumpToNextFragment(nextWeekFragment,thisWeekFragment);
				// Flips isLeft; for example, going from next week back to this week sets it from
				// false to true.
				isLeft = isLeft ? false : true;
			}
			break;
		case R.id.nextRadioBtn:
			if(isLeft){
				jumpToNextFragment(thisWeekFragment,nextWeekFragment);
				isLeft = isLeft ? false : true;
			}
			break;
		default:
			break;
		}
		
	}

}
