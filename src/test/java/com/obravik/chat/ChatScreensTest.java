/*
 * Robolectric tests that drive the chat screens of the app: one-to-one text, group rooms, images,
 * files, voice, friend requests, paging and deletion. Most tests log the student in with
 * roleOfStudent then loginStudent, and log extra accounts in through peer(). peer() records each
 * account in peers, and logoutAll strips rosters and logs all of them out after every test.
 * Helpers open ChatWindowActivity from intent extras and read its message adapter, and awaitStored
 * reads what an account's side wrote to ChatPersistence. The last three tests only seed the
 * database through MsgPresistener and never connect.
 */
package com.obravik.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.chat.activity.ChatWindowActivity;
import com.obravik.chat.activity.FileSelectActivity;
import com.obravik.chat.activity.FriendRequestActivity;
import com.obravik.chat.activity.GroupMemberActivity;
import com.obravik.chat.activity.ImageShower;
import com.obravik.chat.activity.PhotoExcessiveActivity;
import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.chat.fragment.ChatSessionFragment;
import com.obravik.chat.fragment.ContactsFragment;
import com.obravik.chat.fragment.GroupsFragment;
import com.obravik.chat.network.utils.OpenfireManager;
import com.obravik.chat.network.utils.XMPPAPIManager;
import com.obravik.chat.utils.Base64Utils;
import com.obravik.chat.utils.MsgPresistener;
import com.obravik.xdet.AppTestBase;
import com.obravik.xdet.Constant;
import com.obravik.xdet.Launcher;
import com.obravik.xdet.R;
import com.obravik.xdet.entity.Role;
import com.obravik.xdet.entity.Teacher;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screens, the app logged in as the student 10001 against the local XMPP server (stubs/xmpp);
 * the other accounts are further XMPPAPIManager instances of the app's own code. A phone of today's
 * screen size.
 */
@Config(qualifiers = "xxhdpi")
public class ChatScreensTest extends AppTestBase {
	/**
	 * Full address of the logged-in student, the target every peer sends to; stored rows are keyed
	 * by bare uid as owner and full address as target.
	 */
	private static final String ME = "10001" + Constant.USER_SUFFIX;
	private static final String TEACHER = "20002" + Constant.USER_SUFFIX;
	/**
	 * Group room address on the local server's conference service; the student's login lists it
	 * among the groups of 10001.
	 */
	private static final String ROOM = "c1@conference.127.0.0.1";
	/**
	 * Accounts logged in by peer() during one test; JUnit builds a fresh test instance per test,
	 * so the list starts empty each time.
	 */
	private final List<XMPPAPIManager> peers = new ArrayList<XMPPAPIManager>();

	@After
	public void logoutAll() throws Exception {
		Launcher.settle(); // the chat login and the replies in flight end first
		// The app's own manager joins the list last, so its roster is cleared and it is logged out
		// like the peers.
		peers.add(app.xmppapiManager());
		for (XMPPAPIManager peer : peers) {
			// Only connected managers have their roster stripped; logout is called on every one,
			// including the app's manager in tests that never connected.
			if (peer.isConnect()) {
				forgetFriends(peer);
			}
			peer.logout();
		}
	}

	/**
	 * Fakes a successful login by handing the login result map, credentials and school id to the
	 * app, which sets up the student role without any XMPP traffic.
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

	/** Logs the student in over XMPP, as MainActivity does after login. */
	private void loginStudent() throws Exception {
		roleOfStudent();
		// Starts the XMPP login; the wait below blocks until the connection is up, so nothing is
		// sent before the student is online.
		OpenfireManager.loginOpenfire(app);
		await(() -> app.xmppapiManager().isConnect());
	}

	/**
	 * uid is the bare account number; the peer is recorded before returning so logoutAll reaches
	 * it even if the test fails later.
	 */
	private XMPPAPIManager peer(String uid, String password) throws Exception {
		XMPPAPIManager peer = loginPeer(uid, password);
		peers.add(peer);
		return peer;
	}

	/** Leaves no friendship on the server, before and after (the tests share the accounts). */
	private static XMPPAPIManager forgetFriends(XMPPAPIManager manager) throws Exception {
		Roster roster = connectionOf(manager).getRoster();
		// Every roster entry is removed; the manager is returned so calls can chain, as in
		// forgetFriends(peer(...)).
		for (RosterEntry entry : roster.getEntries()) {
			roster.removeEntry(entry);
		}
		return manager;
	}

	/**
	 * The sender's own record of an outgoing message, passed along with a peer's send; its date is
	 * the current time in milliseconds as a string.
	 */
	private static ChatEntity outgoing(String to) {
		ChatEntity entity = new ChatEntity(to, "", "", String.valueOf(System.currentTimeMillis()), "OUT");
		entity.setNickname("张伟");
		return entity;
	}

	/** The newest message the owner's app stored in its chat with target. */
	private ChatEntity awaitStored(final String owner, final String target) throws Exception {
		// Filled inside the lambda because the lambda can only capture a final reference; the
		// first non-empty query fills it and ends the wait, so got holds that one row.
		final List<ChatEntity> got = new ArrayList<ChatEntity>();
		await(() -> {
			got.addAll(ChatPersistence.getInstance(app).queryMessages(owner, target, 1));
			return !got.isEmpty();
		});
		return got.get(0);
	}

	/** The chat window as the conversation and contact lists open it. */
	private ChatWindowActivity openChat(String user, MsgEntity.MsgType type, String name) {
		// The chat type goes in as the enum constant's name, for example "chat" or "groupchat";
		// setup() takes the activity through create, start and resume.
		Intent intent = new Intent(app, ChatWindowActivity.class).putExtra("User", user)
				.putExtra("chattype", String.valueOf(type)).putExtra("Username", name);
		return Robolectric.buildActivity(ChatWindowActivity.class, intent).setup().get();
	}

	private static ListView messages(Activity chat) {
		return (ListView) chat.findViewById(R.id.chatListview);
	}

	/**
	 * Positions run oldest first: in the exchange test the student's message is 0 and the reply is
	 * 1.
	 */
	private static ChatEntity message(Activity chat, int position) {
		return (ChatEntity) messages(chat).getAdapter().getItem(position);
	}

	private static void awaitMessages(final Activity chat, final int count) throws Exception {
		await(() -> messages(chat).getAdapter().getCount() == count);
	}

	private static void tapBubble(Activity chat, int position) {
		ListView list = messages(chat);
		// A fresh row is built from the adapter instead of using a laid-out child, so the click
		// reaches the row's bubble handler whether or not the row is on screen.
		list.getAdapter().getView(position, null, list).findViewById(R.id.bubbleLayout).performClick();
	}

	private static void chooseInLatestDialog(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Clicks the item at position in the list of the most recently shown dialog, with no row
		// view and the position as the id.
		ListView items = (ListView) dialog.findViewById(R.id.listview);
		items.performItemClick(null, position, position);
	}

	private static FragmentActivity host(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow runs the transaction at once, so the fragment's views exist when the caller
		// looks them up.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	private static void chooseInMenu(Activity chat, int position) {
		// Opens the more-functions panel, then picks a grid cell: 0 starts the camera and 2 the
		// file picker in these tests.
		chat.findViewById(R.id.moreFounction).performClick();
		((GridView) chat.findViewById(R.id.chatMenugridview)).performItemClick(null, position, position);
	}

	private static File write(File file, byte[] content) throws Exception {
		// Replaces any existing file with exactly the given bytes.
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		return file;
	}

	@Test
	public void twoAccountsExchangeTextAndTheirConversationsShowIt() throws Exception {
		loginStudent();
		XMPPAPIManager teacher = peer("20002", "cls123");
		ChatWindowActivity chat = openChat(TEACHER, MsgEntity.MsgType.chat, "张伟");

		((EditText) chat.findViewById(R.id.enterEditText)).setText("老师好");
		chat.findViewById(R.id.sendBtn).performClick();
		// Waits until the student's own bubble is marked as sent before checking the teacher's
		// side.
		await(() -> message(chat, 0).getStatus() == ChatEntity.SEND_STATUS.sended);
		assertEquals("老师好", awaitStored("20002", ME).getMessage());
		// The teacher's conversation list: its newest entry names the student as partner and
		// counts one unread message.
		MsgEntity teachers = ChatPersistence.getInstance(app).queryLastestMessage("20002").get(0);
		assertEquals(ME, teachers.getUserID());
		assertEquals(1, teachers.getBadgeCount());

		// The teacher's reply must appear as a second bubble in the open window and as the
		// student's newest conversation with one unread.
		teacher.sendMessage(ME, "明天带作业", outgoing(ME));
		awaitMessages(chat, 2);
		assertEquals("明天带作业", message(chat, 1).getMessage());
		MsgEntity mine = ChatPersistence.getInstance(app).queryLastestMessage("10001").get(0);
		assertEquals("明天带作业", mine.getContent());
		assertEquals(1, mine.getBadgeCount());
	}

	@Test
	public void aGroupMessageReachesTheOtherMemberAndTheMembersAreListed() throws Exception {
		loginStudent();
		// Waits until the login has recorded the room among the student's groups.
		await(() -> ChatPersistence.getInstance(app).queryGroups("10001").contains(ROOM));
		// no room history from earlier runs
		app.xmppapiManager().joinRoom(ROOM, new Date());
		// Both members join with now as the history start, so only this test's messages arrive.
		peer("20002", "cls123").joinRoom(ROOM, new Date());

		FragmentActivity host = host(new GroupsFragment());
		ListView groups = (ListView) host.findViewById(R.id.chatList);
		assertEquals("初一1班", groups.getAdapter().getItem(0));
		groups.performItemClick(null, 0, 0);
		// Robolectric does not start the activity, so the intent the list click produced is
		// captured and built into a real chat window.
		Intent open = shadowOf(host).getNextStartedActivity();
		ChatWindowActivity chat = Robolectric.buildActivity(ChatWindowActivity.class, open).setup().get();

		((EditText) chat.findViewById(R.id.enterEditText)).setText("收到");
		chat.findViewById(R.id.sendBtn).performClick();
		ChatEntity got = awaitStored("20002", ROOM);
		assertEquals("收到", got.getMessage());
		// The teacher's stored copy carries the sending student's nickname.
		assertEquals("李明", got.getNickname());

		// Menu item 0 of the group chat starts the member list with the room address in the "room"
		// extra.
		shadowOf(chat).clickMenuItem(0);
		Intent members = shadowOf(chat).getNextStartedActivity();
		assertEquals(ROOM, members.getStringExtra("room"));
		GroupMemberActivity screen = Robolectric.buildActivity(GroupMemberActivity.class, members).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.chatList);
		await(() -> list.getAdapter().getCount() > 0);
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(list.getAdapter().getItem(i));
		}
		// The member names are printed if the check fails; members may load after the screen
		// opens, hence the wait above.
		assertTrue(names.toString(), names.contains("张伟") && names.contains("李明"));
	}

	/** The device's media store, as far as a camera shot to a file needs it: the file stays a file. */
	public static class MediaStore extends ContentProvider {
		/**
		 * Whatever path the app passes in arg, the answer is that same file as a file Uri under
		 * EXTRA_STREAM, so the captured photo stays at its path.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as created; the other operations below answer null
			// or 0.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void anImageIsSentArrivesAndOpens() throws Exception {
		loginStudent();
		XMPPAPIManager teacher = peer("20002", "cls123");
		// Camera permission, mounted storage, this provider under the media store authority, and a
		// resolvable camera activity let the capture flow start.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStore.class, android.provider.MediaStore.AUTHORITY);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "Camera";
		// Registers a camera activity for the image capture intent, so a package manager lookup
		// for that intent finds an entry.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
		ChatWindowActivity chat = openChat(TEACHER, MsgEntity.MsgType.chat, "张伟");

		chooseInMenu(chat, 0);
		// The camera was started for a result; EXTRA_OUTPUT names the file the shot must land in.
		Intent shot = shadowOf(chat).getNextStartedActivityForResult().intent;
		Uri output = shot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// Plays the camera: a black 640x480 JPEG is written to that path before the result comes
		// back.
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
		shadowOf(chat).receiveResult(shot, Activity.RESULT_OK, null);
		// After the shot the chat starts the photo preview for a result; the preview is built, its
		// send button pressed, and its result fed back to the chat.
		Intent preview = shadowOf(chat).getNextStartedActivityForResult().intent;
		PhotoExcessiveActivity photo = Robolectric.buildActivity(PhotoExcessiveActivity.class, preview).setup().get();
		photo.findViewById(R.id.sendBto).performClick();
		shadowOf(chat).receiveResult(preview, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		// The "cacehPath" extra of the preview's result names the file that was sent; its bytes
		// are the reference for the download check.
		byte[] sent = Files.readAllBytes(new File(shadowOf(photo).getResultIntent().getStringExtra("cacehPath")).toPath());

		ChatEntity got = awaitStored("20002", ME);
		// Content type 1 is the image type as stored; the preview field must be filled.
		assertEquals(1, got.getContentType());
		assertFalse(got.getPreview().isEmpty());

		// The teacher echoes the image back under the same file name and preview, so the student's
		// window gets an incoming image bubble at position 1.
		teacher.setFileMessage(ME, "[图片]", Constant.IMAGE, got.getFileName(), got.getPreview(), outgoing(ME));
		awaitMessages(chat, 2);
		tapBubble(chat, 1);
		Intent show = shadowOf(chat).getNextStartedActivity();
		ImageShower shower = Robolectric.buildActivity(ImageShower.class, show).setup().get();
		File full = new File(Constant.Image_Path + got.getFileName());
		// Tapping that bubble opens the image viewer, which fetches the full file; the wait ends
		// once its length equals the sent file's.
		await(() -> full.exists() && full.length() == sent.length);
		assertArrayEquals(sent, Files.readAllBytes(full.toPath()));
		assertNotNull(((ImageView) shower.findViewById(R.id.iv_image_show)).getDrawable());
	}

	@Test
	public void aFileIsSentDownloadedAndOpenedButNotOneOverTenMegabytes() throws Exception {
		loginStudent();
		XMPPAPIManager teacher = peer("20002", "cls123");
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChatWindowActivity chat = openChat(TEACHER, MsgEntity.MsgType.chat, "张伟");

		File big = new File(app.getCacheDir(), "录像.mp4");
		RandomAccessFile sparse = new RandomAccessFile(big, "rw");
		// 11 * 1024 * 1024 = 11,534,336 bytes, over the 10 MB in the toast; a sparse file sets the
		// length without writing the data.
		sparse.setLength(11 * 1024 * 1024);
		sparse.close();
		chooseInMenu(chat, 2);
		Intent select = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(FileSelectActivity.class.getName(), select.getComponent().getClassName());
		shadowOf(chat).receiveResult(select, Activity.RESULT_OK, new Intent()
				.putExtra(FileSelectActivity.KEY_RESULT_PATH, big.getPath()).putExtra(FileSelectActivity.KEY_RESULT_NAME, big.getName()));
		// The oversized file only shows a toast and adds no bubble.
		assertEquals("目前应用只支持发送小于10M文件发送", ShadowToast.getTextOfLatestToast());
		assertEquals(0, messages(chat).getAdapter().getCount());

		byte[] content = "第三章习题\n".getBytes("UTF-8");
		File file = write(new File(app.getCacheDir(), "作业.txt"), content);
		chooseInMenu(chat, 2);
		select = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(select, Activity.RESULT_OK, new Intent()
				.putExtra(FileSelectActivity.KEY_RESULT_PATH, file.getPath()).putExtra(FileSelectActivity.KEY_RESULT_NAME, file.getName()));
		ChatEntity got = awaitStored("20002", ME);
		// Content type 4 is the file type as stored, with the original name kept.
		assertEquals(4, got.getContentType());
		assertEquals("作业.txt", got.getFileName());

		// The teacher's echo carries the file path and, as preview, Base64 of name, the "|^|"
		// separator and size.
		teacher.setFileMessage(ME, "[文件]", Constant.FILE, got.getFilePath(),
				Base64Utils.base64Encode(got.getFileName() + "|^|" + got.getFileSize()), outgoing(ME));
		awaitMessages(chat, 2);
		assertEquals(ChatEntity.SEND_STATUS.undownload, message(chat, 1).getStatus());
		tapBubble(chat, 1);
		// The first dialog choice on an undownloaded file starts the download; the status turns to
		// download once the file is in File_Path.
		chooseInLatestDialog(0);
		await(() -> message(chat, 1).getStatus() == ChatEntity.SEND_STATUS.download);
		assertArrayEquals(content, Files.readAllBytes(new File(Constant.File_Path + "作业.txt").toPath()));

		tapBubble(chat, 1);
		// The same choice on a downloaded file now opens it with ACTION_VIEW on its local path.
		chooseInLatestDialog(0);
		Intent view = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Constant.File_Path + "作业.txt", view.getData().getPath());
	}

	@Test
	public void aVoiceMessageIsRecordedSentAndPlayed() throws Exception {
		loginStudent();
		XMPPAPIManager teacher = peer("20002", "cls123");
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Every media source reports a 2000 ms duration with no preparation delay, so playback can
		// start in the test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ChatWindowActivity chat = openChat(TEACHER, MsgEntity.MsgType.chat, "张伟");

		chat.findViewById(R.id.audioBtn).performClick();
		// Runs the main-looper work posted by the switch to voice mode, so the hold-to-record
		// button is visible.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TextView press = (TextView) chat.findViewById(R.id.recordAudioBtn);
		assertEquals(View.VISIBLE, press.getVisibility());
		int[] at = new int[2];
		press.getLocationInWindow(at);
		// A touch 5 pixels inside the button, in window coordinates, starts recording, which sets
		// the private voiceName field read below.
		chat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		// the microphone: what the recorder would have written
		Field name = ChatWindowActivity.class.getDeclaredField("voiceName");
		name.setAccessible(true);
		byte[] voice = "#!AMR\n voice".getBytes("UTF-8");
		write(new File(Constant.Audio_Path + name.get(chat)), voice);
		// Two seconds pass on the main looper, and the release at event time 2000 ends a recording
		// of that length.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		chat.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));

		ChatEntity got = awaitStored("20002", ME);
		// Content type 2 is the voice type as stored; its preview is the recording's bytes in
		// Base64, decoded here and compared.
		assertEquals(2, got.getContentType());
		assertArrayEquals(voice, android.util.Base64.decode(got.getPreview(), android.util.Base64.DEFAULT));

		// The teacher's echo carries a blank path and, as preview, the size, a "|" and the Base64
		// data.
		teacher.setFileMessage(ME, "[语音]", Constant.AUDIO, " ", got.getFileSize() + "|" + got.getPreview(), outgoing(ME));
		awaitMessages(chat, 2);
		// the decoder drops '-' from the whole path (meant for the date in the name); this storage path has some
		File decoded = new File((Constant.Audio_Path + message(chat, 1).getDate()).replace("-", ""));
		// The parent directory is created so the decoded file can be written at the path the
		// decoder computes.
		decoded.getParentFile().mkdirs();
		tapBubble(chat, 1);
		// Tapping the voice bubble decodes and plays it; the play-mode view is shown while
		// playing.
		await(() -> chat.findViewById(R.id.playModeLayout).getVisibility() == View.VISIBLE);
		assertArrayEquals(voice, Files.readAllBytes(decoded.toPath()));
	}

	@Test
	public void anAcceptedFriendRequestShowsInTheContacts() throws Exception {
		loginStudent();
		// Both accounts start with empty rosters, since the tests share the accounts on the
		// server.
		forgetFriends(app.xmppapiManager());
		XMPPAPIManager teacher = forgetFriends(peer("20001", "tea123"));
		// the request comes from the teacher's own app, where the teacher is the logged-in user
		Role student = app.getRole();
		// The role is switched to the teacher only for the request and restored right after.
		app.setRole(new Teacher(app, "20001", "王芳", "SC1801", Constant.VALUE_SCHOOL_ID, "teacher1"));
		teacher.addUser(ME, "李明", "我的好友", 0);
		app.setRole(student);
		await(() -> !ChatPersistence.getInstance(app).queryLastestMessage("10001").isEmpty()); // written after the request itself
		FragmentActivity host = host(new ContactsFragment());
		ListView contacts = (ListView) host.findViewById(R.id.chatList);
		// Before acceptance the contact list is empty; the request shows as a conversation entry
		// of the check type.
		assertEquals(0, contacts.getAdapter().getCount());

		MsgEntity requests = ChatPersistence.getInstance(app).queryLastestMessage("10001").get(0);
		assertEquals(MsgEntity.MsgType.check, requests.getMsgType());
		// The request entry's nested messages are what the friend request screen lists, passed in
		// the "Info" extra.
		Intent intent = new Intent(app, FriendRequestActivity.class).putParcelableArrayListExtra("Info", requests.getMsgEntities());
		FriendRequestActivity screen = Robolectric.buildActivity(FriendRequestActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.chatList);
		View request = list.getAdapter().getView(0, null, list);
		assertEquals("王芳", ((TextView) request.findViewById(R.id.name)).getText().toString());
		request.findViewById(R.id.agreeBto).performClick();

		// After agreeing, the contacts adapter must show one row and the database must flag the
		// teacher as friend of 10001.
		await(() -> contacts.getAdapter().getCount() == 1
				&& ChatPersistence.getInstance(app).queryFriendContact("10001", "20001" + Constant.USER_SUFFIX) == 1);
		View row = contacts.getAdapter().getView(0, null, contacts);
		assertEquals("王芳", ((TextView) row.findViewById(R.id.childName)).getText().toString());
		// Accepting removes the request entry, so the student's conversation list is empty.
		assertTrue(ChatPersistence.getInstance(app).queryLastestMessage("10001").isEmpty());
		contacts.performItemClick(row, 0, 0);
		// Tapping the contact opens a chat addressed to the teacher's full address.
		assertEquals("20001" + Constant.USER_SUFFIX, shadowOf(host).getNextStartedActivity().getStringExtra("User"));
	}

	@Test
	public void addFriendFromTheChatWindowAsksTheOther() throws Exception {
		loginStudent();
		forgetFriends(app.xmppapiManager());
		XMPPAPIManager teacher = forgetFriends(peer("20001", "tea123"));
		ChatWindowActivity chat = openChat("20001" + Constant.USER_SUFFIX, MsgEntity.MsgType.chat, "王芳");
		// The view with id linearlayout is shown in a chat with this account.
		assertEquals(View.VISIBLE, chat.findViewById(R.id.linearlayout).getVisibility());

		shadowOf(chat).clickMenuItem(0);
		// Menu item 0 and then the first dialog choice send the friend request; the wait sees the
		// stored request from the student to 20001.
		chooseInLatestDialog(0);
		await(() -> ChatPersistence.getInstance(app).queryApplyMsg("20001", ME));
		// The teacher accepts through the roster, and the student's side then records the
		// friendship.
		teacher.acceptRosterRequest(ME, "李明", "我的好友");
		await(() -> ChatPersistence.getInstance(app).queryFriendContact("10001", "20001" + Constant.USER_SUFFIX) == 1);
	}

	@Test
	public void olderMessagesLoadWhenTheListReachesItsTop() throws Exception {
		roleOfStudent();
		// 25 unread group messages with dates 1001 to 1025, stored for owner 10001 without any
		// connection.
		for (int i = 1; i <= 25; i++) {
			ChatEntity entity = new ChatEntity(ROOM, "初一1班", "第" + i + "条", String.valueOf(1000 + i), "IN");
			entity.setMsgType(MsgEntity.MsgType.groupchat);
			entity.setNickname("张伟");
			MsgPresistener.savedMessageToDB(app, "10001", entity, Constant.MSG_UNREAD);
		}
		ChatWindowActivity chat = openChat(ROOM, MsgEntity.MsgType.groupchat, "初一1班");
		ListView list = messages(chat);
		// The first page holds the newest 20, messages 6 to 25, so message 6 comes first and the
		// hint counts the 5 older ones.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("第6条", message(chat, 0).getMessage());
		assertEquals("还有5条未读消息，下拉查看", ((TextView) chat.findViewById(R.id.hint_textview)).getText().toString());

		// Scrolls up one list height at a time, at most 10 times, until the first row shows.
		for (int i = 0; i < 10 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight());
		}
		// The scroll listener is called directly with the idle state to trigger loading older
		// messages; after that all 25 are shown and the hint is gone.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(25, list.getAdapter().getCount());
		assertEquals("第1条", message(chat, 0).getMessage());
		assertEquals(View.GONE, chat.findViewById(R.id.linearlayout).getVisibility());
	}

	@Test
	public void deletingTheNewestMessageMakesTheOneBeforeTheConversationsLast() throws Exception {
		roleOfStudent();
		// Two read messages, dates 1000 and 2000, so the second is the newest.
		for (String[] m : new String[][] { { "1000", "早上好" }, { "2000", "下午好" } }) {
			ChatEntity entity = new ChatEntity(TEACHER, "张伟", m[1], m[0], "IN");
			entity.setMsgType(MsgEntity.MsgType.chat);
			MsgPresistener.savedMessageToDB(app, "10001", entity, Constant.MSG_READED);
		}
		// The conversation list is hosted before the window opens, so it can be checked after the
		// deletion.
		ListView conversations = (ListView) host(new ChatSessionFragment()).findViewById(R.id.messageList);
		ChatWindowActivity chat = openChat(TEACHER, MsgEntity.MsgType.chat, "张伟");
		awaitMessages(chat, 2);

		ListView list = messages(chat);
		// Long-pressing the newest bubble opens a popup whose delete entry removes it from the
		// list and the database.
		list.getAdapter().getView(1, null, list).findViewById(R.id.bubbleLayout).performLongClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.delete_textview).performClick();

		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, ChatPersistence.getInstance(app).queryMessages("10001", TEACHER, 1).size());
		// The conversation's last message falls back to the older one in the database and, after
		// the broadcast, in the hosted list.
		assertEquals("早上好", ChatPersistence.getInstance(app).queryLastestMessage("10001").get(0).getContent());
		Launcher.step(0); // the broadcast that the conversation's last message changed
		assertEquals("早上好", ((MsgEntity) conversations.getAdapter().getItem(0)).getContent());
	}

	@Test
	public void offlineNothingIsSentAndLeavingMarksTheChatRead() throws Exception {
		// Only the role is set and no XMPP login happens, so the chat window is offline.
		roleOfStudent();
		ChatEntity unread = new ChatEntity(TEACHER, "张伟", "在吗", "1000", "IN");
		unread.setMsgType(MsgEntity.MsgType.chat);
		MsgPresistener.savedMessageToDB(app, "10001", unread, Constant.MSG_UNREAD);
		Intent intent = new Intent(app, ChatWindowActivity.class).putExtra("User", TEACHER)
				.putExtra("chattype", String.valueOf(MsgEntity.MsgType.chat)).putExtra("Username", "张伟");
		ActivityController<ChatWindowActivity> window = Robolectric.buildActivity(ChatWindowActivity.class, intent).setup();
		((EditText) window.get().findViewById(R.id.enterEditText)).setText("在");
		window.get().findViewById(R.id.sendBtn).performClick();
		// The send adds no bubble and no row: the one unread message is all there is.
		assertEquals(1, messages(window.get()).getAdapter().getCount());
		assertEquals(1, ChatPersistence.getInstance(app).queryMessages("10001", TEACHER, 1).size());

		// Leaving the window through pause, stop and destroy sets the unread count of this chat to
		// 0.
		window.pause().stop().destroy();
		assertEquals(0, ChatPersistence.getInstance(app).getUnReadCount("10001", TEACHER));
	}
}
