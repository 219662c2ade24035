package com.obravik.xdet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.dialog.AttenceDialogFragment;
import com.obravik.common.utils.MD5;
import com.obravik.xdet.activity.AttenHistoryContainerActivity;
import com.obravik.xdet.activity.CallNameActivity;
import com.obravik.xdet.activity.CallNameMainActivity;
import com.obravik.xdet.activity.ClassAttenActivity;
import com.obravik.xdet.activity.SelecteClassBeforeClassNameActivity;
import com.obravik.xdet.activity.StudentAttenceActivity;
import com.obravik.xdet.datamanager.AcountManager;
import com.obravik.xdet.entity.TeacherAttence;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance records, roll call, attendance history and class attendance, against the stand-in server. */
public class AttenceTest extends AppTestBase {

	@SuppressWarnings("unchecked")
	static void login(AppTestBase t, String code, String password) throws Exception {
		Result result = new Result();
		AcountManager.login(code, MD5.getMD5Str(password), "150", result);
		t.app.handleLoginSuccessEvent((HashMap<String, String>) result.await().successes.get(0), code + "|" + password,
				Constant.VALUE_SCHOOL_ID);
	}

	/** The rows of a list, without pull-to-refresh headers. */
	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static ListView list(View root, int id) {
		View v = root.findViewById(id);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Picks a row of the latest list dialog (ListViewDialog). */
	static void pick(int row) throws Exception {
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.lv_dialog_list_item_lists);
		list.performItemClick(null, row, row);
	}

	/** Drags the list up from its end, as a pull-up does. */
	static void pullUp(PullToRefreshListView ptr) {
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
		await(() -> rows(list).getCount() == 10);
		pullUp((PullToRefreshListView) activity.findViewById(R.id.atten_list));
		await(() -> rows(list).getCount() == 11);
		View oldest = rows(list).getView(10, null, list);
		assertEquals("迟到", ((TextView) oldest.findViewById(R.id.status)).getText().toString());
		assertEquals("王芳", ((TextView) oldest.findViewById(R.id.teacher)).getText().toString());
	}
}
