/*
 * Sorts ChatEntity objects in ascending date order, oldest first, comparing each getDate() value
 * after converting it to a long.
 */
package com.obravik.chat.utils;

import com.obravik.chat.entity.ChatEntity;

import java.util.Comparator;

public class ChatEntityComparator implements Comparator<ChatEntity> {

	@Override
	public int compare(ChatEntity work1, ChatEntity work2) {

		long date1 = Long.valueOf(work1.getDate());
		long date2 = Long.valueOf(work2.getDate());
		return Long.compare(date1, date2);

	}


}
