/*
 * Drives the app end to end through one Launcher per test, which starts the launcher activity,
 * waits for the next screen with reach or next, and performs the guide, school choice and login
 * steps. logIn writes the firststart key so the start skips the guide and stops at login, then
 * logs in and returns the main screen. The tests check shared preferences, the role the
 * application holds and the chat connection, and tab switches tabs of the current activity. The
 * @After hook logs the app's chat session out and, as the teacher peer, removes the class room, so
 * the next test meets neither.
 */
package com.obravik.xdet;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.network.utils.XMPPAPIManager;
import com.obravik.common.dialog.BaseDialogBuilder;
import com.obravik.common.service.NetworkStateService;
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.xdet.activity.AcountSecureActivity;
import com.obravik.xdet.activity.ApprovalActivity;
import com.obravik.xdet.activity.ForgetPasswordActivity;
import com.obravik.xdet.activity.ForgetPasswordProblemActivity;
import com.obravik.xdet.activity.ForgetPasswordUpdatePwdActivity;
import com.obravik.xdet.activity.GuideActivity;
import com.obravik.xdet.activity.LoginActivity;
import com.obravik.xdet.activity.MainActivity;
import com.obravik.xdet.activity.NoticeContainerActivity;
import com.obravik.xdet.activity.SelectSchoolActivity;
import com.obravik.xdet.activity.UpdatePasswordActivity;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.fragment.ApprovalFragment;
import com.obravik.xdet.fragment.SchoolAppFragment;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.entity.Teacher;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, login, the tab host, the More tab, the apps grid and push routing, each from the launcher. */
public class StartTest extends AppTestBase {
	/**
	 * Built with null where StartRun passes System.out. Its current field is the activity that tab
	 * and the grid checks read, so each test must reach a screen before using them.
	 */
	private final Launcher launcher = new Launcher(null);

	/** A later run (the guide was seen): the launcher leads to login, where the account logs in. */
	private MainActivity logIn(String account, String password) throws Exception {
		// Any non-empty firststart value counts as a seen guide; the first-run test checks that
		// the guide itself writes one.
		PerferencesUtils.saveSecure(app, "firststart", "2026-12-18");
		launcher.start();
		launcher.reach(LoginActivity.class);
		launcher.login(account, password);
		// Blocks until the main screen appears, so a refused login fails here rather than later.
		return launcher.reach(MainActivity.class);
	}

	private void tab(int id) {
		// Step with zero lets the click's queued work run, so the new tab's views exist before the
		// caller looks them up.
		launcher.current.findViewById(id).performClick();
		Launcher.step(0);
	}

	/** The chat server is shared: a session left open would be pushed off by the next login of its account. */
	@After
	public void leaveChat() throws Exception {
		// Pending work of the test is let finish first, so nothing it started reconnects after the
		// logout.
		Launcher.settle();
		app.xmppapiManager().logout();
		// the class room a teacher's login made is removed again by its owner, so a later run against
		// the same chat server finds it missing, as the chat tests expect
		XMPPAPIManager teacher = loginPeer("20001", "tea123");
		try {
			// destroy throws XMPPException when the room does not exist; the finally still logs
			// the peer out in that case.
			new MultiUserChat(connectionOf(teacher), "c2@conference.127.0.0.1").destroy("", null);
		} catch (XMPPException notMade) {
			// this test made no room
		} finally {
			teacher.logout();
		}
	}

	@Test
	public void firstRunShowsTheGuideThenSchoolChoiceThenLogin() throws Exception {
		// Nothing marks the guide as seen here, so this start goes to the guide.
		launcher.start();
		launcher.reach(GuideActivity.class);
		launcher.passGuide();
		launcher.reach(SelectSchoolActivity.class);
		launcher.chooseSchool("示例"); // only a whole school name is taken
		// A partial name leads nowhere: next returns null when no new screen appears within 1000
		// ms.
		assertNull(launcher.next(1000));
		launcher.chooseSchool("示例学校");
		LoginActivity login = launcher.reach(LoginActivity.class);
		assertEquals("示例学校", ((TextView) login.findViewById(R.id.login_school_text)).getText().toString());
		// The chosen school's id is saved under SCHOOLID.
		assertEquals(Constant.VALUE_SCHOOL_ID, PerferencesUtils.readSecureString(app, "SCHOOLID", ""));
		// firststart is now set, so a later start skips the guide, as logIn relies on.
		assertTrue(PerferencesUtils.readSecureString(app, "firststart", "").length() > 0);
	}

	@Test
	public void teacherLogsInToTheMainScreenWithChatConnected() throws Exception {
		logIn("teacher1", "tea123");
		assertTrue(app.getRole() instanceof Teacher);
		// outLogin is "false" after a login and becomes "true" on logout or on being pushed out,
		// as the checks below show.
		assertEquals("false", PerferencesUtils.getConfigInfo(app, "CommonConfigFileName", "outLogin"));
		// Waits for both the chat connection and the week and period names, which load in the
		// background after login.
		Launcher.until(() -> app.xmppapiManager().isConnect() && app.getWeekAndPeriod() != null);
		// the school's addresses are kept under its id for the next start
		assertEquals(10, PerferencesUtils.readSecureString(app, Constant.VALUE_SCHOOL_ID, "").split(",").length);

		// a message while the app is in the background on another tab: the chat tab gets its badge
		tab(R.id.tab_rb_3);
		// The app goes to the background while another tab is shown, so the badge is the only sign
		// of the message.
		launcher.background();
		XMPPAPIManager student = loginPeer("10001", "stu123");
		try {
			student.sendMessage("20001@127.0.0.1", "老师好", new ChatEntity("20001@127.0.0.1", "", "老师好", String.valueOf(System.currentTimeMillis()), "OUT"));
			// The badge is looked up through its parent: child 1 of that group is the part whose
			// visibility marks an unread message.
			ViewGroup tabBadge = (ViewGroup) launcher.current.findViewById(R.id.chatBadgeView).getParent();
			Launcher.until(() -> tabBadge.getChildAt(1).getVisibility() == View.VISIBLE);
		} finally {
			student.logout();
		}

		// the account logs in elsewhere: the app is pushed back to login, which says why
		XMPPAPIManager elsewhere = loginPeer("20001", "tea123");
		try {
			// crushTag marks a login screen reached because the same account logged in on another
			// client.
			assertTrue(launcher.reach(LoginActivity.class).getIntent().getBooleanExtra("crushTag", false));
			assertEquals("true", PerferencesUtils.getConfigInfo(app, "CommonConfigFileName", "outLogin"));
		} finally {
			elsewhere.logout();
		}
	}

	@Test
	public void savedLoginStartsOnTheMainScreen() throws Exception {
		logIn("student1", "stu123");
		launcher.rest();
		// Closing all screens and clearing the role mimic the end of the process.
		launcher.closeAll();
		app.setRole(null); // the process ends
		launcher.start();
		MainActivity main = launcher.reach(MainActivity.class);
		// needtologin tells the main screen it was opened from the saved login and must log in
		// again itself, which sets the role below.
		assertTrue(main.getIntent().getBooleanExtra("needtologin", false));
		Launcher.until(() -> app.getRole() instanceof Student);
	}

	@Test
	public void approvalsRestoredAfterTheProcessEndedAreTheSavedAccounts() throws Exception {
		logIn("teacher1", "tea123");
		launcher.rest();
		launcher.closeAll();
		app.setRole(null); // the process ends; the system brings the approvals back
		// The approvals screen is opened directly, as the system does when restoring it, with no
		// login on this run.
		ApprovalActivity approvals = (ApprovalActivity) launcher.open(new Intent(app, ApprovalActivity.class));
		// The to-do list is only filled if the saved login name is used for the request.
		ListView todo = OaTestBase.page(approvals, ApprovalFragment.class);
		// the seed's document in circulation, asked for under the saved login name
		Launcher.until(() -> OaTestBase.rows(todo).getCount() == 1);
		launcher.closeAll(); // an approvals screen left open would answer the next test's refreshes
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		PerferencesUtils.saveSecure(app, "firststart", "2026-12-18");
		launcher.start();
		launcher.reach(LoginActivity.class);
		launcher.login("teacher1", "wrong1");
		// A wrong password opens no screen within 3000 ms and leaves the role unset.
		assertNull(launcher.next(3000));
		assertNull(app.getRole());
	}

	@Test
	public void logoutReturnsToLoginAndTheNextStartStopsThere() throws Exception {
		logIn("teacher1", "tea123");
		// The fifth tab shows the logged-in user's name and attribute from the seed data.
		tab(R.id.tab_rb_5);
		assertEquals("王芳", ((TextView) launcher.current.findViewById(R.id.userNameText)).getText().toString());
		assertEquals("语文老师", ((TextView) launcher.current.findViewById(R.id.userAttributeText)).getText().toString());
		launcher.current.findViewById(R.id.logoutBtn).performClick();
		// The logout button opens a popup; only its exit button confirms the logout.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.exit_btn).performClick();
		launcher.reach(LoginActivity.class);
		assertEquals("true", PerferencesUtils.getConfigInfo(app, "CommonConfigFileName", "outLogin"));

		// After a logout the next start stops at login, with the last account filled in.
		launcher.start();
		LoginActivity login = launcher.reach(LoginActivity.class);
		assertEquals("teacher1", ((TextView) login.findViewById(R.id.login_user_edit)).getText().toString());
	}

	@Test
	public void passwordChangeNeedsTheOldPasswordAndTheNewOneLogsIn() throws Exception {
		logIn("student1", "stu123");
		tab(R.id.tab_rb_5);
		ListView more = (ListView) launcher.current.findViewById(R.id.more_list);
		// Row 2 of the More list opens account security, whose row 0 opens the password change.
		more.performItemClick(null, 2, 2);
		ListView secure = (ListView) launcher.reach(AcountSecureActivity.class).findViewById(R.id.secureListview);
		secure.performItemClick(null, 0, 0);
		UpdatePasswordActivity update = launcher.reach(UpdatePasswordActivity.class);
		((TextView) update.findViewById(R.id.old_password)).setText("nope12");
		((TextView) update.findViewById(R.id.new_password)).setText("new456");
		((TextView) update.findViewById(R.id.new_password_ok)).setText("new456");
		update.findViewById(R.id.updatebto).performClick();
		// A wrong old password opens no screen within 2000 ms.
		assertNull(launcher.next(2000));

		((TextView) update.findViewById(R.id.old_password)).setText("stu123");
		update.findViewById(R.id.updatebto).performClick();
		// A successful change sends the user back to login, where only the new password is then
		// used.
		launcher.reach(LoginActivity.class);
		launcher.login("student1", "new456");
		launcher.reach(MainActivity.class);
	}

	@Test
	public void forgottenPasswordIsAnsweredAndReplaced() throws Exception {
		PerferencesUtils.saveSecure(app, "firststart", "2026-12-18");
		launcher.start();
		LoginActivity login = launcher.reach(LoginActivity.class);
		// Waits until the login screen has set a data URL in GlobalParameters before starting the
		// forgotten-password flow.
		Launcher.until(() -> GlobalParameters.getInstance().getDataURL() != null);
		login.findViewById(R.id.login_forget_text).performClick();
		ForgetPasswordActivity forget = launcher.reach(ForgetPasswordActivity.class);
		((TextView) forget.findViewById(R.id.logincode_edit)).setText("teacher1");
		forget.findViewById(R.id.nextBto).performClick();
		ForgetPasswordProblemActivity problem = launcher.reach(ForgetPasswordProblemActivity.class);
		((TextView) problem.findViewById(R.id.proble_edit)).setText("杭州");
		problem.findViewById(R.id.nextBto).performClick();
		ForgetPasswordUpdatePwdActivity update = launcher.reach(ForgetPasswordUpdatePwdActivity.class);
		((TextView) update.findViewById(R.id.new_password)).setText("abc_123");
		((TextView) update.findViewById(R.id.new_password_ok)).setText("abc_123");
		update.findViewById(R.id.updatebto).performClick();
		launcher.reach(LoginActivity.class);
		launcher.login("teacher1", "abc_123");
		launcher.reach(MainActivity.class);
	}

	/** The screens each grid cell starts (registered ones), in the order of the seed's models; null: a notice, no screen. */
	private static final List<String> TEACHER_APPS = Arrays.asList("NoticeContainerActivity", "TimeTableActivity",
			"SelecteClassBeforeClassNameActivity", "TeachPerfActivity", "EvalStudentActivity", "EvalTeacherTheachActivity",
			"ClassManageActivity", "DataUploadActivity", "ApprovalActivity", "BookActivity", "ScanActivity", null);
	/**
	 * Nine entries for students against twelve for teachers; the last null in each is the cell
	 * that shows a notice instead of starting a screen.
	 */
	private static final List<String> STUDENT_APPS = Arrays.asList("NoticeContainerActivity", "TimeTableActivity",
			"StudentAttenceActivity", "TeachPerfActivity", "ChooseTableActivity", "MyEvalActivity",
			"EvalTeacherStudentActivity", "CommentActivity", null);

	@Test
	public void eachRolesGridOpensItsScreens() throws Exception {
		// The lists are picked by role, so classteacher1 is checked against whichever list its
		// role class matches.
		String[][] accounts = { { "student1", "stu123" }, { "teacher1", "tea123" }, { "classteacher1", "cls123" } };
		for (String[] account : accounts) {
			logIn(account[0], account[1]);
			tab(R.id.tab_rb_3);
			final GridView grid = (GridView) launcher.current.findViewById(R.id.menuGridView);
			List<String> expected = app.getRole() instanceof Teacher ? TEACHER_APPS : STUDENT_APPS;
			// The grid is padded to full rows of three: (n + 2) / 3 * 3, so 9 stays 9 and 12 stays
			// 12, while 10 would give 12.
			Launcher.until(() -> grid.getAdapter().getCount() == (expected.size() + 2) / 3 * 3);
			if (app.getRole() instanceof Student) {
				// the seed's two notices to the student, unread: the badge of the notice cell
				Launcher.until(() -> SchoolAppFragment.noticeNum == 2);
				// Cell 0 is the notice cell; its count shows the two unread notices.
				assertEquals("2", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_item_msg_num)).getText().toString());
			}
			List<String> opened = new ArrayList<String>();
			for (int i = 0; i < expected.size(); i++) {
				grid.performItemClick(null, i, i);
				// A null intent means the cell started nothing; any other intent must resolve to
				// an activity registered in the manifest.
				Intent started = shadowOf(app).getNextStartedActivity();
				assertTrue(started == null || app.getPackageManager().resolveActivity(started, 0) != null);
				// The short class name starts with ".activity.", removed to match the plain names
				// in the lists.
				opened.add(started == null ? null : started.getComponent().getShortClassName().replace(".activity.", ""));
			}
			assertEquals(expected, opened);
			launcher.closeAll();
			// Marks the account logged out, as the logout button does, before the next account's
			// logIn.
			PerferencesUtils.save(app, "CommonConfigFileName", "outLogin", "true");
		}
		assertTrue(app.getRole() instanceof ClassTeacher);
	}

	@Test
	public void gridShowsTheNetworkBannerWhileOffline() throws Exception {
		logIn("student1", "stu123");
		tab(R.id.tab_rb_3);
		View banner = launcher.current.findViewById(R.id.network_layout);
		assertEquals(View.GONE, banner.getVisibility());
		// Creating the service registers its handling of connectivity broadcasts.
		Robolectric.buildService(NetworkStateService.class).create();
		// No active network: the broadcast below then reports the app offline.
		shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Lets the broadcast be handled before the banner is read.
		Launcher.step(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void pushesRouteToTheUpdateCheckAndTheNoticeCentre() throws Exception {
		// Dialogs are shown through the main screen's fragment manager under BaseDialogBuilder's
		// default tag.
		final FragmentManager dialogs = logIn("teacher1", "tea123").getSupportFragmentManager();
		// the start's update check: the stand-in holds a newer version
		Launcher.until(() -> dialogs.findFragmentByTag(BaseDialogBuilder.DEFAULT_TAG) != null);
		((DialogFragment) dialogs.findFragmentByTag(BaseDialogBuilder.DEFAULT_TAG)).dismiss();
		// The first dialog is dismissed and removed, so the wait below can only pass on a new one.
		Launcher.step(0);
		Intent update = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		// A received push of type "0" triggers the update check again, which shows the dialog.
		update.putExtra(JPushInterface.EXTRA_EXTRA, "{\"uid\":\"40009009\",\"type\":\"0\",\"name\":\"\",\"att\":\"\"}");
		app.sendBroadcast(update);
		Launcher.until(() -> dialogs.findFragmentByTag(BaseDialogBuilder.DEFAULT_TAG) != null);

		Intent notice = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// An opened push with messagetype "0" routes to the notice centre.
		notice.putExtra(JPushInterface.EXTRA_EXTRA, "{\"messagetype\":\"0\"}");
		app.sendBroadcast(notice);
		launcher.reach(NoticeContainerActivity.class);
	}
}
