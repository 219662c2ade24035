/*
 * Shows the homework-sending layout under a fixed action-bar title; the home button finishes with
 * a right-slide animation, and other items are left to the base class.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.obravik.xdet.R;

/**
 * <p/>
 * 发送作业
 */
public class SendWorkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_work);
        inntActionBar();
    }

    /**
     * The suppression covers getSupportActionBar() possibly being null; the call assumes the theme
     * provides an action bar.
     */
    @SuppressWarnings("ConstantConditions")
    private void inntActionBar() {
        getSupportActionBar().setTitle("发送作业");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bool = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                bool = super.onOptionsItemSelected(item);
                break;
        }
        return bool;
    }
}
