package com.obravik.xdet.teach;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.common.utils.MD5;
import com.obravik.xdet.AppTestBase;
import com.obravik.xdet.Constant;
import com.obravik.xdet.R;
import com.obravik.xdet.datamanager.AcountManager;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.entity.Response;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Logs in through the app's own login and drives the teaching screens. */
public abstract class TeachTestBase extends AppTestBase {

	/** What a data listener of the app is told first: the parsed result or the failure. */
	protected static Object answer(java.util.function.Consumer<DataParserComplete<Object>> request) throws Exception {
		final List<Object> told = new ArrayList<Object>();
		request.accept(new DataParserComplete<Object>() {
			@Override
			public void parserCompleteSuccess(Object o) {
				told.add(o);
			}

			@Override
			public void parserCompleteFail(Response response) {
				told.add(response);
			}
		});
		await(() -> !told.isEmpty());
		return told.get(0);
	}

	@SuppressWarnings("unchecked")
	protected void login(String code, String password) throws Exception {
		Object user = answer(l -> AcountManager.login(code, MD5.getMD5Str(password), "150", l));
		app.handleLoginSuccessEvent((HashMap<String, String>) user, code + "|" + password, Constant.VALUE_SCHOOL_ID);
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that activity started last, with the Intent it built. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity activity, Class<T> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	/** Waits until the list shows at least n rows (header and footer rows not counted). */
	protected static void awaitRows(final ListView list, final int n) throws Exception {
		await(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n);
	}

	protected static void click(ListView list, int position) {
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	/** The row view of the list at position, made by its adapter. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The first live fragment of the given class, searched through child fragment managers too. */
	@SuppressWarnings("unchecked")
	protected static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
		if (manager.getFragments() == null) {
			return null;
		}
		for (Fragment f : manager.getFragments()) {
			if (f == null) {
				continue;
			}
			if (type.isInstance(f) && f.getView() != null) {
				return (F) f;
			}
			F inner = f.getHost() == null ? null : fragment(f.getChildFragmentManager(), type);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** Waits for a fragment of the given class in activity and gives its list with the given id. */
	protected static ListView fragmentList(final FragmentActivity activity, final Class<? extends Fragment> type, int listId) throws Exception {
		await(() -> fragment(activity.getSupportFragmentManager(), type) != null);
		return (ListView) fragment(activity.getSupportFragmentManager(), type).getView().findViewById(listId);
	}

	/** Presses a button of the simple dialog the activity shows. */
	protected static void pressDialog(FragmentActivity activity, boolean positive) throws Exception {
		activity.getSupportFragmentManager().executePendingTransactions();
		await(() -> activity.getSupportFragmentManager().findFragmentByTag("simple_dialog") != null
				&& activity.getSupportFragmentManager().findFragmentByTag("simple_dialog").getView() != null);
		Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("simple_dialog");
		dialog.getView().findViewById(positive ? R.id.btn_dialog_base_positive : R.id.btn_dialog_base_negative).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	/** Sets the score picker of the shown pick dialog to index and confirms it. */
	protected static void pickScore(FragmentActivity activity, int index) throws Exception {
		await(() -> activity.getSupportFragmentManager().findFragmentByTag("simple_dialog") != null
				&& activity.getSupportFragmentManager().findFragmentByTag("simple_dialog").getView() != null);
		View dialog = activity.getSupportFragmentManager().findFragmentByTag("simple_dialog").getView();
		((com.obravik.xdet.customui.NumberPicker) dialog.findViewById(R.id.scoreNumberPicker)).setValue(index);
		pressDialog(activity, true);
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
