/*
 * Shows the date, week, period and subject passed in the launching Intent, lists the memos already
 * stored for this user, date and pid, and lets the user save a new memo from the options menu. The
 * memos list loaded in initWidget is the same instance the adapter displays. On save, submit
 * appends to that list and notifies the adapter instead of querying storage again.
 */
package com.obravik.xdet.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obravik.common.utils.JudgeConstancUtils;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.AddMemoListAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.NoScrollListview;
import com.obravik.xdet.dbmanager.MemoPersistence;
import com.obravik.xdet.entity.Memo;

import java.util.List;

public class AddMemoActivity extends BaseActivity{
    
    private TextView date_text,week_text,no_text,subject_text;
    private EditText content_edit;
    private NoScrollListview memo_listview;
    private String date,week,pname,subject,pid;
    private AddMemoListAdapter adapter;
    /**
     * Shared with the adapter; adding to it and then calling notifyDataSetChanged is how a new
     * memo appears on screen.
     */
    private List<Memo> memos;
    
    private static final String TAG = "AddMemoActivity";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_memo);
        initActionBar();
        // Must run after setContentView, because it looks up views in the inflated layout.
        initWidget();
    }
    
    private void initWidget(){
        date = getIntent().getStringExtra("date");
        week = getIntent().getStringExtra("week");
        // The extra under key "pno" is kept in pname; it is shown in no_text and stored in each
        // new Memo.
        pname = getIntent().getStringExtra("pno");
        subject = getIntent().getStringExtra("subject");
        pid = getIntent().getStringExtra("pid");
        date_text = (TextView) findViewById(R.id.date_text);
        week_text = (TextView) findViewById(R.id.week_text);
        no_text = (TextView) findViewById(R.id.no_text);
        subject_text = (TextView) findViewById(R.id.subject_text);
        content_edit = (EditText) findViewById(R.id.content_edit);
        memo_listview = (NoScrollListview) findViewById(R.id.memo_listview);
        // Only memos matching the current user's ID, this date and this pid are loaded, and the
        // returned list goes straight to the adapter.
        memos = MemoPersistence.qureOnlyPid(this,app.getRole().getUserID(),date,pid);
        adapter = new AddMemoListAdapter(this, memos);
        memo_listview.setAdapter(adapter);
        // The height helper is run again in submit whenever a row is added.
        ListviewUtils.setListViewHeightBasedOnChildren(memo_listview);
        date_text.setText(date);
        week_text.setText(week);
        no_text.setText(pname);
        subject_text.setText(subject);
    }
    
    private void initActionBar(){
        getSupportActionBar().setTitle("添加备忘");
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_memo_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for home and save; any other item returns the superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                // The right-slide animation pair replaces the default close transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.save_memo_menu:
                submit();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    
    private void submit(){
        String content = content_edit.getText().toString();
        // Empty content only shows an info message; nothing is stored and the field keeps its
        // text.
        if(JudgeConstancUtils.isEmpty(content)==true){
            AppMsg.makeText(this, "请输入内容！", AppMsg.STYLE_INFO).show();
        }else{
            content_edit.setText("");
            Memo memo = new Memo(date,week,pname,subject,content);
            // The memo is stored under the user ID and pid first, then appended to memos so the
            // list shows it without another query.
            MemoPersistence.insertMemo(this,app.getRole().getUserID(),pid, memo);
            memos.add(memo);
            adapter.notifyDataSetChanged();
            // The height is recalculated because the row count just grew by one.
            ListviewUtils.setListViewHeightBasedOnChildren(memo_listview);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
