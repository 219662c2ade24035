/*
 * Hosts StudyFragment in a bare AppCompatActivity, added with commitNow so its view and list exist
 * before the next line. It checks the five entries, the first entry's title and the title the
 * fragment sets on the host's action bar.
 */
package com.obravik.xdet.teach;

import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.obravik.xdet.R;
import com.obravik.xdet.fragment.StudyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The Study tab: five entries, each telling that the module is still to come. */
public class StudyTest extends TeachTestBase {

	@Test
	public void studyEntriesTellTheyAreToCome() throws Exception {
		login("student1", "stu123");
		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudyFragment()).commitNow();
		ListView list = fragmentList(host, StudyFragment.class, R.id.studylist);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("在线视频", text(row(list, 0), R.id.item_title));
		assertEquals("学习宝", host.getSupportActionBar().getTitle());
		click(list, 0);
		// Clicking an entry shows the simple dialog through a fragment transaction, and executing
		// pending transactions makes it findable by its tag right away.
		host.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(host.getSupportFragmentManager().findFragmentByTag("simple_dialog"));
	}
}
