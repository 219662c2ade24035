/*
 * Adds a free memo from the memo list: a subject and a content for today, stored with type 1 so the
 * list shows it apart from the timetable memos (type 0). Saving closes the screen, and the list
 * reloads in onResume.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.obravik.common.utils.JudgeConstancUtils;
import com.obravik.common.utils.XDDateUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.dbmanager.MemoPersistence;
import com.obravik.xdet.entity.Memo;

import java.util.Date;

public class AddLocalMemoActivity extends BaseActivity {

    public static final int TYPE_LOCAL = 1;

    private EditText subject_edit, content_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_local_memo);
        getSupportActionBar().setTitle("添加备忘");
        subject_edit = (EditText) findViewById(R.id.subject_edit);
        content_edit = (EditText) findViewById(R.id.content_edit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_memo_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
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

    private void submit() {
        String content = content_edit.getText().toString();
        if (JudgeConstancUtils.isEmpty(content)) {
            AppMsg.makeText(this, "请输入内容！", AppMsg.STYLE_INFO).show();
            return;
        }
        String date = XDDateUtils.dateToString(new Date());
        String week = XDDateUtils.getWeekByDate(this, date);
        // The week stands where a timetable memo has its period name, so the list reads "星期五    主题".
        Memo memo = new Memo(date, week, week, subject_edit.getText().toString(), content);
        memo.setType(TYPE_LOCAL);
        MemoPersistence.insertMemonew(this, app.getRole().getUserID(), "", memo);
        finish();
    }
}
