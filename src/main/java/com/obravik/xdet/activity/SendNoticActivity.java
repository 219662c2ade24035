/*
 * Shows the notice-sending layout under a fixed action-bar title; the home button closes the
 * screen with a right-slide animation, and other menu items go to the base class.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.obravik.xdet.R;

/**
 * 描述:发通知
 */
public class SendNoticActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notic);
        inntActionbar();
    }

    private void inntActionbar() {
        getSupportActionBar().setTitle("发通知");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bool = true;
        switch (item.getItemId()) {
            // Returning true here marks the item as handled, so the base class never sees the home
            // press.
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
