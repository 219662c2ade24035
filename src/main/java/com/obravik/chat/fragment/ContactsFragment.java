/*
 * Lists the roster from friends_table and opens a one-to-one chat on tap. The list is reloaded
 * from the database on every onResume and whenever a FRIENDS_INFO_CHANGE broadcast arrives; both
 * paths go through loadFriends. The receiver is registered in onCreateView and removed in
 * onDestroyView, so it follows the view's lifetime.
 */
package com.obravik.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obravik.chat.activity.ChatWindowActivity;
import com.obravik.chat.adapter.ContactsExListAdapter;
import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.Friends;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.Constant;
import com.obravik.xdet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表：花名册变化时刷新，点击进入单聊
 */
public class ContactsFragment extends ChatBaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * The adapter was given this list, so loadFriends clears and refills it in place instead of
	 * replacing it.
	 */
	private List<Friends> friends = new ArrayList<Friends>();
	private ContactsExListAdapter adapter;
	private FriendsReciver friendsReciver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.chat_list, container, false);
		ListView listView = (ListView) rootView.findViewById(R.id.chatList);
		adapter = new ContactsExListAdapter(getActivity(), app.xmppapiManager(), friends, imageLoader, options,
				animateFirstListener);
		listView.setAdapter(adapter);
		ListviewUtils.setEmptyListView(getActivity(), listView, "还没有好友");
		listView.setOnItemClickListener(this);
		friendsReciver = new FriendsReciver();
		getActivity().registerReceiver(friendsReciver, new IntentFilter(Constant.Broadcast.FRIENDS_INFO_CHANGE));
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadFriends();
	}

	private void loadFriends() {
		friends.clear();
		// Reads the whole roster for the current user, including contacts still waiting for
		// verification.
		friends.addAll(ChatPersistence.getInstance(getActivity()).queryFriends(app.getRole().getUserID()));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is used directly as an index into friends.
		Friends friend = friends.get(position);
		Intent intent = new Intent(getActivity(), ChatWindowActivity.class);
		intent.putExtra("User", friend.getUser());
		// The chat type is sent as the enum's string form, and GroupsFragment sends groupchat the
		// same way.
		intent.putExtra("chattype", String.valueOf(MsgEntity.MsgType.chat));
		intent.putExtra("Username", friend.getName());
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView; each new view registers a fresh receiver.
		getActivity().unregisterReceiver(friendsReciver);
	}

	class FriendsReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadFriends();
		}
	}
}
