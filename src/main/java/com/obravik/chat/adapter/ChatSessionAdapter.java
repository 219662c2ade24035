/*
 * Builds the chat-session list rows from a list of MsgEntity, choosing the avatar, title and
 * preview text by message type. Friend-request and group rows get fixed icons. One-to-one chat
 * rows try to read the body as JSON with a "content" field and give known push senders fixed
 * icons. Other chat senders, when connected, get a background thread that resolves their user type
 * (local store first, then vCard) into an avatar URI and posts the image load back to the UI
 * thread. Every row also shows a formatted date and an unread badge, and the context must be an
 * Activity because the worker calls runOnUiThread on it.
 */
package com.obravik.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.chat.network.utils.XMPPAPIManager;
import com.obravik.common.utils.AvatarUriUtils;
import com.obravik.common.utils.XDDateUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.BadgeView;
import com.obravik.xdet.dbmanager.UserTypePersistence;
import com.obravik.xdet.Constant;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSessionAdapter extends BaseAdapter {

	private Context context;

	private XMPPAPIManager serverAPIManager;

	private List<MsgEntity> listMessages;

	private ImageLoader imageloader;

	private DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener;

	public ChatSessionAdapter(Context context, List<MsgEntity> listMessages,
			XMPPAPIManager serverAPIManager, ImageLoader imageloader,
			DisplayImageOptions options,
			ImageLoadingListener animateFirstListener) {
		super();
		this.context = context;
		this.listMessages = listMessages;
		this.serverAPIManager = serverAPIManager;
		this.imageloader = imageloader;
		this.options = options;
		this.animateFirstListener = animateFirstListener;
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
		// A new row is inflated on every call and the passed-in view is never reused, so the
		// ImageView a background load writes into belongs only to the row returned here.
		final ViewHolder holder = new ViewHolder();

		view = LayoutInflater.from(context).inflate(
				R.layout.chat_session_list_item, parent, false);
		holder.headImageView = (ImageView) view.findViewById(R.id.msgHeaderImage);
		holder.nameText = (TextView) view.findViewById(R.id.msgUserText);
		holder.dateText = (TextView) view.findViewById(R.id.msgDateText);
		holder.contentText = (TextView) view.findViewById(R.id.msgContentText);
		holder.badgeView = new BadgeView(context, holder.headImageView);
		holder.badgeView.setBadgePosition(2);
		holder.badgeView.setBadgeMargin(10);
		view.setTag(holder);
		final ImageView imageView = holder.headImageView;

		MsgEntity msg = listMessages.get(pos);

		final String userid = msg.getUserID();
		// Message types other than check, groupchat and chat leave name, preview and avatar at the
		// layout defaults and only get the date and badge below.
		if (msg.getMsgType() == MsgEntity.MsgType.check) {

			holder.contentText.setText(msg.getContent());
			holder.nameText.setText("好友申请");
			holder.headImageView.setImageResource(R.drawable.friend_request_icon);
		} else if (msg.getMsgType() == MsgEntity.MsgType.groupchat) {

			holder.headImageView
					.setImageResource(R.drawable.group_default_header);
			// The group preview prefixes the sender's nickname, so nickname "Ann" with content
			// "hi" shows "Ann:hi".
			holder.contentText.setText(msg.getNickname() + ":" + msg.getContent());
			holder.nameText.setText(msg.getUserName());
		} else if (msg.getMsgType() == MsgEntity.MsgType.chat) {

			boolean isSetHeader = false;

			holder.nameText.setText(msg.getUserName());

			// A body that is not a JSON object makes the constructor throw JSONException, and a
			// JSON body without a "content" key makes getString throw; both land in the catch and
			// show the raw body, though a fixed icon chosen before the throw stays set.
			try {
				// 消息体内容是否为JSON类型
				JSONObject jsonObject = new JSONObject(msg.getContent());
				if (jsonObject == null) {
					holder.contentText.setText(msg.getContent());
				} else {
					// Each branch that sets a fixed icon also sets isSetHeader, which later stops
					// the background avatar load from replacing that icon.
					if (userid.equals(Constant.PushId.NOTIC)) {
						holder.headImageView
								.setImageResource(R.drawable.sc_app_notice);
						isSetHeader = true;
					} else if (userid.equals(Constant.PushId.STUDENT_PERFORMANCE)) {
						holder.headImageView
								.setImageResource(R.drawable.sc_app_mark);
						isSetHeader = true;
					} else if (userid.equals(Constant.PushId.STUDENT_ATTACE)) {
						holder.headImageView
								.setImageResource(R.drawable.sc_app_student_attence);
						isSetHeader = true;
					} else if (userid.equals(Constant.PushId.CHOOSE_TABLE)) {
						holder.headImageView
								.setImageResource(R.drawable.sc_app_selective_course);
						isSetHeader = true;
					} else if (userid.equals(Constant.PushId.STUDENT_EVAL)
							|| userid.equals(Constant.PushId.TEACHER_EVAL)) {
						holder.headImageView
								.setImageResource(R.drawable.sc_app_student_evaluation);
						isSetHeader = true;
					} else if (userid.equals(Constant.PushId.STUDENT_COMMENT)) {
						holder.headImageView
								.setImageResource(R.drawable.sc_app_student_comment);
						isSetHeader = true;
					} else if (userid.equals(Constant.PushId.TIME_TABLE)) {
						holder.headImageView
								.setImageResource(R.drawable.sc_app_timetable);
						isSetHeader = true;
					}else if(userid.length()==18){
						holder.headImageView
								.setImageResource(R.drawable.message_type_notice_icon);
						isSetHeader = true;
					}

					holder.contentText
							.setText(jsonObject.getString("content"));
				}
				holder.contentText.setText(jsonObject
						.getString("content"));

			} catch (JSONException e) {
				holder.contentText.setText(msg.getContent());
				e.printStackTrace();
			}

			// The anonymous Runnables can only capture effectively final locals, so the flag is
			// copied here.
			final boolean isSetHeaderFinal = isSetHeader;

			// When not connected, no avatar lookup runs and the row keeps the fixed icon or the
			// layout's default image.
			if (serverAPIManager.isConnect()) {
				/**
				 * 查询用户类型，以使正确指向头像的访问路径
				 */
				new Thread(new Runnable() {

					@Override
					public void run() {
						// An empty string from the local store means a cache miss; the vCard
						// "type" is stored only when non-null, so later rows for this user skip
						// the server call.
						String type = UserTypePersistence.selectUserType(
								context, userid);
						if (type.length() == 0) {
							type = serverAPIManager.getUserVCard(userid)
									.getField("type");

							if (type != null)
								UserTypePersistence
										.insetUserType(context, userid, type);
						}

						// The part before "@" is the account name, for example "alice@host" gives
						// "alice"; the id must contain "@".
						String tempUser = userid.substring(0,
								userid.indexOf("@"));

						if (type != null) {

							// The stored type must be a decimal integer string, because it is
							// parsed to choose the avatar path.
							final String imageUri=AvatarUriUtils.getUri(context, tempUser, Integer.parseInt(type));
							
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The fixed-icon check runs on the UI thread after the lookup,
									// so for push senders the lookup still happens but its result
									// is discarded.
									if (!isSetHeaderFinal)
										imageloader.displayImage(
												imageUri, imageView,
												options, animateFirstListener);
								}
							});

						} else {

							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// With no known type an empty URI is passed, so the loader
									// shows whatever the options configure for an empty URI.
									if (!isSetHeaderFinal)
										imageloader.displayImage("", imageView,
												options, animateFirstListener);
								}
							});

						}

					}
				}).start();
			}

		}

		// The stored long timestamp is turned into a string first and then passed to formatDate
		// for display.
		holder.dateText.setText(XDDateUtils.formatDate(XDDateUtils.longTimeToString(msg.getDate())));
		// A zero count hides the badge; any other count is shown as its decimal text.
		if (msg.getBadgeCount() == 0) {
			holder.badgeView.hide();
		} else {
			holder.badgeView.setText(msg.getBadgeCount()+"");
			holder.badgeView.show();
		}

		return view;
	}

	class ViewHolder {
		ImageView headImageView;
		TextView nameText;
		TextView dateText;
		TextView contentText;
		BadgeView badgeView;
	}
}
