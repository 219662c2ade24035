/*
 * Screen that shows the app's version name under an action bar titled 关于. Pressing the home button
 * closes it with a slide-out animation.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.obravik.common.utils.VersionUtils;
import com.obravik.xdet.R;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {
    private TextView version_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        inntActionBar();
        version_text = (TextView) findViewById(R.id.version_text);
        // The label reads 版本：v followed by the version name from VersionUtils.
        version_text.setText("版本："+"v"+ VersionUtils.getVersionName(this));
    }

    private void inntActionBar() {
        getSupportActionBar().setTitle("关于");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The screen finishes first and the transition is then overridden, so closing uses
                // the push_right animations instead of the default one.
                AboutActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
