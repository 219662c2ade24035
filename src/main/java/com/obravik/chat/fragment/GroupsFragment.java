/*
 * Lists the rooms stored in chat_group for the current user and opens a group chat on tap.
 * onResume reloads groups and rebuilds the adapter's names in the same order, so a row position is
 * also the index into groups.
 */
package com.obravik.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obravik.chat.activity.ChatWindowActivity;
import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.MUCInfo;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表（chat_group），点击进入群聊
 */
public class GroupsFragment extends ChatBaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Replaced on every onResume; onItemClick reads from it by position.
	 */
	private List<MUCInfo> groups = new ArrayList<MUCInfo>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.chat_list, container, false);
		ListView listView = (ListView) rootView.findViewById(R.id.chatList);
		// Holds only room names; the room JIDs stay in groups.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		ListviewUtils.setEmptyListView(getActivity(), listView, "还没有群组");
		listView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		groups = ChatPersistence.getInstance(getActivity()).queryGroupInfos(app.getRole().getUserID());
		// Clearing before adding keeps exactly one row per stored group after repeated resumes.
		adapter.clear();
		for (MUCInfo group : groups) {
			adapter.add(group.getRoomname());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MUCInfo group = groups.get(position);
		Intent intent = new Intent(getActivity(), ChatWindowActivity.class);
		// The room JID goes in the same "User" extra that a one-to-one chat uses for the contact,
		// and chattype tells the two cases apart.
		intent.putExtra("User", group.getRoom());
		intent.putExtra("chattype", String.valueOf(MsgEntity.MsgType.groupchat));
		intent.putExtra("Username", group.getRoomname());
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
