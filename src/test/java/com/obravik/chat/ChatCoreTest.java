/*
 * Integration tests of the chat layer. Each test sets up a role through handleLoginSuccessEvent,
 * connects over XMPP, and then waits for broadcast intents or stored rows instead of return
 * values, because the chat work completes asynchronously. Broadcasts are queued in a shared list
 * and consumed by action. After each test, every extra account opened through peer is logged out,
 * and the app's own session last. Tests that change server state, such as rooms or rosters, undo
 * that change so that later runs start from the same state.
 */
package com.obravik.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.chat.network.utils.FileServerManager;
import com.obravik.chat.network.utils.OpenfireManager;
import com.obravik.chat.network.utils.XMPPAPIManager;
import com.obravik.xdet.AppTestBase;
import com.obravik.xdet.Constant;
import com.obravik.xdet.Launcher;
import com.obravik.xdet.entity.Response;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat core against the local XMPP server (stubs/xmpp): the app is logged in as the student 10001;
 * the other accounts are further XMPPAPIManager instances of the app's own code.
 */
public class ChatCoreTest extends AppTestBase {
	/**
	 * Full address of the logged-in student, used as the target of peer messages and roster calls.
	 */
	private static final String ME = "10001" + Constant.USER_SUFFIX;
	private static final String ROOM = "c1@conference.127.0.0.1";
	/**
	 * Filled by the receivers that listen registers and drained by awaitBroadcast. A matched
	 * intent is removed, so one broadcast satisfies only one wait.
	 */
	private final List<Intent> broadcasts = new ArrayList<Intent>();
	/**
	 * Every account opened through peer, so that logoutAll can close each one.
	 */
	private final List<XMPPAPIManager> peers = new ArrayList<XMPPAPIManager>();

	@After
	public void logoutAll() throws Exception {
		Launcher.settle(); // the chat login and the replies in flight end first
		for (XMPPAPIManager peer : peers) {
			peer.logout();
		}
		// The app's own connection is closed last, after all peers.
		app.xmppapiManager().logout();
	}

	/**
	 * Each call registers a separate receiver, so an action named in two calls is recorded twice
	 * for each broadcast.
	 */
	private void listen(String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, filter);
	}

	private Intent awaitBroadcast(final String action) throws Exception {
		// A one-element array lets the lambda hand its match back, since captured locals must be
		// effectively final.
		final Intent[] found = new Intent[1];
		// The condition given to await scans the queue in arrival order and takes the first intent
		// with this action, so a second wait for the same action needs a second broadcast.
		await(() -> {
			for (Intent i : broadcasts) {
				if (i.getAction().equals(action)) {
					found[0] = i;
					// The removal inside the for-each is followed at once by return, so the
					// iterator never advances after the list changes.
					broadcasts.remove(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The app's role after an HTTP login of this account. */
	private void roleOf(String uid, String name, String type, String nameAndPwd) {
		// Builds the user map that handleLoginSuccessEvent takes; only uid, name, type and the
		// name|password pair vary between tests.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put("uid", uid);
		user.put("name", name);
		user.put("code", "SC1709");
		user.put("dutiename", "");
		// The student account passes type "1" and the teacher account "0" in the tests below.
		user.put("type", type);
		user.put("role", "0");
		app.handleLoginSuccessEvent(user, nameAndPwd, Constant.VALUE_SCHOOL_ID);
	}

	/** Logs the student in over XMPP, as MainActivity does after login. */
	private void loginStudent() throws Exception {
		roleOf("10001", "李明", "1", "student1|stu123");
		// The receivers are registered before loginOpenfire so the result broadcast cannot be
		// missed.
		listen("com.jbxx.net.RECONNECT_RESULT", "com.jbxx.net.LOAD_USER_ROOM_INFO_DONE",
				Constant.Broadcast.RECIVER_MESSAGE_STRING, "com.jbxx.net.MSG_SEND_STATUS");
		OpenfireManager.loginOpenfire(app);
		// -1 is the fallback when the status extra is absent, so a missing extra fails the
		// comparison.
		assertEquals(Constant.RESPONSE_STATUS_SUCESS, awaitBroadcast("com.jbxx.net.RECONNECT_RESULT").getIntExtra("status", -1));
	}

	private XMPPAPIManager peer(String uid, String password) throws Exception {
		// Recording the peer here is what gets it logged out after the test.
		XMPPAPIManager peer = loginPeer(uid, password);
		peers.add(peer);
		return peer;
	}

	/** The app's own receipt (peers share the application and broadcast theirs too). */
	private Intent awaitStatusOf(ChatEntity sent) throws Exception {
		// Receipts for other message ids are consumed and discarded, so the loop keeps waiting
		// until this message's own id arrives.
		while (true) {
			Intent status = awaitBroadcast("com.jbxx.net.MSG_SEND_STATUS");
			if (sent.getOfMsgID().equals(status.getStringExtra("MsgID"))) {
				return status;
			}
		}
	}

	private ChatEntity awaitMessageFrom(String jid) throws Exception {
		// Filters by sender address in the same way awaitStatusOf filters by id; messages from
		// other senders are dropped from the queue.
		while (true) {
			ChatEntity msg = awaitBroadcast(Constant.Broadcast.RECIVER_MESSAGE_STRING).getParcelableExtra("Msg");
			if (msg.getUser().equals(jid)) {
				return msg;
			}
		}
	}

	private static ChatEntity outgoing(String to, String text) {
		// The current time in milliseconds is the timestamp and the entity is marked OUT. Every
		// outgoing entity gets the same nickname, which the group test later expects on the
		// received message.
		ChatEntity entity = new ChatEntity(to, "", text, String.valueOf(System.currentTimeMillis()), "OUT");
		entity.setNickname("张伟");
		return entity;
	}

	@Test
	public void loginLoadsAndStoresTheUsersRooms() throws Exception {
		loginStudent();
		// Waits for room loading to finish, then polls the stored groups until ROOM appears.
		awaitBroadcast("com.jbxx.net.LOAD_USER_ROOM_INFO_DONE");
		await(() -> ChatPersistence.getInstance(app).queryGroups("10001").contains(ROOM));
		// A chat login is expected to leave a logout time on the role.
		assertNotNull(app.getRole().getLogoutTime());
	}

	@Test
	public void roomsMissingOnTheServerAreCreatedThenLoaded() throws Exception {
		// Logs in as a teacher instead of the student, whose room is expected to be missing on the
		// server, so the login broadcasts that a room must be created.
		roleOf("20001", "王芳", "0", "teacher1|tea123");
		listen(Constant.Broadcast.USER_NEED_CRENT_ROOM);
		OpenfireManager.loginOpenfire(app);
		awaitBroadcast(Constant.Broadcast.USER_NEED_CRENT_ROOM);
		// The test calls createRoom itself, and only after that broadcast, so the room is made
		// once its absence has been reported.
		OpenfireManager.createRoom(app);
		await(() -> ChatPersistence.getInstance(app).queryGroups("20001").contains("c2@conference.127.0.0.1"));
		// the class teacher owns the room: gone again, the next run finds it missing too
		new MultiUserChat(connectionOf(app.xmppapiManager()), "c2@conference.127.0.0.1").destroy("", null);
	}

	@Test
	public void loggingInElsewhereKicksTheAppOff() throws Exception {
		loginStudent();
		// Listening starts after the app has logged in, so only the kick caused by the competing
		// session is caught.
		listen("com.jbxx.net.CRUSH_DOWN_LINE");
		// A peer logging in with the student's own uid and password opens a second session for the
		// same account.
		peer("10001", "stu123");
		awaitBroadcast("com.jbxx.net.CRUSH_DOWN_LINE");
	}

	@Test
	public void textMessagesAreStoredAndAcknowledged() throws Exception {
		loginStudent();
		XMPPAPIManager teacher = peer("20002", "cls123");

		ChatEntity sent = outgoing("20002" + Constant.USER_SUFFIX, "老师好");
		app.xmppapiManager().sendMessage(sent.getUser(), sent.getMessage(), sent);
		// Waits for this message's own receipt, which must report success.
		Intent status = awaitStatusOf(sent);
		assertEquals(Constant.RESPONSE_STATUS_SUCESS, status.getIntExtra("status", -1));

		teacher.sendMessage(ME, "明天带作业", outgoing(ME, "明天带作业"));
		ChatEntity got = awaitMessageFrom("20002" + Constant.USER_SUFFIX);
		assertEquals("明天带作业", got.getMessage());
		assertEquals(MsgEntity.MsgType.chat, got.getMsgType());
		// A first incoming message counts one unread, both on the broadcast entity and on the
		// stored session row.
		assertEquals(1, got.getUnReadCount());
		List<ChatEntity> stored = ChatPersistence.getInstance(app).queryMessages("10001", got.getUser(), 1);
		assertEquals("明天带作业", stored.get(0).getMessage());
		// The newest session is expected first, and its badge matches the single unread message.
		MsgEntity session = ChatPersistence.getInstance(app).queryLastestMessage("10001").get(0);
		assertEquals(got.getUser(), session.getUserID());
		assertEquals(1, session.getBadgeCount());
	}

	@Test
	public void systemPushIsStoredAsAChatFromThePushAccount() throws Exception {
		loginStudent();
		// A peer on a push account sends a JSON body, and the test expects the app to file it
		// under the notice push id rather than the sender's own address.
		XMPPAPIManager notices = peer("40001001", "push1001");
		notices.sendMessage(ME, "{\"id\":\"n1\",\"content\":\"放假通知\"}", outgoing(ME, ""));
		ChatEntity got = awaitMessageFrom(Constant.PushId.NOTIC);
		assertTrue(got.getMessage().contains("放假通知"));
		// The unread count is looked up per user and push id.
		assertEquals(1, ChatPersistence.getInstance(app).getUnReadCount("10001", Constant.PushId.NOTIC));
	}

	@Test
	public void groupMessagesReachTheOtherMember() throws Exception {
		loginStudent();
		// Waits until login has stored ROOM, so the joins below come after the app's own room
		// loading.
		await(() -> ChatPersistence.getInstance(app).queryGroups("10001").contains(ROOM));
		XMPPAPIManager teacher = peer("20002", "cls123");
		teacher.joinRoom(ROOM, new Date());
		app.xmppapiManager().joinRoom(ROOM, new Date()); // without the room's history of earlier runs

		// The group name and the sender's nickname travel with the message, and the received
		// entity must carry both.
		teacher.sendMultiChatMessage(ROOM, "初一1班", "班会改到周五", outgoing(ROOM, "班会改到周五"));
		ChatEntity got = awaitMessageFrom(ROOM);
		assertEquals(MsgEntity.MsgType.groupchat, got.getMsgType());
		assertEquals("初一1班", got.getUserName());
		assertEquals("张伟", got.getNickname());

		ChatEntity sent = outgoing(ROOM, "收到");
		app.xmppapiManager().sendMultiChatMessage(ROOM, "初一1班", "收到", sent);
		// A group receipt must carry a time extra; its status is not checked here.
		assertNotNull(awaitStatusOf(sent).getStringExtra("time"));
	}

	@Test
	public void friendRequestCarriesTheSendersOwnNameAndAcceptedMakesBothFriends() throws Exception {
		loginStudent();
		XMPPAPIManager teacher = peer("20001", "tea123");
		// as the chat window asks: the other person's address and the name the asker files them under
		app.xmppapiManager().addUser("20001" + Constant.USER_SUFFIX, "王芳", "我的好友", 0);
		await(() -> !ChatPersistence.getInstance(app).queryLastestMessage("20001").isEmpty()); // written after the request itself
		// The request row is read from the teacher's session list, and its first entry must carry
		// the asker's name.
		MsgEntity request = ChatPersistence.getInstance(app).queryLastestMessage("20001").get(0);
		assertEquals(MsgEntity.MsgType.check, request.getMsgType());
		assertEquals("李明", request.getMsgEntities().get(0).getUserName());

		// The teacher accepts with the name and group it files the student under.
		teacher.acceptRosterRequest(ME, "李明", "我的好友");
		// Cleanup sits in finally, so both rosters are reset even when the wait fails.
		try {
			// The friendship must be recorded on both sides, each looked up under its own uid.
			await(() -> ChatPersistence.getInstance(app).queryFriendContact("10001", "20001" + Constant.USER_SUFFIX) == 1
					&& ChatPersistence.getInstance(app).queryFriendContact("20001", ME) == 1);
		} finally {
			// off each other's rosters again, so the next run starts from the same server state
			unfriend(app.xmppapiManager(), "20001" + Constant.USER_SUFFIX);
			unfriend(teacher, ME);
		}
	}

	/**
	 * Sends a roster set whose item type is remove over the manager's raw connection, taking the
	 * contact off that account's roster; it is used for test cleanup.
	 */
	private static void unfriend(XMPPAPIManager manager, String jid) throws Exception {
		RosterPacket remove = new RosterPacket();
		remove.setType(IQ.Type.SET);
		RosterPacket.Item item = new RosterPacket.Item(jid, null);
		item.setItemType(RosterPacket.ItemType.remove);
		remove.addRosterItem(item);
		connectionOf(manager).sendPacket(remove);
	}

	@Test
	public void uploadedFileDownloadsWithTheSameBytes() throws Exception {
		// Writes a known UTF-8 payload to the cache directory so the downloaded copy can be
		// compared byte for byte.
		File file = new File(app.getCacheDir(), "note.txt");
		byte[] content = "课件第三章\n".getBytes("UTF-8");
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();

		final Object[] id = new Object[1];
		// The callback stores the returned id on success or the marker "failed" otherwise, so the
		// wait ends either way and a failure surfaces at the download step.
		FileServerManager.uploadFile(file.getPath(), (code, obj) -> id[0] = code == Response.ResponseStatus.success ? obj : "failed");
		await(() -> id[0] != null);
		final Object[] path = new Object[1];
		String dir = app.getCacheDir() + "/down/";
		// Downloads under a new name into a separate folder, so the comparison cannot read the
		// original file.
		FileServerManager.downloadFile((String) id[0], "copy.txt", dir, (code, obj) -> path[0] = code);
		await(() -> path[0] != null);
		// The download callback's status code must be success before the bytes are compared.
		assertEquals(Response.ResponseStatus.success, path[0]);
		assertArrayEquals(content, java.nio.file.Files.readAllBytes(new File(dir + "copy.txt").toPath()));
	}
}
