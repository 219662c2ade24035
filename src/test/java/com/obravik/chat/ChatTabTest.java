/*
 * Exercises the chat tab in Robolectric. Each test first makes the app the student 10001 through
 * roleOfStudent. It then hosts a chat fragment in a bare AppCompatActivity through host and drives
 * that fragment's views. Two tests log the app's own XMPP client in, and the push test also opens
 * a second client session (pusher) that sends the student a message. The other tests write a
 * conversation straight to the message store or raise a notification directly, then read back the
 * list, the started Intent or the notification's PendingIntent. logoutAll ends both sessions after
 * every test.
 */
package com.obravik.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.chat.fragment.ChatSessionFragment;
import com.obravik.chat.network.utils.OpenfireManager;
import com.obravik.chat.network.utils.XMPPAPIManager;
import com.obravik.chat.utils.MsgPresistener;
import com.obravik.chat.utils.NotiManager;
import com.obravik.xdet.AppTestBase;
import com.obravik.xdet.Constant;
import com.obravik.xdet.Launcher;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.NoticeContainerActivity;
import com.obravik.xdet.fragment.ChatFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat tab, its conversation list and the push notifications, hosted as the main screen hosts them;
 * the app is the student 10001.
 */
public class ChatTabTest extends AppTestBase {
	/**
	 * Second chat session, opened only by the notice-push test. It stays null in the other tests,
	 * which is why the teardown checks it before logging out.
	 */
	private XMPPAPIManager pusher;

	@After
	public void logoutAll() throws Exception {
		Launcher.settle(); // the chat login and the replies in flight end first
		if (pusher != null) {
			pusher.logout();
		}
		app.xmppapiManager().logout();
	}

	/**
	 * Gives handleLoginSuccessEvent a hand-made user map, so no HTTP login is needed. The
	 * credential string is the code and the password joined by a bar, the same form the other
	 * tests pass after a real login.
	 */
	private void roleOfStudent() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put("uid", "10001");
		user.put("name", "李明");
		user.put("code", "SC1709");
		user.put("dutiename", "");
		user.put("type", "1");
		user.put("role", "0");
		app.handleLoginSuccessEvent(user, "student1|stu123", Constant.VALUE_SCHOOL_ID);
	}

	/**
	 * Builds a plain AppCompatActivity up to the resumed state. commitNow adds the fragment
	 * synchronously, so its views can be looked up as soon as this returns. Each call builds a new
	 * activity, so a second call yields a freshly created fragment that loads its data anew.
	 */
	private static AppCompatActivity host(android.support.v4.app.Fragment fragment) {
		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	@Test
	public void theChatTabReconnectsFromItsBanner() throws Exception {
		roleOfStudent();
		AppCompatActivity host = host(new ChatFragment());
		ViewPager pager = (ViewPager) host.findViewById(R.id.pager);
		assertEquals("群组", pager.getAdapter().getPageTitle(2));
		View banner = host.findViewById(R.id.network_layout);
		// The banner is expected to show before the chat client has connected.
		assertEquals(View.VISIBLE, banner.getVisibility());

		// The click must switch the warning text to the connecting string and send the reconnect
		// broadcast. The newest broadcast is the last one in the recorded list. The test then
		// performs the login itself and waits for the banner to hide once the connection is up.
		banner.performClick();
		assertEquals(host.getString(R.string.of_connecting), ((TextView) host.findViewById(R.id.warningText)).getText().toString());
		assertEquals("com.jbxx.net.RECONNECT_OPENFIRE", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		OpenfireManager.loginOpenfire(app);
		await(() -> banner.getVisibility() == View.GONE);
	}

	@Test
	public void aNoticePushShowsInTheConversationsAndOpensTheNoticeCentre() throws Exception {
		roleOfStudent();
		OpenfireManager.loginOpenfire(app);
		// await pumps the main looper until the client reports connected, so the session fragment
		// is created after the connection exists.
		await(() -> app.xmppapiManager().isConnect());
		AppCompatActivity host = host(new ChatSessionFragment());
		ListView list = (ListView) host.findViewById(R.id.messageList);

		// The peer sends a JSON body to the student's address (uid plus Constant.USER_SUFFIX). The
		// list must show exactly one row, whose text is the JSON's content field and whose badge
		// count is 1.
		pusher = loginPeer("40001001", "push1001");
		pusher.sendMessage("10001" + Constant.USER_SUFFIX, "{\"id\":\"n1\",\"content\":\"放假通知\"}",
				new ChatEntity("10001" + Constant.USER_SUFFIX, "", "", "0", "OUT"));
		await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("放假通知", ((TextView) row.findViewById(R.id.msgContentText)).getText().toString());
		assertEquals(1, ((MsgEntity) list.getAdapter().getItem(0)).getBadgeCount());

		// Tapping that row must start the notice centre, carrying the JSON id as pushNoticId.
		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(NoticeContainerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("n1", open.getStringExtra("pushNoticId"));
	}

	@Test
	public void aDeletedConversationStaysDeletedAfterAReload() throws Exception {
		roleOfStudent();
		ChatEntity msg = new ChatEntity("20002" + Constant.USER_SUFFIX, "张伟", "明天带作业", "1000", "IN");
		msg.setMsgType(MsgEntity.MsgType.chat);
		// The message is stored as unread directly, so the session list already has its one row
		// when the fragment is created.
		MsgPresistener.savedMessageToDB(app, "10001", msg, Constant.MSG_UNREAD);
		AppCompatActivity host = host(new ChatSessionFragment());
		ListView list = (ListView) host.findViewById(R.id.messageList);
		assertEquals(1, list.getAdapter().getCount());

		// The long press opens a dialog, and clicking that dialog's first item removes the
		// conversation from the adapter.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		assertEquals(0, list.getAdapter().getCount());

		// A second, fresh fragment reloads from storage. The query then confirms that no message
		// for that user remains, so the removal reached the database and not only the adapter.
		AppCompatActivity again = host(new ChatSessionFragment());
		assertEquals(0, ((ListView) again.findViewById(R.id.messageList)).getAdapter().getCount());
		assertTrue(ChatPersistence.getInstance(app).queryMessages("10001", msg.getUser(), 1).isEmpty());
	}

	@Test
	public void aPushNotificationOpensItsScreen() throws Exception {
		roleOfStudent();
		ChatEntity push = new ChatEntity(Constant.PushId.NOTIC, "通知", "{\"id\":\"n1\",\"content\":\"放假通知\"}", "1000", "IN");
		push.setMsgType(MsgEntity.MsgType.chat);
		// The notification is raised directly for an entity whose user is Constant.PushId.NOTIC.
		// The PendingIntent of the notification stored under Constant.NOTIFICATION_ID must start
		// the notice centre with the body's id.
		NotiManager.showDefaultNotification(app, push);
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Constant.NOTIFICATION_ID);
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(NoticeContainerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("n1", open.getStringExtra("pushNoticId"));
	}
}
