/*
 * Builds and posts a notification for an incoming ChatEntity. The text comes from the message for
 * chat and group chat types, and from a JSON body for the notice push ID. The sender's user ID
 * chooses which activity a tap opens; the default is the chat window, with the sender passed as
 * extras. A custom RemoteViews layout supplies icon, name, text and formatted date, and sound is
 * added only when the app is in the background. Every call posts under the same
 * Constant.NOTIFICATION_ID, replacing any earlier notification.
 */
package com.obravik.chat.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.obravik.chat.activity.ChatWindowActivity;
import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.common.utils.JudgeServiceisRun;
import com.obravik.common.utils.XDDateUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.ChooseTableActivity;
import com.obravik.xdet.activity.CommentActivity;
import com.obravik.xdet.activity.EvalTeacherTheachActivity;
import com.obravik.xdet.activity.MyEvalActivity;
import com.obravik.xdet.activity.NoticeContainerActivity;
import com.obravik.xdet.activity.StudentAttenceActivity;
import com.obravik.xdet.activity.TeachPerfActivity;
import com.obravik.xdet.activity.TimeTableActivity;
import com.obravik.xdet.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiManager {

	public static void showDefaultNotification(Context context, ChatEntity msg) {
		// Message types other than chat and groupchat leave content empty, apart from the notice
		// push, so the ticker and text line are blank.
		String content = "";
		// 如果是聊天消息，提示内容为消息内容
		if (msg.getMsgType() == MsgEntity.MsgType.chat) {

			content = msg.getMessage();

		} else if (msg.getMsgType() == MsgEntity.MsgType.groupchat) {

			// Group messages put the sender's nickname first, giving "nick:hello".
			content = msg.getNickname() + ":" + msg.getMessage();
		}
		Intent intent = null;

		/**
		 * 根据不同的APPID，进入不同的页面activity--
		 */
		if (msg.getUser().equals(Constant.PushId.NOTIC)) {
			LogUtils.e("NotiManager", "msg.getUserName() = "+msg.getMessage());

			try {
				intent = new Intent(context, NoticeContainerActivity.class);
				// The notice body should be JSON with content and id; if parsing fails the intent
				// stays without the extra and content keeps its earlier value.
				JSONObject noticJson = new JSONObject(msg.getMessage());
				content = noticJson.getString("content");
				intent.putExtra("pushNoticId", noticJson.getString("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (msg.getUser().equals(Constant.PushId.STUDENT_PERFORMANCE)) {
			intent = new Intent(context, TeachPerfActivity.class);


		} else if (msg.getUser().equals(Constant.PushId.STUDENT_ATTACE)) {
			intent = new Intent(context, StudentAttenceActivity.class);

		} else if (msg.getUser().equals(Constant.PushId.CHOOSE_TABLE)) {
			intent = new Intent(context, ChooseTableActivity.class);

		} else if (msg.getUser().equals(Constant.PushId.STUDENT_EVAL)) {
			intent = new Intent(context, MyEvalActivity.class);

		} else if (msg.getUser().equals(Constant.PushId.TEACHER_EVAL)) {
			intent = new Intent(context, EvalTeacherTheachActivity.class);

		}else if (msg.getUser().equals(Constant.PushId.STUDENT_COMMENT)) {
			intent = new Intent(context, CommentActivity.class);

		} else if (msg.getUser().equals(Constant.PushId.TIME_TABLE)) {
			intent = new Intent(context, TimeTableActivity.class);

		} else {
			intent = new Intent(context, ChatWindowActivity.class);
			// Single-top reuses a chat window already at the top of the stack and delivers the
			// extras through onNewIntent instead of stacking a copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			LogUtils.e("NotiManager", "msg.getUser() = "+msg.getUser());
			LogUtils.e("NotiManager", "msg.getMsgType() = "+msg.getMsgType());
			LogUtils.e("NotiManager", "msg.getUserName() = "+msg.getUserName());
			intent.putExtra("User", msg.getUser());
			intent.putExtra("chattype", String.valueOf(msg.getMsgType()));
			intent.putExtra("Username", msg.getUserName());
		}
		// Request code 0 with FLAG_UPDATE_CURRENT means that, for the same target activity, a new
		// call replaces the extras of the earlier pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification mNotification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.app_logo_small)
				.setTicker(content)
				.setContentIntent(contentIntent)
				.build();
		// This flag is replaced later by a plain assignment of FLAG_AUTO_CANCEL, so the posted
		// notification carries only auto-cancel.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;

		/*
		 * 配置自定义Notification
		 */
		RemoteViews contentView = new RemoteViews(
				context.getPackageName(),
				R.layout.notification_custom_view);
		contentView
				.setImageViewResource(
						R.id.imageview,
						R.drawable.app_logo
				);
		contentView.setTextViewText(R.id.notiText1, msg.getUserName());
		contentView.setTextViewText(R.id.notiText2, content);

		contentView.setTextViewText(R.id.notiDate,XDDateUtils.formatDate(XDDateUtils.longTimeToString(msg.getDate())));
		mNotification.contentView = contentView;

		// when is the posting time, not the message date shown in the layout.
		mNotification.when = System.currentTimeMillis();
		/**
		 * 应用在后台时发出提示音
		 */
		if(JudgeServiceisRun.isBackground(context)) {
			// OR keeps any other defaults; sound is added only while the app is judged to be in
			// the background.
			mNotification.defaults |= Notification.DEFAULT_SOUND;
		}
		/**
		 * 自动撤销Notification
		 */
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		/**
		 * 设置发出Notification
		 */

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(Constant.NOTIFICATION_ID, mNotification);
		LogUtils.e("Notification", "已经跑到这里来了");
	}

}
