/*
 * Lists the current user's saved memos, opens one in a dialog on tap and offers deletion on long
 * press. The list view's adapter and this class share one data list. onResume reloads from
 * MemoPersistence each time, so memos added in AddLocalMemoActivity appear on return. A confirmed
 * deletion removes the memo from storage and from the list, then refreshes the adapter.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obravik.common.dialog.IXDSimpleDialogListener;
import com.obravik.common.dialog.MemoDialogFragment;
import com.obravik.common.dialog.XDSimpleDialogFragment;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.MemoListViewAdapter;
import com.obravik.xdet.dbmanager.MemoPersistence;
import com.obravik.xdet.entity.Memo;

import java.util.ArrayList;
import java.util.List;

public class MemoActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView memoListview;
    /**
     * The adapter reads this same list; it lives across resumes, grows in initData and shrinks
     * only when a memo is deleted here.
     */
    private List<Memo> data;
    private MemoListViewAdapter adapter;
    private String tag = "MemoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo);

        inntActionBar();
        memoListview = (ListView) findViewById(R.id.memo_list);
        data = new ArrayList<>();
        adapter = new MemoListViewAdapter(this, data);
        memoListview.setAdapter(adapter);
        ListviewUtils.setEmptyListView(this, memoListview, "你还没有添加备忘");
        memoListview.setOnItemClickListener(this);
        memoListview.setOnItemLongClickListener(this);
    }

    private void inntActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("我的备忘");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initData() {
        // Adds only memos not already in the list, so repeated onResume calls add no duplicates;
        // this relies on Memo's equals, and memos removed from storage elsewhere stay listed.
        List<Memo> memos = MemoPersistence.qureMemo(this, app.getRole().getUserID());
        for (int i = 0; i < memos.size(); i++) {
            Memo memo = memos.get(i);
            if (!data.contains(memo)) {
                data.add(memo);
            }
        }
        LogUtils.e(tag, new Gson().toJson(data));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // The up arrow closes the screen with a slide-right animation.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                handled = true;
                break;
            case R.id.action_add:
                // Opens the add screen; the new memo appears on return because onResume reloads
                // the data.
                Intent intent = new Intent(this, AddLocalMemoActivity.class);
                startActivity(intent);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here instead of in onCreate covers both the first display and every return from
        // the add screen.
        initData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.memo_menu, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes data directly because it is the list the adapter displays.
        Memo memo = data.get(position);
        showMemoDialog(memo);
    }

    /**
     * 显示备忘Dialog
     *
     * @param memo
     */
    private void showMemoDialog(Memo memo) {
        MemoDialogFragment.createBuilder(this, getSupportFragmentManager(), memo.getContent())
                .setTitle("备忘内容")
                .setPositiveButtonText("确定")
                .show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Memo memo = data.get(position);
        showDeleteMemoDialog(memo);
        // Returning true consumes the long press so the tap handler does not also open the memo.
        return true;
    }

    /**
     * 显示删除备忘dialog
     */
    private void showDeleteMemoDialog(final Memo memo) {
        XDSimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle("删除备忘")
                .setMessage("确认删除该备忘吗 ?")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .setListener(new IXDSimpleDialogListener() {
                    @Override
                    public void onSimpleDialogListener(boolean isCancel) {
                        // isCancel false means the confirm button was pressed; the memo is deleted
                        // from storage first, then the same captured instance is removed from the
                        // list.
                        if (!isCancel) {
                            MemoPersistence.deleteMemo(MemoActivity.this, app.getRole().getUserID(), memo);
                            data.remove(memo);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .show();
    }
}
