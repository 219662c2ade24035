/*
 * Shows the member names of one chat room. onCreate registers a receiver for LOAD_MEMBER_DONE
 * before it sends a LoadRoomMemberIQ for the "room" extra, so the reply broadcast cannot arrive
 * before anything listens. The receiver then replaces the list contents with each member's name.
 */
package com.obravik.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obravik.chat.asmack.extensions.LoadRoomMemberIQ;
import com.obravik.chat.entity.GroupMember;
import com.obravik.xdet.Constant;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.BaseActivity;

import java.util.List;

/**
 * 群组成员：向服务器查询房间成员，LOAD_MEMBER_DONE 广播带回成员列表
 */
public class GroupMemberActivity extends BaseActivity {
	private ArrayAdapter<String> adapter;
	private MemberReciver memberReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_list);
		initTitleBar("群成员");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.chatList)).setAdapter(adapter);
		memberReciver = new MemberReciver();
		registerReceiver(memberReciver, new IntentFilter(Constant.Broadcast.LOAD_MEMBER_DONE));
		LoadRoomMemberIQ iq = new LoadRoomMemberIQ();
		iq.setRoom(getIntent().getStringExtra("room"));
		app.xmppapiManager().sendPacket(iq);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver lives exactly as long as the
		// activity.
		unregisterReceiver(memberReciver);
	}

	class MemberReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			List<GroupMember> members = intent.getParcelableArrayListExtra("member");
			// Each broadcast replaces the whole list, so repeated replies do not stack up
			// duplicate names.
			adapter.clear();
			for (GroupMember member : members) {
				adapter.add(member.getMemberName());
			}
		}
	}
}
