package com.obravik.xdet;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.utils.MD5;
import com.obravik.xdet.activity.BaseActivity;
import com.obravik.xdet.activity.WebContentActivity;
import com.obravik.xdet.datamanager.AcountManager;
import com.obravik.xdet.fragment.SchoolHomeFragment;
import com.obravik.xdet.fragment.SchoolNewFragment;
import com.obravik.xdet.fragment.SchoolWebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home tab: news columns and articles, notices, meal booking, QR sign-in. */
public class HomeTest extends AppTestBase {

	/** Hosts a tab fragment in a screen of the app, as the main screen hosts its tabs. */
	public static class Host extends BaseActivity {
	}

	@SuppressWarnings("unchecked")
	private void loginAs(String code, String password) throws Exception {
		Result result = new Result();
		AcountManager.login(code, MD5.getMD5Str(password), "150", result);
		app.handleLoginSuccessEvent((HashMap<String, String>) result.await().successes.get(0), code + "|" + password,
				Constant.VALUE_SCHOOL_ID);
	}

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
		await(() -> pager.getAdapter() != null && column(home, "7") != null);
		assertEquals("周行事历", pager.getAdapter().getPageTitle(0));
		assertEquals("校园新闻", pager.getAdapter().getPageTitle(1));
		assertEquals("学校简介", pager.getAdapter().getPageTitle(2));

		SchoolNewFragment news = (SchoolNewFragment) column(home, "0");
		PullToRefreshListView list = (PullToRefreshListView) news.getView().findViewById(R.id.news_list);
		ListView rows = list.getRefreshableView();
		await(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 10);
		news.onPullUpToRefresh(list);
		await(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 12);

		rows.performItemClick(null, 1, 0);
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(WebContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/article/page?id=a12", opened.getStringExtra("url"));

		WebView single = (WebView) ((SchoolWebFragment) column(home, "7")).getView();
		await(() -> shadowOf(single).getLastLoadedUrl() != null);
		assertEquals(server.baseUrl() + "/article/page?id=s1", shadowOf(single).getLastLoadedUrl());
	}
}
