/*
 * A reusable text-entry screen. Callers pass a title, initial text, maximum length and an extras
 * bundle in the intent, and the user edits one EditText. The OK menu item returns the text under
 * KEY_RESULT, together with the extras bundle, through setResult(RESULT_OK) and then closes the
 * screen.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuCompat;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;

/**
 * 编辑输入的Activity
 */
public class CommonInputTextActivity extends BaseActivity {

    /**
     * The bundle stored under this key is never read here; it is handed back unchanged with the
     * result.
     */
    public static final String KEY_EXTRAS = "KEY_EXTRAS";//bundle型参数字段
    public static final String KEY_TITLE = "KEY_TITLE";//标题
    public static final String KEY_TEXT = "KEY_TEXT";//默认显示的内容
    public static final String KEY_MAX_TEXT = "KEY_MAX_TEXT";//最大的长度
    public static final String KEY_RESULT = "KEY_RESULT";//结果用这个key;

    @Bind(R.id.et_common_input_text)
    EditText etInputText;

    private String title = "请输入内容";
    private String text = "";
    /**
     * When no KEY_MAX_TEXT is given, this default makes the LengthFilter impose no practical
     * limit.
     */
    private int maxInputLength = Integer.MAX_VALUE;

    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_input_text);
        initData();
    }

    private void initData() {
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle.containsKey(KEY_TITLE)) {
                title = bundle.getString(KEY_TITLE);
            }
            if(bundle.containsKey(KEY_MAX_TEXT)){
                try {
                    // Any value whose toString parses as an int works: an Integer 20 or the String
                    // "20" both give 20. A value such as "abc" is logged, and the limit stays at
                    // Integer.MAX_VALUE.
                    maxInputLength = Integer.valueOf(bundle.get(KEY_MAX_TEXT).toString());
                }
                catch (Exception e){
                    LogUtils.e("invalid max length parameter");
                }
            }
            if (bundle.containsKey(KEY_TEXT)) {
                // Callers must put a non-null String here, because setSelection below calls
                // text.length().
                text = bundle.getString(KEY_TEXT);
            }
            if (bundle.getBundle(KEY_EXTRAS) != null) {
                this.bundle = bundle.getBundle(KEY_EXTRAS);
            }
        }

        initTitleBar(title);
        etInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
        etInputText.setText(text);
        // Puts the cursor after the preset text so typing continues from the end.
        etInputText.setSelection(text.length());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem actionItem = menu.add(R.string.ok);
        actionItem.setTitle(R.string.ok);
        MenuCompat.setShowAsAction(actionItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // the item added in onCreateOptionsMenu has no id
            case 0: {
                setResultBack();
                break;
            }
            default:
                break;
        }
        // super is still called after the result is set, and its value is returned for every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setResultBack() {
        Intent intent = new Intent();
        intent.putExtra(CommonInputTextActivity.KEY_RESULT, etInputText.getText().toString());
        // If the caller sent no KEY_EXTRAS bundle, this field is still null and the result carries
        // a null extra.
        intent.putExtra(CommonInputTextActivity.KEY_EXTRAS, bundle);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }
}
