/*
 * Shows the timetable as one of two fragments, a single view and a week view, in one container. A
 * segmented control in a custom action bar switches between them. `isLeft` records which view is
 * visible. Switching hides the current fragment and either adds the other one under its tag or
 * shows it again. Because the fragments are tagged, onCreate can find them again after the
 * activity is recreated. onCreate also recovers the visible side from whether the week fragment is
 * hidden, so no duplicate fragments are added.
 */
package com.obravik.xdet.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.SegmentedGroup;
import com.obravik.xdet.fragment.TableSingleFragment;
import com.obravik.xdet.fragment.TimetableWeekFragment;
import com.obravik.xdet.Constant;

public class TimeTableActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
   private Fragment singleFragment;
   private Fragment timetableWeekFragment;
   private ActionBar actionBar;
   private ImageButton backBto;
   private SegmentedGroup segmentedGroup;
   /**
    * True while the single view is showing and false while the week view is showing. It starts
    * true because the single view is added first.
    */
   private boolean isLeft = true;
   private static final String TAG_SINGLE = "single";
   private static final String TAG_WEEK = "week";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);
        ChatPersistence.getInstance(this).updateBadgeCount(app.getRole().getUserID(), Constant.PushId.TIME_TABLE);
        // On recreation the fragment manager restores any added fragments, so they are looked up
        // by tag instead of being created again. A missing or hidden week fragment means the
        // single view was on screen.
        if(savedInstanceState != null){
            singleFragment = getSupportFragmentManager().findFragmentByTag(TAG_SINGLE);
            timetableWeekFragment = getSupportFragmentManager().findFragmentByTag(TAG_WEEK);
            isLeft = timetableWeekFragment == null || timetableWeekFragment.isHidden();
        }
        // On first launch only the single view is added. The week fragment is only created here
        // and is added on the first switch to it.
        if(singleFragment == null){
            singleFragment = new TableSingleFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container,singleFragment,TAG_SINGLE).commit();
        }
        if(timetableWeekFragment == null){
            timetableWeekFragment = new TimetableWeekFragment();
        }
        initAction();
    }


    private void initAction(){
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        // Only the custom view is shown, so the back button and the segmented control inside it
        // replace the default title and home button.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.table_actionbar);
        segmentedGroup = (SegmentedGroup) actionBar.getCustomView().findViewById(R.id.segmentGroup);
        segmentedGroup.setTintColor(Color.WHITE, getResources().getColor(R.color.app_action_bar_bg));
        // Checking the tab of the visible fragment before the listener is attached keeps this
        // initial check from firing a switch.
        segmentedGroup.check(isLeft ? R.id.singleRadioBtn : R.id.weekRadioBtn);
        backBto = (ImageButton) actionBar.getCustomView().findViewById(R.id.back);
        segmentedGroup.setOnCheckedChangeListener(this);
        backBto.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }

    }

    /**
     * The next fragment is added the first time and only shown afterwards, so each fragment is
     * added once. Its tag is chosen by identity, so the tag lookup in onCreate works after
     * recreation.
     */
    public void jumpToNextFragment(Fragment nowFragment,Fragment nextFragment){
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        if(!nextFragment.isAdded()){
            trans.hide(nowFragment).add(R.id.container,nextFragment,nextFragment == timetableWeekFragment ? TAG_WEEK : TAG_SINGLE).commit();
        }else{
            trans.hide(nowFragment).show(nextFragment).commit();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        segmentedGroup.updateBackground();
        switch(checkedId) {
            case R.id.singleRadioBtn:
                // The switch happens only when the chosen tab differs from the visible view. For
                // example, starting with `isLeft` true, tapping week hides single, adds week under
                // "week" and sets `isLeft` to false. Tapping single then shows single again and
                // sets `isLeft` back to true.
                if(!isLeft){
                    if(singleFragment == null){
                        singleFragment = new TableSingleFragment();
                    }
                    jumpToNextFragment(timetableWeekFragment, singleFragment);
                    isLeft = isLeft ? false : true;
                }
                break;
            case R.id.weekRadioBtn:
                if(isLeft){
                    jumpToNextFragment(singleFragment, timetableWeekFragment);
                    isLeft = isLeft ? false : true;
                }
                break;
        }
    }

}
