/*
 * Shows pending friend requests, each row with the sender's name and an agree button. Pressing
 * agree while connected removes every request from that sender from the list, deletes the stored
 * request, accepts the roster request and refreshes the list. When the list becomes empty it also
 * deletes the latest check message and broadcasts a change. The context must be an Activity whose
 * application is XDApplication, and the signed-in user's id is read once in the constructor.
 */
package com.obravik.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;

import java.util.List;

public class FriendRequstAdapter extends BaseAdapter {
	private Context context;

	private List<MsgEntity> listMessages;

	private XDApplication app;

	/**
	 * The signed-in user's id, used as the owner key for both persistence deletes.
	 */
	private String userId;

	public FriendRequstAdapter(Context context, List<MsgEntity> list) {
		this.context = context;
		listMessages = list;
		app = (XDApplication) ((Activity) context).getApplication();
		userId = app.getRole().getUserID();
	}

	@Override
	public int getCount() {
		return listMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return listMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHoler holer = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.friend_request_item, parent, false);
			holer = new ViewHoler();
			holer.headImg = (ImageView) view.findViewById(R.id.msgHeaderImage);
			holer.name = (TextView) view.findViewById(R.id.name);
			holer.agreeBto = (Button) view.findViewById(R.id.agreeBto);
			view.setTag(holer);
		} else {
			holer = (ViewHoler) view.getTag();
		}
		MsgEntity msg = listMessages.get(pos);

		final String user = msg.getUserID();
		final String username = msg.getUserName();
		holer.name.setText(username);
		// The listener is replaced on each bind and captures this row's sender, so a reused row
		// acts on the request it currently shows.
		holer.agreeBto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (app.xmppapiManager().isConnect()) {

					// Removes every request whose sender id equals this user, so duplicate
					// requests from one sender go together.
					for (int i = 0; i < listMessages.size(); i++) {
						MsgEntity request = listMessages.get(i);
						// For a list of senders [A, B, A] and a click on A: index 0 is removed
						// giving [B, A], the index drops back to 0 and B is kept, then index 1 is
						// removed, leaving [B].
						if (request.getUserID().equals(user)) {
							listMessages.remove(request);
							// stay on this index, the next entry moved into it
							i--;
						}
					}

					// Only when the last request is gone is the stored latest check message
					// deleted and a broadcast sent to listeners of that action.
					if (listMessages.size() == 0) {

						ChatPersistence.getInstance(context)
								.deleteLastestCheckMessage(userId);

						Intent intent = new Intent(
								"com.jbxx.net.LASTMESSAGE_INFO_CHANGE");
						context.sendBroadcast(intent);

					}

					// Stored requests are deleted by owner id and sender id, matching the
					// in-memory removal above.
					ChatPersistence.getInstance(context).deleteApplyMsg(userId,
							user);

					// Accepts the request, passing the sender's id, display name and a fixed group
					// label.
					app.xmppapiManager().acceptRosterRequest(user, username,
							"我的好友");

					// listMessages is the caller's list object, so the caller sees the removals
					// too, and the adapter redraws from it.
					notifyDataSetChanged();

				} else {
					// When disconnected nothing is removed or accepted; only a short toast is
					// shown.
					Toast.makeText(context, "未连接上服务器，请重新连接！！", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		return view;
	}

	static class ViewHoler {
		ImageView headImg;
		TextView name;
		Button agreeBto;
		Button refuseBto;
	}
}
