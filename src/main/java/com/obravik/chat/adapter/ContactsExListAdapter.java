/*
 * Lists roster friends with a name, a status label and an avatar. getView reuses rows through the
 * holder and reads the friend's presence from the XMPP manager. When connected, it starts a thread
 * that resolves the user's type (local store, then vCard) into an avatar URI and posts the image
 * load to the UI thread. The status label is chosen from the contact state and the presence type.
 */
package com.obravik.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.obravik.chat.entity.Friends;
import com.obravik.chat.network.utils.XMPPAPIManager;
import com.obravik.common.utils.AvatarUriUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.CircleImageView;
import com.obravik.xdet.dbmanager.UserTypePersistence;

import java.util.List;

import org.jivesoftware.smack.packet.Presence;

public class ContactsExListAdapter extends BaseAdapter {

	private Activity context;

	private List<Friends> listfriend;

	private XMPPAPIManager serverAPIManager;

	private ImageLoader imageloader;

	private DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener;

	public ContactsExListAdapter(Activity context,
			XMPPAPIManager serverAPIManager, List<Friends> listEntries,
			ImageLoader imageloader, DisplayImageOptions options,
			ImageLoadingListener animateFirstListener) {
		super();
		this.context = context;
		this.listfriend = listEntries;
		this.serverAPIManager = serverAPIManager;
		this.imageloader = imageloader;
		this.options = options;
		this.animateFirstListener = animateFirstListener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not asked for positions.
		return listfriend == null ? 0 : listfriend.size();
	}

	@Override
	public Object getItem(int position) {
		return listfriend.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHoler holer = null;
		// Rows are recycled through the ViewHoler tag, so a background avatar load is only shown
		// if the row still belongs to the friend it was started for.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.contacts_child_list_item, parent, false);
			holer = new ViewHoler();
			holer.headImg = (CircleImageView) view
					.findViewById(R.id.headImageView);
			holer.nameText = (TextView) view.findViewById(R.id.childName);
			holer.statuText = (TextView) view.findViewById(R.id.statusText);
			view.setTag(holer);
		} else {
			holer = (ViewHoler) view.getTag();
		}

		final Friends friend = listfriend.get(position);
		final String user = friend.getUser();

		// Presence is read on the calling thread before any background work, and its type is
		// dereferenced further down, so a presence object must be returned for every listed user.
		Presence presence = serverAPIManager.getUserPresence(user);

		final ImageView imageView = holer.headImg;
		// The row's current user is written on the UI thread before the thread starts, and the
		// check in the posted Runnable also runs on the UI thread, so both always see the latest
		// binding.
		holer.user = user;
		final ViewHoler rowHoler = holer;

		if (serverAPIManager.isConnect()) {
			/**
			 * 查询用户类型，以使正确指向头像的访问路径
			 */
			new Thread(new Runnable() {

				@Override
				public void run() {
					String type = UserTypePersistence
							.selectUserType(context, user);
					// An empty result is a cache miss; a vCard type is cached only when non-null.
					if (type.length() == 0) {
						type = serverAPIManager.getUserVCard(user).getField(
								"type");

						if (type != null)
							UserTypePersistence
									.insetUserType(context, user, type);
					}

					if (type != null) {

						// The account name is the part before "@", for example "bob@host" gives
						// "bob"; the id must contain "@".
						String tempUser = user
								.substring(0, user.indexOf("@"));

						final String imageUri = AvatarUriUtils.getUri(context,
								tempUser, Integer.parseInt(type));
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (user.equals(rowHoler.user))
									imageloader.displayImage(imageUri, imageView,
											options, animateFirstListener);
							}
						});

					} else {

						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// An unknown type loads an empty URI, leaving the shown image to
								// what the options set for that case.
								if (user.equals(rowHoler.user))
									imageloader.displayImage("", imageView,
											options, animateFirstListener);
							}
						});
					}

				}
			}).start();

		}

		// A waiting contact shows the waiting label even when its presence is available; otherwise
		// only an available presence changes the default label.
		String status = "离线";
		if (friend.getContact() == Friends.WAITING) {
			status = "等待验证";
		} else {
			if (presence.getType() != null
					&& presence.getType() == Presence.Type.available) {
				status = "在线";
			}
		}

		holer.statuText.setText("(" + status + ")");
		holer.nameText.setText(friend.getName());
		return view;
	}

	static class ViewHoler {
		CircleImageView headImg;
		TextView nameText;
		TextView statuText;
		String user;
	}
}
