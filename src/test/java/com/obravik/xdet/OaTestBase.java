/*
 * Supplies the shared steps of the OA tests: logging in through the account manager, starting
 * screens while recording their controllers so each one is torn down after the test, and driving
 * clicks, lists, time dialogs, person pickers and text inputs as a user would. Helpers that open
 * another screen capture its intent, start it by hand and return its result with receiveResult,
 * because Robolectric launches nothing itself. Clicks idle the main looper so the work they post
 * runs before the next step.
 */
package com.obravik.xdet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.utils.MD5;
import com.obravik.xdet.activity.ApprovalPersonListActivity;
import com.obravik.xdet.datamanager.AcountManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the OA tests: login, screens closed after each test, clicks, pickers. */
public abstract class OaTestBase extends AppTestBase {

	@SuppressWarnings("unchecked")
	void loginAs(String code, String password) throws Exception {
		// The password is hashed with MD5 before the login call, and the call's result is waited
		// for synchronously.
		Result result = new Result();
		AcountManager.login(code, MD5.getMD5Str(password), "150", result);
		// The first success payload is handed to the app as if the login screen had received it,
		// with the code and plain password joined by a bar.
		app.handleLoginSuccessEvent((HashMap<String, String>) result.await().successes.get(0), code + "|" + password,
				Constant.VALUE_SCHOOL_ID);
	}

	/**
	 * JUnit creates a new instance for each test, so this list only ever holds the current test's
	 * controllers.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	/** ButterKnife ignores clicks until its re-enable post has run on the main looper. */
	@Before
	public void enableClicks() throws Exception {
		Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
		f.setAccessible(true);
		// The field is static, so it is set with a null target.
		f.set(null, true);
	}

	/** Screens left open would keep receiving the shared event tags of the next test. */
	@After
	public void closeScreens() throws Exception {
		Launcher.settle();
		// Closed in reverse order, so a screen opened from another goes down before its opener.
		for (int i = started.size() - 1; i >= 0; i--) {
			started.get(i).pause().stop().destroy();
		}
	}

	<T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start and resume before the test touches it.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		return c.get();
	}

	static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// The pull-to-refresh list adds a header, so counts and items are read from the wrapped
		// adapter to leave the header out.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static Fragment fragment(FragmentActivity a, Class<? extends Fragment> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError(cls + " not shown");
	}

	/** The list of the page of the given fragment class. */
	static ListView page(FragmentActivity a, Class<? extends Fragment> cls) {
		return ((PullToRefreshListView) fragment(a, cls).getView().findViewById(R.id.lv_approval_list)).getRefreshableView();
	}

	static void openRow(ListView list, int row) {
		// Positions passed to performItemClick include headers: with one header, row 0 is clicked
		// at position 1.
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}

	/** Picks a time in the time dialog the click opened, a year later when later is set. */
	static void pickTime(Activity a, int rowId, boolean later) {
		click(a.findViewById(rowId));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (later) {
			NumberPicker year = (NumberPicker) ((android.view.ViewGroup) dialog.findViewById(R.id.ll_time_selector_parent)).getChildAt(0);
			// The first child of the selector is the year picker; its change listener is called
			// directly with the year plus one, since setting the value alone does not notify it.
			shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getValue() + 1);
		}
		click(dialog.findViewById(R.id.tv_time_selector_select));
	}

	/** Opens the approver list from the row, ticks the named person and gives the result back. */
	void pickPerson(Activity a, int rowId, String name) throws Exception {
		click(a.findViewById(rowId));
		Intent intent = shadowOf(a).getNextStartedActivity();
		ApprovalPersonListActivity persons = start(ApprovalPersonListActivity.class, intent);
		ListView list = (ListView) persons.findViewById(R.id.lv_approval_person_list);
		await(() -> list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every row whose name matches is clicked, so a duplicated name would be ticked once
			// for each row.
			if (name.equals(((com.obravik.xdet.entity.ApprovalPersonListModel) list.getAdapter().getItem(i)).getUsername())) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(persons).clickMenuItem(0);
		shadowOf(a).receiveResult(intent, Activity.RESULT_OK, shadowOf(persons).getResultIntent());
	}

	static void inputText(Activity a, int rowId, String text) {
		click(a.findViewById(rowId));
		// The text editor is never started; its expected result is delivered straight back under
		// KEY_RESULT.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("KEY_RESULT", text));
	}

}
