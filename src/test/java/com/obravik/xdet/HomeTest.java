/*
 * Covers the home tab's news columns, the notice centre, meal booking and the QR scan. Each test
 * logs in through loginAs, then builds activities or hosts fragments in Host, a BaseActivity
 * subclass with no code of its own. Server replies arrive on the main looper, so every check that
 * depends on one waits with await. UnreadCount collects the unread-notice counts posted on the
 * event bus. meal, awaitDrawn and nextWeek drive BookActivity. MediaScanner answers the
 * camera-output lookup, so the scan test can feed a generated QR image back to ScanActivity.
 */
package com.obravik.xdet;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.utils.EventBusUtils;
import com.obravik.common.utils.MD5;
import com.obravik.xdet.activity.ApprovalDocumentFileActivity;
import com.obravik.xdet.activity.BaseActivity;
import com.obravik.xdet.activity.BookActivity;
import com.obravik.xdet.activity.ClassManageActivity;
import com.obravik.xdet.activity.ClassNoticActivity;
import com.obravik.xdet.activity.NoticeContainerActivity;
import com.obravik.xdet.activity.NoticeDetailActivity;
import com.obravik.xdet.activity.PickerReciverActivity;
import com.obravik.xdet.activity.PostNoticeActivity;
import com.obravik.xdet.activity.ScanActivity;
import com.obravik.xdet.activity.WebContentActivity;
import com.obravik.xdet.adapter.NoticeRecommetAdapter;
import com.obravik.xdet.datamanager.AcountManager;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;
import com.obravik.xdet.entity.NoticeCommentModel;
import com.obravik.xdet.entity.SectionEntity;
import com.obravik.xdet.fragment.NextWeekBookFragment;
import com.obravik.xdet.fragment.SchoolHomeFragment;
import com.obravik.xdet.fragment.SchoolNewFragment;
import com.obravik.xdet.fragment.SchoolWebFragment;
import com.obravik.xdet.fragment.ThisWeekBookFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.Subscriber;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab: news columns and articles, notices, meal booking, QR sign-in. */
public class HomeTest extends AppTestBase {

	/** Hosts a tab fragment in a screen of the app, as the main screen hosts its tabs. */
	public static class Host extends BaseActivity {
	}

	/**
	 * Same login as AttenceTest.login, bound to this test's app.
	 */
	@SuppressWarnings("unchecked")
	private void loginAs(String code, String password) throws Exception {
		Result result = new Result();
		AcountManager.login(code, MD5.getMD5Str(password), "150", result);
		app.handleLoginSuccessEvent((HashMap<String, String>) result.await().successes.get(0), code + "|" + password,
				Constant.VALUE_SCHOOL_ID);
	}

	/**
	 * Looks among the child fragments for the column whose "id" argument matches, skipping null
	 * entries. It returns null while the column does not exist yet, which lets callers await its
	 * creation.
	 */
	private static Fragment column(Fragment home, String id) {
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			if (f != null && id.equals(f.getArguments().getString("id"))) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void newsColumnsBecomeTabsAndTheNewsColumnPagesOn() throws Exception {
		loginAs("student1", "stu123");
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		SchoolHomeFragment home = new SchoolHomeFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
		ViewPager pager = (ViewPager) home.getView().findViewById(R.id.pager);
		// Waits until the adapter is set and column "7" has been created, then checks the first
		// three page titles.
		await(() -> pager.getAdapter() != null && column(home, "7") != null);
		assertEquals("周行事历", pager.getAdapter().getPageTitle(0));
		assertEquals("校园新闻", pager.getAdapter().getPageTitle(1));
		assertEquals("学校简介", pager.getAdapter().getPageTitle(2));

		SchoolNewFragment news = (SchoolNewFragment) column(home, "0");
		PullToRefreshListView list = (PullToRefreshListView) news.getView().findViewById(R.id.news_list);
		ListView rows = list.getRefreshableView();
		// The first page has 10 rows. Calling onPullUpToRefresh directly fetches the next page,
		// which adds 2 rows.
		await(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 10);
		news.onPullUpToRefresh(list);
		await(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 12);

		// Position 1 is the first data row, because the pull-to-refresh header takes position 0.
		// The opened URL is the article page for a12.
		rows.performItemClick(null, 1, 0);
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(WebContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/article/page?id=a12", opened.getStringExtra("url"));

		// Column 7's view is itself a WebView; the test waits until it has loaded any URL, then
		// checks that URL.
		WebView single = (WebView) ((SchoolWebFragment) column(home, "7")).getView();
		await(() -> shadowOf(single).getLastLoadedUrl() != null);
		assertEquals(server.baseUrl() + "/article/page?id=s1", shadowOf(single).getLastLoadedUrl());
	}

	/** Opens the first notice of a tab of the notice centre, once it is the one titled so. */
	private NoticeDetailActivity openNotice(int tab, String title) throws Exception {
		// Builds a new centre on each call. The title condition matters because the first row can
		// appear before it shows the expected notice. The detail activity is then built from the
		// Intent the click started.
		NoticeContainerActivity centre = Robolectric.buildActivity(NoticeContainerActivity.class).setup().get();
		ViewPager pager = (ViewPager) centre.findViewById(R.id.viewPager);
		RecyclerView rows = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recler);
		await(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.notic_title) != null
				&& title.equals(((TextView) rows.getChildAt(0).findViewById(R.id.notic_title)).getText().toString()));
		rows.getChildAt(0).performClick();
		return Robolectric.buildActivity(NoticeDetailActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
	}

	/**
	 * Event-bus subscriber that records the counts posted under the unread-notice tag.
	 */
	public static class UnreadCount {
		final List<Integer> got = new ArrayList<Integer>();

		@Subscriber(tag = "com.jbxx.net.TAG_NOTICE_MESSAGE_NUM_SUCCESS")
		void onCount(Integer count) {
			got.add(count);
		}

		/**
		 * Clears earlier counts, asks the role for the count and returns only the first one that
		 * arrives afterwards.
		 */
		int ask(XDApplication app) throws Exception {
			got.clear();
			app.getRole().getNoticeMessageNum();
			await(() -> !got.isEmpty());
			return got.get(0);
		}
	}

	@Test
	public void aNoticeSentToAClassReachesItsStudentsAndIsCountedReadOnceOpened() throws Exception {
		loginAs("teacher1", "tea123");
		NoticeContainerActivity centre = Robolectric.buildActivity(NoticeContainerActivity.class).setup().get();
		// The post menu opens PostNoticeActivity. Its receiver field starts the picker for a
		// result, and that result is delivered back by hand.
		centre.onOptionsItemSelected(new RoboMenuItem(R.id.post_notice));
		PostNoticeActivity post = Robolectric.buildActivity(PostNoticeActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
		((EditText) post.findViewById(R.id.et_notice_title)).setText("期中考试安排");
		((EditText) post.findViewById(R.id.et_notice_content)).setText("下周三起期中考试，请按时到校。");
		post.findViewById(R.id.tv_notice_receivers).performClick();
		Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
		PickerReciverActivity picker = Robolectric.buildActivity(PickerReciverActivity.class, pick).setup().get();
		ExpandableListView sections = (ExpandableListView) picker.findViewById(R.id.exListView);
		ExpandableListAdapter adapter = sections.getExpandableListAdapter();
		// Waits for three sections, then ticks the checkbox of the section whose id is c1. The
		// picker's result must name its three students and the total.
		await(() -> adapter.getGroupCount() == 3);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if ("c1".equals(((SectionEntity) adapter.getGroup(i)).getSectionId())) {
				adapter.getGroupView(i, false, null, sections).findViewById(R.id.checkBox).performClick();
			}
		}
		picker.onOptionsItemSelected(new RoboMenuItem(R.id.picker_done));
		assertEquals("李明,赵丽,孙强,(共3人)", shadowOf(picker).getResultIntent().getStringExtra("resultName"));
		// Hands the picker's result Intent back to the post screen as an OK activity result.
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		post.onOptionsItemSelected(new RoboMenuItem(R.id.send_notice));
		// Sending must finish the screen and show the sent toast.
		await(post::isFinishing);
		assertEquals("通知已发送", ShadowToast.getTextOfLatestToast());

		// The student on the same app sees 3 unread notices. Opening the new notice loads its
		// detail URL (n4). The count then drops to 2, which is awaited by asking again until the
		// new count arrives.
		loginAs("student1", "stu123");
		UnreadCount unread = new UnreadCount();
		EventBusUtils.addSubscriber(unread);
		assertEquals(3, unread.ask(app));
		NoticeDetailActivity detail = openNotice(0, "期中考试安排");
		assertEquals(server.baseUrl() + "/other/message/detail?id=n4",
				shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
		await(() -> unread.ask(app) == 2);
	}

	@Test
	public void aPushedNoticeOpensOnceAndNotAgainOnARefresh() throws Exception {
		loginAs("student1", "stu123");
		NoticeContainerActivity centre = Robolectric.buildActivity(NoticeContainerActivity.class,
				new Intent(app, NoticeContainerActivity.class).putExtra("pushNoticId", "n1")).setup().get();
		// The pushNoticId extra makes the centre start that notice's detail (n1) on its own.
		await(() -> shadowOf(centre).peekNextStartedActivity() != null);
		assertEquals(server.baseUrl() + "/other/message/detail?id=n1", shadowOf(centre).getNextStartedActivity().getStringExtra("url"));

		ViewPager pager = (ViewPager) centre.findViewById(R.id.viewPager);
		SwipeRefreshLayout pull = (SwipeRefreshLayout) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.srf);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
		Launcher.settle();
		assertNull(shadowOf(centre).getNextStartedActivity());
	}

	@Test
	public void theSenderSeesWhoReadANoticeAndOpensItsAttachments() throws Exception {
		loginAs("student1", "stu123");
		NoticeDetailActivity read = openNotice(0, "开学典礼通知");
		// For a student reader the reader list stays hidden. For the sender, opening the notice
		// from tab 1 shows that list.
		assertEquals(View.GONE, read.findViewById(R.id.rcycler).getVisibility());

		loginAs("teacher1", "tea123");
		NoticeDetailActivity detail = openNotice(1, "开学典礼通知");
		RecyclerView readers = (RecyclerView) detail.findViewById(R.id.rcycler);
		assertEquals(View.VISIBLE, readers.getVisibility());
		// rows is read once and then awaited, so the test relies on the adapter filling that same
		// list in place. Five readers are expected: the last one has read the notice and the first
		// has not.
		List<NoticeCommentModel> rows = ((NoticeRecommetAdapter) readers.getAdapter()).getData();
		await(() -> rows.size() == 5);
		NoticeCommentModel last = rows.get(4);
		assertEquals("李明", last.getUsername());
		assertEquals(1, last.getIsread());
		assertEquals(0, rows.get(0).getIsread());

		// The attachment row shows once the detail has loaded. Clicking it passes the file list
		// under KEY_LIST.
		View files = detail.findViewById(R.id.rl_data_call_off_file);
		await(() -> files.getVisibility() == View.VISIBLE);
		files.performClick();
		Intent opened = shadowOf(detail).getNextStartedActivity();
		assertEquals(ApprovalDocumentFileActivity.class.getName(), opened.getComponent().getClassName());
		List<ApprovalDocumentFileModel> list = (List<ApprovalDocumentFileModel>) opened.getSerializableExtra("KEY_LIST");
		assertEquals("典礼流程.txt", list.get(0).getSourcename());
	}

	@Test
	public void classNoticesListTheClassesNotices() throws Exception {
		loginAs("student1", "stu123");
		ClassNoticActivity screen = Robolectric.buildActivity(ClassNoticActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.class_notic_list)).getRefreshableView();
		// One class notice is expected. Position 1 is the first data row, behind the header.
		await(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1);
		rows.performItemClick(null, 1, 0);
		assertEquals(server.baseUrl() + "/other/message/detail?id=n2", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void theClassTeacherOpensTheClassNoticesSentToThemFromClassManagement() throws Exception {
		loginAs("classteacher1", "cls123");
		ClassManageActivity manage = Robolectric.buildActivity(ClassManageActivity.class).setup().get();
		ListView items = (ListView) manage.findViewById(R.id.class_manage_list);
		// Clicks every item whose map title equals the class-notice label. The started Intent then
		// builds the class notice screen.
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if ("班级通知".equals(((Map<?, ?>) items.getAdapter().getItem(i)).get("title"))) {
				items.performItemClick(null, i, i);
			}
		}
		ClassNoticActivity screen = Robolectric.buildActivity(ClassNoticActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
		ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.class_notic_list)).getRefreshableView();
		await(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1);
		rows.performItemClick(null, 1, 0);
		assertEquals(server.baseUrl() + "/other/message/detail?id=n3", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void aNoticeWithoutTitleOrContentIsRefusedBeforeSending() throws Exception {
		loginAs("teacher1", "tea123");
		// Both checks run before any request is made. With an empty title the title toast shows.
		// Content of spaces only counts as empty. The screen must stay open.
		PostNoticeActivity post = Robolectric.buildActivity(PostNoticeActivity.class).setup().get();
		EditText title = (EditText) post.findViewById(R.id.et_notice_title);
		EditText content = (EditText) post.findViewById(R.id.et_notice_content);
		content.setText("内容");
		post.onOptionsItemSelected(new RoboMenuItem(R.id.send_notice));
		assertEquals("请输入通知标题", ShadowToast.getTextOfLatestToast());
		title.setText("标题");
		content.setText("  ");
		post.onOptionsItemSelected(new RoboMenuItem(R.id.send_notice));
		assertEquals("请输入通知内容", ShadowToast.getTextOfLatestToast());
		assertTrue(!post.isFinishing());
	}

	/** The meal counter (breakfast 0, lunch 1, dinner 2) of a weekday row (Monday 0) of a week's list. */
	private static ViewGroup meal(BookActivity book, Class<?> week, int day, int meal) throws Exception {
		// The single-element array lets the lambda store the view it found. Among fragments of the
		// week type that have a view, the last one wins. The wait ends when that list has 7 rows,
		// one per weekday. The meal index picks one of the three counter ids.
		RecyclerView[] rows = new RecyclerView[1];
		await(() -> {
			for (Fragment f : book.getSupportFragmentManager().getFragments()) {
				if (week.isInstance(f) && f.getView() != null) {
					rows[0] = (RecyclerView) f.getView().findViewById(R.id.recler);
				}
			}
			return rows[0] != null && rows[0].getChildCount() == 7;
		});
		return (ViewGroup) rows[0].getChildAt(day).findViewById(new int[] {R.id.tv_morning, R.id.tv_noon, R.id.tv_afternoon}[meal]);
	}

	/** Waits with the clock running, so that the lists lay out again (the looper's time is paused). */
	private static void awaitDrawn(Condition condition) throws Exception {
		// Adds a 20 ms idle to each check, on top of the 10 ms that await already idles.
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.holds();
		});
	}

	private static BookActivity nextWeek() {
		BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
		// The next-week switch lives in the action bar's custom view.
		book.getSupportActionBar().getCustomView().findViewById(R.id.nextRadioBtn).performClick();
		return book;
	}

	@Test
	public void nextWeeksMealCountsAreSavedAndComeBackWhileThisWeekIsReadOnly() throws Exception {
		loginAs("student1", "stu123");
		BookActivity book = nextWeek();
		// Child 2 of a counter, the one tapped to add below, is hidden in this week's list.
		assertEquals(View.GONE, meal(book, ThisWeekBookFragment.class, 0, 1).getChildAt(2).getVisibility());
		ViewGroup lunch = meal(book, NextWeekBookFragment.class, 0, 1);
		for (int count = 1; count <= 2; count++) { // one tap at a time: two requests in flight may land in either order
			lunch.getChildAt(2).performClick();
			int expected = count;
			// Each tap must leave exactly one entry in the server's meals object, holding that
			// tap's count.
			await(() -> server.data().getAsJsonObject("meals").size() == 1
					&& server.data().getAsJsonObject("meals").entrySet().iterator().next().getValue().getAsInt() == expected);
		}

		BookActivity again = nextWeek(); // the row is looked up anew: the list rebinds its rows when the weeks arrive
		// The reopened next-week list must show 2 in child 1 of the Monday lunch counter.
		awaitDrawn(() -> "2".equals(((TextView) meal(again, NextWeekBookFragment.class, 0, 1).getChildAt(1)).getText().toString()));
	}

	@Test
	public void aMealCountThatCannotBeSentGoesBack() throws Exception {
		loginAs("student1", "stu123");
		ViewGroup dinner = meal(nextWeek(), NextWeekBookFragment.class, 2, 2);
		// With the server stopped, the tap first shows 1 at once. Once the request fails, the
		// count must go back to 0.
		server.stop();
		dinner.getChildAt(2).performClick();
		TextView count = (TextView) dinner.getChildAt(1);
		assertEquals("1", count.getText().toString());
		awaitDrawn(() -> "0".equals(count.getText().toString()));
	}

	/** The device's media scanner, which the system asks for the Uri of a camera Intent's output file. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void scanShowsTheTextOfTheQrCodeInThePhoto() throws Exception {
		// Registers the provider under MediaStore.AUTHORITY, so the camera-output lookup reaches
		// call above.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
		Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Encodes the text as a 240 by 240 QR matrix and copies it pixel by pixel into an RGB
		// image, black for set bits and white otherwise. The image is written as PNG to the path
		// the camera Intent gave as EXTRA_OUTPUT. An OK result with no data then makes the screen
		// read the file and show the decoded text.
		BitMatrix code = new QRCodeWriter().encode("sign-in:c1:20240901", BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage photo = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				photo.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ImageIO.write(photo, "png", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("sign-in:c1:20240901", ((TextView) scan.findViewById(R.id.tv_scan_result)).getText().toString());
	}
}
