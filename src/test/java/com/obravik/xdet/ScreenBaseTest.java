/*
 * Exercises shared screen parts on their own: the text editor's result, length limit and
 * passed-through extras, the web screen loading the URL it is given, fragments receiving tagged
 * events only while attached, and the simple dialog's callback values. Activities here are built
 * directly with Robolectric rather than through the OA helpers, and each test checks one part.
 */
package com.obravik.xdet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.obravik.common.dialog.XDSimpleDialogFragment;
import com.obravik.common.utils.EventBusUtils;
import com.obravik.xdet.activity.CommonInputTextActivity;
import com.obravik.xdet.activity.WebContentActivity;
import com.obravik.xdet.fragment.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared screen base: the text editor, the web page screen, fragments' events, the simple dialog. */
public class ScreenBaseTest extends AppTestBase {

	@Test
	public void inputTextComesBackWithTheCallersExtras() {
		Bundle extras = new Bundle();
		extras.putInt("position", 3);
		Intent intent = new Intent(app, CommonInputTextActivity.class);
		intent.putExtra(CommonInputTextActivity.KEY_TITLE, "事由");
		intent.putExtra(CommonInputTextActivity.KEY_TEXT, "外出");
		// With a limit of 8, the nine-character text typed below comes back cut to its first eight
		// characters.
		intent.putExtra(CommonInputTextActivity.KEY_MAX_TEXT, 8);
		intent.putExtra(CommonInputTextActivity.KEY_EXTRAS, extras);
		CommonInputTextActivity activity = Robolectric.buildActivity(CommonInputTextActivity.class, intent).setup().get();

		EditText edit = (EditText) activity.findViewById(R.id.et_common_input_text);
		assertEquals("外出", edit.getText().toString());
		edit.setText("外出参加区教研活动");
		// Menu item 0 confirms, which sets the result and finishes the editor.
		activity.onOptionsItemSelected(new RoboMenuItem(0));

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("外出参加区教研活", result.getStringExtra(CommonInputTextActivity.KEY_RESULT));
		// The caller's extras bundle comes back with the result, so the caller can tell which row
		// was edited.
		assertEquals(3, result.getBundleExtra(CommonInputTextActivity.KEY_EXTRAS).getInt("position"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webContentLoadsTheGivenPage() {
		String url = server.baseUrl() + "/help/";
		Intent intent = new Intent(app, WebContentActivity.class).putExtra("url", url);
		WebContentActivity activity = Robolectric.buildActivity(WebContentActivity.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	/**
	 * Records each text posted under the notice tag; it is only a BaseFragment, so the test shows
	 * that being attached is enough to receive events.
	 */
	public static class NoticeFragment extends BaseFragment {
		final List<String> got = new ArrayList<String>();

		@Subscriber(tag = "notice")
		void onNotice(String text) {
			got.add(text);
		}
	}

	@Test
	public void fragmentsGetTaggedEventsOnlyWhileTheyLive() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NoticeFragment fragment = new NoticeFragment();
		host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

		EventBusUtils.postEvent("明天放假", "notice");
		// A post under another tag must not arrive, so exactly one text is expected.
		EventBusUtils.postEvent("不相干", "other");
		await(() -> !fragment.got.isEmpty());
		assertEquals(1, fragment.got.size());

		host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
		EventBusUtils.postEvent("再次通知", "notice");
		// After removal the new post is given a chance to run before checking that the count
		// stayed at one.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, fragment.got.size());
	}

	private boolean pressDialogButton(ActivityController<CommonInputTextActivity> controller, int buttonId) {
		CommonInputTextActivity activity = controller.get();
		// A boxed flag stays null unless the listener runs; returning it unboxed would then throw,
		// so the listener must be called during the click.
		final Boolean[] reported = new Boolean[1];
		XDSimpleDialogFragment.createBuilder(activity, activity.getSupportFragmentManager())
				.setTitle("提示").setMessage("有新版本").setPositiveButtonText("确定").setNegativeButtonText("取消")
				.setListener(isOK -> reported[0] = isOK).show();
		// Showing is a pending fragment transaction, so it is run before the dialog is looked up
		// by its tag.
		activity.getSupportFragmentManager().executePendingTransactions();
		XDSimpleDialogFragment dialog = (XDSimpleDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("simple_dialog");
		View button = dialog.getView().findViewById(buttonId);
		button.performClick();
		return reported[0];
	}

	@Test
	public void simpleDialogPositiveReportsFalseAndNegativeTrue() {
		ActivityController<CommonInputTextActivity> controller = Robolectric.buildActivity(CommonInputTextActivity.class).setup();
		assertEquals(false, pressDialogButton(controller, R.id.btn_dialog_base_positive));
		// Pending transactions from the first dialog run before a second dialog with the same tag
		// is shown and looked up.
		controller.get().getSupportFragmentManager().executePendingTransactions();
		assertEquals(true, pressDialogButton(controller, R.id.btn_dialog_base_negative));
	}
}
