/*
 * Hosts two notice list tabs in a ViewPager under the notices title. A menu item opens
 * PostNoticeActivity, and the home action closes the screen with a slide transition.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.CommonFragmentPagerAdapter;
import com.obravik.xdet.fragment.NoticeListFragment;

public class NoticeContainerActivity extends BaseActivity {
    TabLayout mLayout;
    ViewPager mViewPager;
    CommonFragmentPagerAdapter mPagerAdapter;
    LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_tabvp);
        initView();
        initActionBar();
    }

    /**
     * Two NoticeListFragment instances are built with arguments 0 and 1 and added with their tab
     * titles. setupWithViewPager runs after setAdapter so the tabs are created from the adapter's
     * pages and titles, and MODE_FIXED spreads the two tabs across the width.
     */
    private void initView() {
        mLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mLayout.setTabMode(TabLayout.MODE_FIXED);
        mPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
        Fragment fragment1, fragment2;
        fragment1 = NoticeListFragment.newInstance(0);
        fragment2 = NoticeListFragment.newInstance(1);
        mPagerAdapter.addFrag(fragment1, "学校通知");
        mPagerAdapter.addFrag(fragment2, "我的通知");
        mViewPager.setAdapter(mPagerAdapter);
        mLayout.setupWithViewPager(mViewPager);
    }

    private void initActionBar() {
        getSupportActionBar().setTitle("通知公告");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notic_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Both handled items still fall through to the superclass, whose return value is passed back.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.post_notice:
                Intent intent = new Intent(this, PostNoticeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
