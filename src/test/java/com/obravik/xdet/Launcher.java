package com.obravik.xdet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the system would under Robolectric: opens its launcher activity, lets its clock
 * and looper run while the servers answer, and opens each activity the app starts. With an output
 * stream it prints every screen it opens (activity and visible texts).
 */
public class Launcher {
	private final PrintStream out;
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
	public Activity current;

	public Launcher(PrintStream out) {
		this.out = out;
	}

	/** Opens the launcher activity (MAIN/LAUNCHER of the manifest), on a device connected by WIFI. */
	public Activity start() {
		XDApplication app = (XDApplication) RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Opens the activity the Intent names. */
	public Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			opened.add(controller);
			current = controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		step(0);
		return current;
	}

	/**
	 * Runs the app until it starts an activity, and opens it; null when none is started within
	 * the given real time.
	 */
	public Activity next(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				if (out != null)
					print(current);
				return open(started);
			}
			step(100);
			Thread.sleep(10);
		}
		return null;
	}

	/** Runs the app until it starts an activity of the class, opening each one started on the way. */
	public <T extends Activity> T reach(Class<T> cls) throws InterruptedException {
		while (!cls.isInstance(current)) {
			if (next(15000) == null)
				throw new AssertionError("stopped on " + current.getClass().getSimpleName() + ", not " + cls.getSimpleName());
		}
		return cls.cast(current);
	}

	/** Runs the app until it rests: no activity started within two seconds. */
	public Activity rest() throws InterruptedException {
		while (next(2000) != null) {
		}
		if (out != null)
			print(current);
		return current;
	}

	/** Sends the current screen to the background (the user leaves the app). */
	public void background() {
		opened.get(opened.size() - 1).pause().stop();
	}

	/**
	 * Closes every screen opened so far, as when the user leaves the app: the work they have in
	 * flight is done first, and what closing them starts is done before the next screen opens.
	 */
	public void closeAll() throws Exception {
		settle();
		for (ActivityController<? extends Activity> controller : opened)
			controller.pause().stop().destroy();
		opened.clear();
		settle();
	}

	/**
	 * Runs the app until the work it has in flight is done, as a device finishes it before the user
	 * moves on: no HTTP request and no thread of the app still running (the chat connection's login
	 * and listeners among them), and nothing they posted still due on the main looper, for 50 ms on
	 * end (a thread that was just started may not run yet).
	 */
	public static void settle() throws Exception {
		final long[] quietSince = { 0 };
		until(() -> {
			if (!quiet())
				quietSince[0] = 0;
			else if (quietSince[0] == 0)
				quietSince[0] = System.currentTimeMillis();
			return quietSince[0] > 0 && System.currentTimeMillis() - quietSince[0] >= 50;
		});
	}

	private static boolean quiet() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread() || thread.getKey().getName().equals("main"))
				continue; // the test's own thread, and the JVM's that started the tests
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith("com.obravik.") || frame.getClassName().startsWith("com.loopj.android.http.AsyncHttpRequest"))
					return false;
			}
		}
		return shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** Runs the app until the condition holds (the servers answer on other threads). */
	public static void until(AppTestBase.Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			step(100);
			Thread.sleep(10);
		}
	}

	/** On the guide: pages to the last one and taps its start button. */
	public void passGuide() {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) current.findViewById(R.id.guide_pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		current.findViewById(R.id.guide_start_btn).performClick();
	}

	/** On the school choice: waits for the list, types the name and taps enter. */
	public void chooseSchool(String name) throws Exception {
		final android.widget.ListView list = (android.widget.ListView) current.findViewById(R.id.school_listview);
		until(() -> list.getAdapter().getCount() > 0);
		((TextView) current.findViewById(R.id.schoolNameEditText)).setText(name);
		current.findViewById(R.id.enterBtn).performClick();
	}

	/** On the login screen: types the account and password and taps login. */
	public void login(String account, String password) {
		((TextView) current.findViewById(R.id.login_user_edit)).setText(account);
		((TextView) current.findViewById(R.id.login_pwd_edit)).setText(password);
		current.findViewById(R.id.login_btn).performClick();
	}

	/** Lets the app's clock advance and runs what is due on the main looper. */
	public static void step(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		texts(activity.getWindow().getDecorView(), texts);
		out.println("[" + activity.getClass().getSimpleName() + "]" + texts);
	}

	private static void texts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" | ").append(((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod ? "******" : ((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
