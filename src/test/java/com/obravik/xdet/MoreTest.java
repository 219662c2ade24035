/*
 * Tests the screens reached from the More tab by starting each one on its own with Robolectric and
 * driving it through clicks, menu items and dialog buttons. Each test except the last logs in
 * first through loginAs, without the login screen. Results are checked against the live JSON data
 * of the test server, local storage and preferences, and the intents the screens start. The
 * helpers below build the screens, pull list rows and find the dialog a screen shows, and
 * checkUpdate and onWifi set up the update check.
 */
package com.obravik.xdet;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obravik.common.service.NetworkStateService;
import com.obravik.common.utils.MD5;
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.xdet.activity.AboutActivity;
import com.obravik.xdet.activity.AddLocalMemoActivity;
import com.obravik.xdet.activity.ExcessiveActivity;
import com.obravik.xdet.activity.FeedbackActivity;
import com.obravik.xdet.activity.MemoActivity;
import com.obravik.xdet.activity.MessageSetActivity;
import com.obravik.xdet.activity.SettingActivity;
import com.obravik.xdet.activity.UserInfoActivity;
import com.obravik.xdet.activity.WebContentActivity;
import com.obravik.xdet.datamanager.AcountManager;
import com.obravik.xdet.dbmanager.MemoPersistence;
import com.obravik.xdet.entity.Memo;
import com.obravik.xdet.entity.Student;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab's screens: avatar, memos, settings and their rows, update, network watcher. */
public class MoreTest extends AppTestBase {

	/**
	 * Logs in by calling the account manager directly with the MD5 of the password, waits for its
	 * result, and hands the first success (cast to a string map) to the app as a finished login.
	 * Screens read the logged-in role when they are built, so call it before start.
	 */
	@SuppressWarnings("unchecked")
	private void loginAs(String code, String password) throws Exception {
		Result login = new Result();
		AcountManager.login(code, MD5.getMD5Str(password), "150", login);
		app.handleLoginSuccessEvent((HashMap<String, String>) login.await().successes.get(0), code + "|" + password,
				Constant.VALUE_SCHOOL_ID);
	}

	/**
	 * setup() takes the activity through create, start and resume. Its controller is dropped, so
	 * tests that must pause or resume a screen build their own controller instead.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Asks the adapter for a new view with no view to recycle. Clicking it runs whatever listeners
	 * the adapter set on that view.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * A shown dialog fragment is committed only later, so pending transactions run first or the
	 * lookup would miss it. Returns null when the screen shows no dialog with this tag, which the
	 * update test asserts on.
	 */
	private static DialogFragment dialog(FragmentActivity activity) {
		activity.getSupportFragmentManager().executePendingTransactions();
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("simple_dialog");
	}

	/**
	 * Throws a NullPointerException when no such dialog is showing.
	 */
	private static void press(FragmentActivity activity, int button) {
		dialog(activity).getView().findViewById(button).performClick();
	}

	@Test
	public void avatarPickedAndCroppedIsUploadedThenDownloadedBack() throws Exception {
		loginAs("student1", "stu123");
		Student student = (Student) app.getRole();
		// The info screen shows the student's class data, so it must be loaded before the screen
		// is built.
		await(() -> student.getStudentBasic() != null);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File picked = new File(app.getExternalCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// A blank 200 by 160 PNG serves as the picture chosen in the gallery.
			Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		UserInfoActivity info = start(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));
		assertEquals("初一1班", ((TextView) info.findViewById(R.id.userinfo_class)).getText().toString());
		assertEquals("张伟   ", ((TextView) info.findViewById(R.id.userinfo_teacher)).getText().toString());
		info.findViewById(R.id.userinfo_image).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// No gallery runs under Robolectric, so the picked file's Uri is handed back as that
		// chooser's result.
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// The gallery result makes the screen start a crop screen for a result; it is built here
		// from that intent.
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		ExcessiveActivity cropper = start(ExcessiveActivity.class, crop.intent);
		// Waits until the latest dialog shown is closed before tapping send.
		await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		cropper.findViewById(R.id.sendBto).performClick();
		await(cropper::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		File saved = new File(ExcessiveActivity.headImagePath + "10001.jpg");
		// The server keeps each uploaded avatar Base64-encoded under the user's key, here "10001",
		// the same key the saved file name uses.
		byte[] uploaded = Base64.getDecoder().decode(server.data().getAsJsonObject("avatars").get("10001").getAsString());
		assertArrayEquals(Files.readAllBytes(saved.toPath()), uploaded);

		// Without the local copy the avatar is downloaded from the server.
		saved.delete();
		// With the local file gone, userAvatar downloads it again and reports the file path as its
		// success.
		Result fetched = new Result();
		app.getRole().userAvatar(1, fetched);
		assertEquals(saved.getPath(), fetched.await().successes.get(0));
		assertArrayEquals(uploaded, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void memoAddedShowsAndIsDeletedAfterConfirming() throws Exception {
		loginAs("teacher1", "tea123");
		// The controller is kept so that the screen can be paused and resumed after the memo is
		// saved.
		ActivityController<MemoActivity> controller = Robolectric.buildActivity(MemoActivity.class,
				new Intent(app, MemoActivity.class)).setup();
		MemoActivity memos = controller.get();
		memos.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
		// The add screen is built from the intent the menu item started.
		AddLocalMemoActivity add = start(AddLocalMemoActivity.class, shadowOf(memos).getNextStartedActivity());
		((EditText) add.findViewById(R.id.subject_edit)).setText("家长会");
		((EditText) add.findViewById(R.id.content_edit)).setText("周五下午准备发言稿");
		add.onOptionsItemSelected(new RoboMenuItem(R.id.save_memo_menu));
		assertTrue(add.isFinishing());

		// The list is checked after a pause and resume, as when the user comes back from the add
		// screen.
		controller.pause().resume();
		ListView list = (ListView) memos.findViewById(R.id.memo_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("周五下午准备发言稿", ((TextView) row(list, 0).findViewById(R.id.memo_content)).getText().toString());
		assertEquals(AddLocalMemoActivity.TYPE_LOCAL, ((Memo) list.getAdapter().getItem(0)).getType());

		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("周五下午准备发言稿",
				((TextView) dialog(memos).getView().findViewById(R.id.memo_content)).getText().toString());
		dialog(memos).dismiss();

		// A long click asks for confirmation. The negative button keeps the memo stored under
		// "20001", and the positive one removes it from storage and from the list.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		press(memos, R.id.btn_dialog_base_negative);
		assertEquals(1, MemoPersistence.qureMemo(app, "20001").size());
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		press(memos, R.id.btn_dialog_base_positive);
		assertEquals(0, MemoPersistence.qureMemo(app, "20001").size());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void messageSettingsChangeTheStoredPreferences() throws Exception {
		loginAs("teacher1", "tea123");
		MessageSetActivity set = start(MessageSetActivity.class, new Intent(app, MessageSetActivity.class));
		ListView list = (ListView) set.findViewById(R.id.set_list);
		row(list, 0).performClick();
		row(list, 1).performClick();
		// The defaults passed are the opposite of the expected values, so each assertion fails
		// when nothing was stored.
		assertTrue(PerferencesUtils.readSecureBoolean(app, "20001message_voice", false));
		assertFalse(PerferencesUtils.readSecureBoolean(app, "20001openfire_message", true));
	}

	@Test
	public void settingsRowsOpenTheirScreens() throws Exception {
		loginAs("teacher1", "tea123");
		SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
		ListView list = (ListView) settings.findViewById(R.id.setting_list);
		// Indexed by row position. Row 3 starts no screen because it runs the update check (see
		// checkUpdate), so it is null here and skipped.
		Class<?>[] screens = { MessageSetActivity.class, FeedbackActivity.class, WebContentActivity.class, null,
				AboutActivity.class };
		List<Intent> started = new ArrayList<Intent>();
		for (int i : new int[] { 0, 1, 2, 4 }) {
			list.performItemClick(row(list, i), i, i);
			// Intents are kept in click order, so index 2 holds the help page and index 3 the
			// about screen.
			started.add(shadowOf(settings).getNextStartedActivity());
			assertEquals(screens[i].getName(), started.get(started.size() - 1).getComponent().getClassName());
		}
		WebContentActivity help = start(WebContentActivity.class, started.get(2));
		// Fetches the URL the WebView last loaded from the test server and checks the page's text.
		try (InputStream page = new URL(shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl()).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("示例学校 帮助中心"));
		}
		AboutActivity about = start(AboutActivity.class, started.get(3));
		assertEquals("版本：v1.5.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
	}

	/**
	 * Fills in the feedback form and submits it through its menu item. Checking the contact is
	 * left to the screen.
	 */
	private FeedbackActivity feedback(String content, String contact) {
		FeedbackActivity screen = start(FeedbackActivity.class, new Intent(app, FeedbackActivity.class));
		((EditText) screen.findViewById(R.id.content_edit)).setText(content);
		((EditText) screen.findViewById(R.id.contact_edit)).setText(contact);
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.submit_score_choose));
		return screen;
	}

	@Test
	public void feedbackWithABadContactIsRefusedAndAGoodOneIsStored() throws Exception {
		loginAs("teacher1", "tea123");
		// This is the server's live array, so later reads of its size see feedback the server
		// stores.
		JsonArray stored = server.data().getAsJsonArray("feedbacks");
		feedback("课表页打开很慢", "138-0000");
		feedback("课表页打开很慢", "");
		// Runs whatever the refused submits posted, so the count below reflects them.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, stored.size());

		FeedbackActivity sent = feedback("课表页打开很慢", "teacher1@school.example");
		await(() -> stored.size() == 1);
		JsonObject got = stored.get(0).getAsJsonObject();
		assertEquals("课表页打开很慢", got.get("content").getAsString());
		assertEquals("teacher1@school.example", got.get("contact").getAsString());
		// Plain teachers send user type "0". The class teacher in the next test sends "2".
		assertEquals("0", got.get("utype").getAsString());
		// The screen closes a second after the thanks.
		await(() -> {
			// Each poll moves the app's clock on by a second, so the delayed close comes due.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			return sent.isFinishing();
		});
	}

	@Test
	public void feedbackOfAClassTeacherIsSentAsClassTeacher() throws Exception {
		loginAs("classteacher1", "cls123");
		feedback("希望增加班级相册", "13800001234");
		JsonArray stored = server.data().getAsJsonArray("feedbacks");
		await(() -> stored.size() == 1);
		assertEquals("2", stored.get(0).getAsJsonObject().get("utype").getAsString());
	}

	/**
	 * Sets the version code and the forced flag the server reports, opens the settings, taps row 3
	 * and waits until the loading layout is gone. The returned screen is passed to dialog(). In
	 * the test below, 150 brings no dialog and 151 brings one.
	 */
	private SettingActivity checkUpdate(int vcode, int isenforce) throws Exception {
		JsonObject version = server.data().getAsJsonObject("version");
		version.addProperty("vcode", vcode);
		version.addProperty("isenforce", isenforce);
		SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
		ListView list = (ListView) settings.findViewById(R.id.setting_list);
		list.performItemClick(row(list, 3), 3, 3);
		await(() -> settings.findViewById(R.id.loadLayout).getVisibility() == View.GONE);
		return settings;
	}

	/**
	 * Makes the active network a connected WIFI or MOBILE network. The type name is set by
	 * reflection as well, so that it matches the type.
	 */
	private void onWifi(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	@Test
	public void updateCheckFindsNoneOptionalOrForcedAsTheServerHolds() throws Exception {
		loginAs("teacher1", "tea123");
		onWifi(true);
		assertNull(dialog(checkUpdate(150, 0)));
		View optional = dialog(checkUpdate(151, 0)).getView();
		assertEquals(View.VISIBLE, optional.findViewById(R.id.btn_dialog_base_negative).getVisibility());
		// A forced update hides the negative button, so the user cannot dismiss it.
		View forced = dialog(checkUpdate(151, 1)).getView();
		assertEquals(View.GONE, forced.findViewById(R.id.btn_dialog_base_negative).getVisibility());

		// Off WiFi a forced update is not offered.
		onWifi(false);
		assertNull(dialog(checkUpdate(151, 1)));
	}

	@Test
	public void forcedUpdateIsDownloadedAndInstalledThroughTheFileProvider() throws Exception {
		loginAs("teacher1", "tea123");
		onWifi(true);
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Registers an installer activity that handles ACTION_VIEW of APK content Uris, so that
		// the install intent resolves.
		ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
		IntentFilter apkFilter = new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
		apkFilter.addCategory(Intent.CATEGORY_DEFAULT);
		apkFilter.addDataScheme("content");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apkFilter);
		SettingActivity settings = checkUpdate(151, 1);
		// Accepting the forced update starts the download, and the settings screen finishes once
		// it is done.
		press(settings, R.id.btn_dialog_base_positive);
		await(settings::isFinishing);
		Intent install = shadowOf(settings).getNextStartedActivity();
		// The APK is offered through the app's FileProvider authority rather than as a file Uri.
		assertEquals("com.obravik.xdet.fileProvider", install.getData().getAuthority());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(android.os.Environment.getExternalStorageDirectory(), "xdet-1.5.1.apk");
		// The downloaded file is expected on external storage under the name of the new version,
		// with the size of the test server's file.
		assertEquals(20480, apk.length());
	}

	@Test
	public void connectivityChangeSendsBothNetworkBroadcasts() throws Exception {
		final List<Intent> got = new ArrayList<Intent>();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		};
		// One receiver collects both actions, so a single list records what arrives.
		app.registerReceiver(receiver, new IntentFilter("com.jbxx.net.NETWORKJUDGEBROADCAST"));
		app.registerReceiver(receiver, new IntentFilter("com.douwong.jspackage.NETWORKJUDGEBROADCAST"));
		// The service is only created, not started.
		Robolectric.buildService(NetworkStateService.class, new Intent(app, NetworkStateService.class)).create();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connectivity change is broadcast while no network is active.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await(() -> got.size() == 2);
		for (Intent i : got) {
			assertTrue(i.getBooleanExtra("network", false));
		}
		// The two broadcasts carry different actions, so each registered action was sent once.
		assertFalse(got.get(0).getAction().equals(got.get(1).getAction()));
	}
}
