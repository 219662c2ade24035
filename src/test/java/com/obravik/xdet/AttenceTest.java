/*
 * Drives the attendance screens as real Robolectric activities after logging in through
 * AcountManager. Static helpers unwrap pull-to-refresh lists (rows, list), follow a started Intent
 * into the next activity (next), find fragments and views, pick rows of list dialogs and play a
 * pull-up gesture. These helpers take what they need as parameters, so other tests can call them.
 * The roll-call tests go from choosing a class and period, to marking a student through
 * AttenceDialogFragment, to checking history, class attendance, the local AttenPersistence tables
 * and the server's data.
 */
package com.obravik.xdet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.dialog.AttenceDialogFragment;
import com.obravik.common.utils.MD5;
import com.obravik.xdet.activity.AttenHistoryContainerActivity;
import com.obravik.xdet.activity.CallNameActivity;
import com.obravik.xdet.activity.CallNameMainActivity;
import com.obravik.xdet.activity.ClassAttenActivity;
import com.obravik.xdet.activity.SelecteClassBeforeClassNameActivity;
import com.obravik.xdet.activity.StudentAttenceActivity;
import com.obravik.xdet.adapter.AttenceDialogListAdatper;
import com.obravik.xdet.datamanager.AcountManager;
import com.obravik.xdet.dbmanager.AttenPersistence;
import com.obravik.xdet.entity.AttenceOption;
import com.obravik.xdet.entity.AttenceTimetable;
import com.obravik.xdet.fragment.ClassAttenceFragment;
import com.obravik.xdet.fragment.MyAttenHistoryFragment;
import com.obravik.xdet.fragment.SchoolAttenHistoryFragment;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Attendance records, roll call, attendance history and class attendance, against the stand-in server. */
public class AttenceTest extends AppTestBase {

	/**
	 * Takes the test instance as t, so that static callers log in their own app. The credential
	 * string passed on is the code and the password joined by a bar.
	 */
	@SuppressWarnings("unchecked")
	static void login(AppTestBase t, String code, String password) throws Exception {
		Result result = new Result();
		AcountManager.login(code, MD5.getMD5Str(password), "150", result);
		t.app.handleLoginSuccessEvent((HashMap<String, String>) result.await().successes.get(0), code + "|" + password,
				Constant.VALUE_SCHOOL_ID);
	}

	/** The rows of a list, without pull-to-refresh headers. */
	static Adapter rows(ListView list) {
		// PullToRefreshListView adds header views, which wraps the adapter in a
		// HeaderViewListAdapter. Unwrapping it makes row 0 the first data row.
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static ListView list(View root, int id) {
		View v = root.findViewById(id);
		// Accepts either a pull-to-refresh id or a plain ListView id; any other view type fails
		// the cast.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Asserts the target class first, then builds that activity from the very same Intent, so
		// its extras arrive as they would in the app.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Picks a row of the latest list dialog (ListViewDialog). */
	static void pick(int row) throws Exception {
		// The dialog may open only after a server reply, so the helper waits until one is showing.
		// The row is passed as both the position and the id.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.lv_dialog_list_item_lists);
		list.performItemClick(null, row, row);
	}

	/** Drags the list up from its end, as a pull-up does. */
	static void pullUp(PullToRefreshListView ptr) {
		// Selecting past the last row scrolls to the end, so the gesture starts from the bottom of
		// the list. Down at y 400 and 30 moves in 10-pixel steps up to y 100 give a 300-pixel
		// upward drag. Each move goes to both intercept and touch handling, as a parent's dispatch
		// would send it. Idling 2 seconds lets the release and the refresh callback run.
		ptr.getRefreshableView().setSelection(rows(ptr.getRefreshableView()).getCount());
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		ptr.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		for (int y = 390; y >= 100; y -= 10) {
			MotionEvent move = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0);
			ptr.onInterceptTouchEvent(move);
			ptr.onTouchEvent(move);
		}
		ptr.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void studentRecordsArriveAndPage() throws Exception {
		login(this, "student1", "stu123");
		StudentAttenceActivity activity = Robolectric.buildActivity(StudentAttenceActivity.class,
				new Intent(app, StudentAttenceActivity.class)).setup().get();
		ListView list = list(activity.getWindow().getDecorView(), R.id.atten_list);
		// The first page holds 10 records. The pull-up fetches the next page, which adds one row,
		// so row index 10 is the newly loaded record.
		await(() -> rows(list).getCount() == 10);
		pullUp((PullToRefreshListView) activity.findViewById(R.id.atten_list));
		await(() -> rows(list).getCount() == 11);
		assertEquals("迟到", text(list, 10, R.id.status));
		assertEquals("王芳", text(list, 10, R.id.teacher));
	}

	static <T> T fragment(FragmentActivity activity, Class<T> type) {
		// Returns the first attached support fragment of the type, or throws AssertionError when
		// there is none.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Taps a student of the roll call; the option list of the dialog that opens. */
	static ListView options(CallNameActivity callName, int student) {
		((ListView) callName.findViewById(R.id.callname_list)).performItemClick(null, student, student);
		// Idling lets the dialog fragment commit before its Dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) fragment(callName, AttenceDialogFragment.class).getDialog().findViewById(R.id.optListview);
	}

	/** Marks a student with an option of the dialog and waits for the shown status. */
	static void mark(CallNameActivity callName, int student, int option, String shown) throws Exception {
		// The status text changes only after the mark is submitted, so the helper waits for it
		// instead of asserting at once.
		options(callName, student).performItemClick(null, option, option);
		ListView students = (ListView) callName.findViewById(R.id.callname_list);
		await(() -> shown.equals(text(students, student, R.id.score)));
	}

	static CallNameActivity callName(Intent intent) throws Exception {
		CallNameActivity callName = Robolectric.buildActivity(CallNameActivity.class, intent).setup().get();
		// The screen counts as ready once its loading layout is gone.
		await(() -> callName.findViewById(R.id.loadLayout).getVisibility() == View.GONE);
		return callName;
	}

	static String text(ListView list, int row, int id) {
		return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
	}

	static String firstRow(ListView list) {
		return text(list, 0, R.id.atten_name) + " " + text(list, 0, R.id.atten_status);
	}

	@Test
	public void rollCallIsSubmittedAndShowsInHistoryAndClassAttendance() throws Exception {
		login(this, "classteacher1", "cls123");
		SelecteClassBeforeClassNameActivity select = Robolectric.buildActivity(SelecteClassBeforeClassNameActivity.class,
				new Intent(app, SelecteClassBeforeClassNameActivity.class)).setup().get();
		// The grade and class pickers each take row 0. The next button then starts the period
		// list.
		select.findViewById(R.id.vti_grade).performClick();
		pick(0);
		select.findViewById(R.id.vti_class).performClick();
		pick(0);
		select.findViewById(R.id.nextBto).performClick();
		CallNameMainActivity periods = next(select, CallNameMainActivity.class);
		await(() -> periods.findViewById(R.id.time_table_list) != null);
		ListView today = (ListView) periods.findViewById(R.id.time_table_list);
		assertEquals("语文", text(today, 1, R.id.table_subject));
		assertEquals(View.GONE, periods.findViewById(R.id.loadLayout).getVisibility());
		// Clicking row 1, the period whose subject was just checked, starts the roll call, which
		// lists three students. Student 1 is then marked with option 0.
		today.performItemClick(null, 1, 1);

		CallNameActivity callName = callName(shadowOf(periods).getNextStartedActivity());
		assertEquals(3, rows((ListView) callName.findViewById(R.id.callname_list)).getCount());
		mark(callName, 1, 0, "迟到");

		// The history menu of the periods screen opens the teacher's own records. The same mark
		// must also be in the local history table looked up by 20002.
		periods.onOptionsItemSelected(new RoboMenuItem(R.id.notic_menu));
		AttenHistoryContainerActivity history = next(periods, AttenHistoryContainerActivity.class);
		ListView mine = list(fragment(history, MyAttenHistoryFragment.class).getView(), R.id.atten_history_list);
		await(() -> rows(mine).getCount() > 0);
		assertEquals("赵丽 迟到", firstRow(mine));
		assertEquals("10002", AttenPersistence.selectAllTeachAttenHistory(app, "20002").get(0).getStudentId());

		ClassAttenActivity classAtten = Robolectric.buildActivity(ClassAttenActivity.class, new Intent(app, ClassAttenActivity.class)).setup().get();
		// The fragment list is awaited as non-null before fragment() iterates over it.
		await(() -> classAtten.getSupportFragmentManager().getFragments() != null);
		ListView ofClass = list(fragment(classAtten, ClassAttenceFragment.class).getView(), R.id.class_atten_list);
		await(() -> rows(ofClass).getCount() > 0);
		assertEquals("赵丽 迟到", firstRow(ofClass));
		// The local class history is queried with a map holding the userid and the class id.
		HashMap<String, String> idMap = new HashMap<String, String>();
		idMap.put("userid", "20002");
		idMap.put("cid", "c1");
		assertEquals("10002", AttenPersistence.selectAllClassAttenHistory(app, idMap).get(0).getStudentId());
	}

	static <T extends View> T find(View root, Class<T> type) {
		// Depth-first search that returns root itself when it matches, and null when no view in
		// the tree has the type.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static Date daysAgo(int days) {
		// Calendar.add with a negative count rolls back across month ends and keeps the current
		// time of day.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -days);
		return day.getTime();
	}

	@Test
	public void schoolHistoryFiltersByClassAndDate() throws Exception {
		login(this, "teacher1", "tea123");
		AttenHistoryContainerActivity history = Robolectric.buildActivity(AttenHistoryContainerActivity.class,
				new Intent(app, AttenHistoryContainerActivity.class)).setup().get();
		View school = fragment(history, SchoolAttenHistoryFragment.class).getView();
		ListView list = list(school, R.id.atten_history_list);
		// Unfiltered, the list shows 10 rows. Choosing class row 1 narrows it to one row, and
		// choosing class row 0 again restores all 10.
		await(() -> rows(list).getCount() == 10);

		school.findViewById(R.id.vti_grade).performClick();
		pick(0);
		school.findViewById(R.id.vti_class).performClick();
		pick(1);
		await(() -> rows(list).getCount() == 1);
		assertEquals("周杰 迟到", firstRow(list));

		school.findViewById(R.id.vti_class).performClick();
		pick(0);
		await(() -> rows(list).getCount() == 10);
		school.findViewById(R.id.vti_dateschool).performClick();
		AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
		CalendarPickerView calendar = find(dates.getWindow().getDecorView(), CalendarPickerView.class);
		// Selects the dates 15 and 11 days ago. The neutral button applies the choice, and the
		// list must narrow to 2 rows.
		calendar.selectDate(daysAgo(15));
		calendar.selectDate(daysAgo(11));
		dates.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		await(() -> rows(list).getCount() == 2);
		assertEquals("李明 迟到", firstRow(list));
	}

	@Test
	public void markingNormalAgainClearsTheStatus() throws Exception {
		login(this, "teacher1", "tea123");
		Intent intent = new Intent(app, CallNameActivity.class).putExtra("AttenceTB", new AttenceTimetable("p1", "语文", "t1", 1));
		CallNameActivity callName = callName(intent);
		// Marks student 0 with option 3. Reopening the dialog must list the normal option first,
		// with the adapter's selected option at 4.
		mark(callName, 0, 3, "病假");
		// the dialog now offers "正常" first, with the student's option chosen
		ListView options = options(callName, 0);
		assertEquals("正常", ((AttenceOption) options.getAdapter().getItem(0)).getOptionName());
		assertEquals(4, ((AttenceDialogListAdatper) options.getAdapter()).getSelectOption());
		options.performItemClick(null, 0, 0);
		ListView students = (ListView) callName.findViewById(R.id.callname_list);
		await(() -> "正常".equals(text(students, 0, R.id.score)));
		// Once the student is back to normal, the server's attendance array must hold 12 entries.
		assertEquals(12, server.data().getAsJsonArray("attendance").size());
	}

	@Test
	public void theOptionsDialogKeepsItsChoiceOnATurnAndOpensForASchoolWithoutOptions() throws Exception {
		login(this, "teacher1", "tea123");
		Intent intent = new Intent(app, CallNameActivity.class).putExtra("AttenceTB", new AttenceTimetable("p1", "语文", "t1", 1));
		ActivityController<CallNameActivity> controller = Robolectric.buildActivity(CallNameActivity.class, intent).setup();
		await(() -> controller.get().findViewById(R.id.loadLayout).getVisibility() == View.GONE);
		mark(controller.get(), 0, 3, "病假");
		options(controller.get(), 0);
		// recreate destroys and rebuilds the activity. The fragment manager restores the dialog
		// fragment, and its rebuilt list must still have option 4 selected.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rebuilt = (ListView) fragment(controller.get(), AttenceDialogFragment.class).getDialog().findViewById(R.id.optListview);
		assertEquals(4, ((AttenceDialogListAdatper) rebuilt.getAdapter()).getSelectOption());

		// a school that sets no options: the dialog opens empty
		JsonArray schoolOptions = server.data().getAsJsonArray("attenceOptions");
		// Empties the server's option array in place. A new roll-call activity built from the same
		// Intent then fetches options, and the dialog must open with zero rows.
		while (schoolOptions.size() > 0) {
			schoolOptions.remove(0);
		}
		assertEquals(0, options(callName(intent), 0).getCount());
	}
}
