/*
 * Shows the friend requests passed in the "Info" parcelable list extra, one row per request,
 * through FriendRequstAdapter.
 */
package com.obravik.chat.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.obravik.chat.adapter.FriendRequstAdapter;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.BaseActivity;

import java.util.List;

/**
 * 好友申请列表（会话列表里的好友申请条目带来的 "Info"），可逐个同意
 */
public class FriendRequestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_list);
		initTitleBar("好友申请");
		// The list is handed to the adapter as received; getParcelableArrayListExtra gives null
		// when the extra is absent.
		List<MsgEntity> requests = getIntent().getParcelableArrayListExtra("Info");
		((ListView) findViewById(R.id.chatList)).setAdapter(new FriendRequstAdapter(this, requests));
	}
}
