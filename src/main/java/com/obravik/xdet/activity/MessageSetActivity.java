/*
 * Shows the message settings screen as a list of two fixed labels, message voice and receiving
 * chat messages in the background; MessageSetListAdapter draws each row with the application
 * object.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.MessageSetListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageSetActivity extends BaseActivity {
    private ListView set_list;
    private MessageSetListAdapter adapter;
    private List<String> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messge_set);
        inntActionBar();
        set_list =(ListView)findViewById(R.id.set_list);
        data =new ArrayList<>();
        adapter =new MessageSetListAdapter(app,this,data);
        set_list.setAdapter(adapter);
        // Must run after setAdapter because it notifies the adapter; it adds the two string
        // resources in display order.
        initData();
    }

    private void initData() {
        data.add(getString(R.string.message_voice));
        data.add(getString(R.string.back_receive_openfire_message));
        adapter.notifyDataSetChanged();
    }

    private void inntActionBar(){
        // Only the title is set; unlike MemoActivity, this screen does not turn on the up arrow
        // itself.
        getSupportActionBar().setTitle("消息设置");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                handled = true;
                break;
            default:handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
