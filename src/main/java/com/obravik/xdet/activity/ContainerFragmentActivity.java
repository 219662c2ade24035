/*
 * Hosts one approval fragment chosen by the title given to instance(): "我的审批" loads
 * ApprovalMyFragment and "所有审批" loads ApprovalAllFragment into the root container. The same title
 * is also shown in the action bar.
 */
package com.obravik.xdet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.widget.LinearLayout;

import com.obravik.xdet.R;
import com.obravik.xdet.fragment.ApprovalAllFragment;
import com.obravik.xdet.fragment.ApprovalMyFragment;

public class ContainerFragmentActivity extends BaseActivity {
    private static final String sFRAGMENT1 = "我的审批";
    private static final String sFRAGMENT2 = "所有审批";
    private static final String sFRAGMENT = "sFRAGMENT";
    private static final String sTITLE = "sTITLE";
    private LinearLayout root;
    Fragment mFragment;
    private String mTitle = "";


    /**
     * The title is the only extra and also selects the fragment, so callers must pass the exact
     * text of one of the two titles.
     */
    public static void instance(Context context, String title) {
        Intent intent = new Intent(context, ContainerFragmentActivity.class);
        intent.putExtra(sTITLE, title);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        if (this.getSupportActionBar() != null) {
            ActionBar actionBar = this.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(mTitle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_containeroffragment);
        root = (LinearLayout) findViewById(R.id.root);
        mTitle = getIntent().getStringExtra(sTITLE);
        initTitleBar();
        // A missing title extra leaves mTitle null and throws here; any other title leaves
        // mFragment null and the container empty.
        if (mTitle.equals(sFRAGMENT1)) {
            mFragment = ApprovalMyFragment.newInstance(2);
        } else if (mTitle.equals(sFRAGMENT2)) {
            mFragment = ApprovalAllFragment.newInstance(1);
        }
        if (mFragment != null) {
            // This runs on every onCreate, recreation included, and replace swaps out whatever
            // fragment root currently holds.
            getSupportFragmentManager().beginTransaction().replace(R.id.root, mFragment).commit();
        }
    }
}
