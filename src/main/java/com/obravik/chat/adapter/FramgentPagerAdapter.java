/*
 * Feeds three tabs to a ViewPager: sessions, contacts and groups, in the same order as the
 * ITEMS_STRINGS titles. Each fragment is created on first request and kept in a field, so repeated
 * getItem calls for one position return the same instance.
 */
package com.obravik.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obravik.chat.fragment.ChatSessionFragment;
import com.obravik.chat.fragment.ContactsFragment;
import com.obravik.chat.fragment.GroupsFragment;

public class FramgentPagerAdapter extends FragmentStatePagerAdapter {
	private static final String[] ITEMS_STRINGS = { "消息", "好友", "群组" };

	private Fragment sessisonFragment, contactFragment, groupFragment;

	public FramgentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		// A position outside 0 to 2 returns null, but getCount limits the pager to those three
		// positions.
		Fragment fragment = null;
		if (position == 0) {
			if (sessisonFragment == null)
				sessisonFragment = new ChatSessionFragment();
			fragment = sessisonFragment;
		} else if (position == 1) {
			if (contactFragment == null)
				contactFragment = new ContactsFragment();
			fragment = contactFragment;
		} else if (position == 2) {
			if (groupFragment == null)
				groupFragment = new GroupsFragment();
			fragment = groupFragment;
		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		// pos must lie in 0 to 2, or the array index throws.
		return ITEMS_STRINGS[pos];
	}

	@Override
	public int getCount() {
		// The tab count comes from the title array, so a new tab needs both a title and a matching
		// branch in getItem.
		return ITEMS_STRINGS.length;
	}

}
