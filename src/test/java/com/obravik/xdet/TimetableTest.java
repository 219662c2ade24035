/*
 * Builds each timetable screen directly with Robolectric after logging in through AttenceTest's
 * helpers, then waits with await for a loading layout to hide and idles the main looper so posted
 * work runs before views are read. details opens the course details of Sunday's first period with
 * the Intent sundayFirstPeriod builds, and tapRow taps a row of its option list. Row 1 sets or
 * cancels a reminder, checked through the shadowed AlarmManager and the alert it starts; row 2
 * opens a memo, checked on screen and in MemoPersistence. The day, week and class views are
 * checked against the seed's courses, Sunday included.
 */
package com.obravik.xdet;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obravik.common.dialog.PickerDateDialogFragment;
import com.obravik.xdet.activity.AddMemoActivity;
import com.obravik.xdet.activity.Alarmalert;
import com.obravik.xdet.activity.ClassTimeTableActivity;
import com.obravik.xdet.activity.TimeTableActivity;
import com.obravik.xdet.activity.TimeTableDetalisActivity;
import com.obravik.xdet.adapter.SingleTablePagerAdapter;
import com.obravik.xdet.dbmanager.MemoPersistence;
import com.obravik.xdet.fragment.ClassTimeTableFragment;
import com.obravik.xdet.fragment.TableSingleFragment;
import com.obravik.xdet.fragment.TimetableWeekFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.obravik.xdet.AttenceTest.fragment;
import static com.obravik.xdet.AttenceTest.login;
import static com.obravik.xdet.AttenceTest.next;
import static com.obravik.xdet.AttenceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Timetables (day, week, class), a course's details, its reminder and memos, against the stand-in server. */
public class TimetableTest extends AppTestBase {

	/** The Intent a tap on a course of the day view builds (SingleTablePagerAdapter). */
	private Intent sundayFirstPeriod() {
		// Carries the course id, the day name, period number 1 and today's date as yyyy-MM-dd.
		return new Intent(app, TimeTableDetalisActivity.class).putExtra("cid", "s11_7").putExtra("week", "星期日")
				.putExtra("pno", 1).putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}

	private TimeTableDetalisActivity details() throws Exception {
		login(this, "student1", "stu123");
		// setup runs the screen through create, start and resume before it is returned.
		TimeTableDetalisActivity details = Robolectric.buildActivity(TimeTableDetalisActivity.class, sundayFirstPeriod()).setup().get();
		await(() -> details.findViewById(R.id.loadLayout).getVisibility() == View.GONE);
		return details;
	}

	private static void tapRow(TimeTableDetalisActivity details, int position) {
		ListView rows = (ListView) details.findViewById(R.id.tbopListview);
		rows.performItemClick(null, position, position);
		// Idling runs the work the click posted, such as a dialog or a started screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dayAndWeekViewsShowTheCoursesSundayIncluded() throws Exception {
		login(this, "student1", "stu123");
		TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class, new Intent(app, TimeTableActivity.class)).setup().get();
		View day = fragment(activity, TableSingleFragment.class).getView();
		await(() -> day.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) day.findViewById(R.id.vPager);
		// The pager holds one list per day; the current item is today's.
		ListView today = (ListView) ((SingleTablePagerAdapter) pager.getAdapter()).mListViews.get(pager.getCurrentItem())
				.findViewById(R.id.time_table_list);
		assertEquals("语文", ((TextView) today.getChildAt(0).findViewById(R.id.table_subject)).getText().toString());
		day.findViewById(R.id.radio_sunday).performClick();
		// Sunday is the seventh page, index 6.
		assertEquals(6, pager.getCurrentItem());
		ListView sunday = (ListView) ((SingleTablePagerAdapter) pager.getAdapter()).mListViews.get(6).findViewById(R.id.time_table_list);
		assertEquals("第一节 语文", text(sunday, 0, R.id.table_no) + " " + text(sunday, 0, R.id.table_subject));
		assertEquals("数学", text(sunday, 1, R.id.table_subject));

		// The day and week toggle sits in the action bar's custom view.
		activity.getSupportActionBar().getCustomView().findViewById(R.id.weekRadioBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView week = (ListView) fragment(activity, TimetableWeekFragment.class).getView().findViewById(R.id.tbListview);
		// day7Text is the Sunday column; the wait covers the week's load.
		await(() -> "语文".equals(text(week, 0, R.id.day7Text)));
		assertEquals("语文", text(week, 0, R.id.day1Text));
		assertEquals("数学", text(week, 1, R.id.day7Text));
		// Tapping a week cell starts the details screen with that course id and period number.
		week.getAdapter().getView(0, null, week).findViewById(R.id.day7Text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("s11_7", detail.getStringExtra("cid"));
		assertEquals(1, detail.getIntExtra("pno", 0));
	}

	@Test
	public void aTurnedScreenKeepsOneViewOfEachKindAndTheChosenTab() throws Exception {
		login(this, "student1", "stu123");
		ActivityController<TimeTableActivity> screen = Robolectric.buildActivity(TimeTableActivity.class, new Intent(app, TimeTableActivity.class)).setup();
		screen.get().getSupportActionBar().getCustomView().findViewById(R.id.weekRadioBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate runs a configuration change, as a turned screen does.
		screen.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		int views = 0;
		for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
			// getFragments may hold null entries, which are not counted; 2 means one day view and
			// one week view.
			views += f == null ? 0 : 1;
		}
		assertEquals(2, views);
		assertTrue(((RadioButton) screen.get().getSupportActionBar().getCustomView().findViewById(R.id.weekRadioBtn)).isChecked());
	}

	@Test
	public void classTimetableShowsEachClassWithSunday() throws Exception {
		login(this, "classteacher1", "cls123");
		ClassTimeTableActivity activity = Robolectric.buildActivity(ClassTimeTableActivity.class,
				new Intent(app, ClassTimeTableActivity.class)).setup().get();
		// getFragments is null until a fragment has been added.
		await(() -> activity.getSupportFragmentManager().getFragments() != null);
		ListView week = (ListView) fragment(activity, ClassTimeTableFragment.class).getView().findViewById(R.id.tbListview);
		await(() -> "语文".equals(text(week, 0, R.id.day7Text)));
		assertEquals("数学", text(week, 1, R.id.day1Text));
	}

	@Test
	public void reminderFiresAlarmalertAndIsGoneWhenCancelled() throws Exception {
		TimeTableDetalisActivity details = details();
		assertEquals("语文", ((TextView) details.findViewById(R.id.tbSubjectText)).getText().toString());
		// Row 1 opens the date and time picker.
		tapRow(details, 1);
		View picker = fragment(details, PickerDateDialogFragment.class).getDialog().getWindow().getDecorView();
		((ViewGroup) picker.findViewById(R.id.np_date)).getChildAt(2).performClick();
		ViewGroup hour = (ViewGroup) picker.findViewById(R.id.np_hour);
		// Child 2 of the hour picker when the hour is before 12, child 0 otherwise; the alarm
		// checked below must lie after now.
		hour.getChildAt(((com.obravik.xdet.customui.NumberPicker) hour).getValue() < 12 ? 2 : 0).performClick();
		picker.findViewById(R.id.btn_dialog_base_positive).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		// Row 0's label gains the chosen time in brackets once a reminder is set.
		assertTrue(text((ListView) details.findViewById(R.id.tbopListview), 0, R.id.itemText).startsWith("设置提醒("));
		// Sending the PendingIntent stands for the alarm going off.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent fired = shadowOf(app).getNextStartedActivity();
		assertEquals(Alarmalert.class.getName(), fired.getComponent().getClassName());
		Robolectric.buildActivity(Alarmalert.class, fired).setup();
		// The alert shows the day name and the period name from the details Intent.
		assertEquals("星期日  第一节", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		tapRow(details, 1);
		// With a reminder set, row 1 shows a popup whose photo button cancels it.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// No alarm remains and the label drops its time.
		assertNull(alarms.getNextScheduledAlarm());
		assertEquals("设置提醒", text((ListView) details.findViewById(R.id.tbopListview), 0, R.id.itemText));
	}

	@Test
	public void memoAddedForAPeriodShowsInTheMemoList() throws Exception {
		TimeTableDetalisActivity details = details();
		tapRow(details, 2);
		AddMemoActivity memo = next(details, AddMemoActivity.class);
		assertEquals("第一节", ((TextView) memo.findViewById(R.id.no_text)).getText().toString());
		EditText content = (EditText) memo.findViewById(R.id.content_edit);
		// The field gets focus before typing, as a user's tap would give it.
		shadowOf(memo).setCurrentFocus(content);
		content.setText("带上练习册");
		// The save item is passed straight to onOptionsItemSelected with no menu inflated.
		memo.onOptionsItemSelected(new RoboMenuItem(R.id.save_memo_menu));
		ListView list = (ListView) memo.findViewById(R.id.memo_listview);
		assertEquals("带上练习册", text(list, 0, R.id.memo_item_content));
		// The memo is stored under the student's id with the course's subject.
		assertEquals("语文", MemoPersistence.qureMemo(app, "10001").get(0).getSubject());
	}
}
