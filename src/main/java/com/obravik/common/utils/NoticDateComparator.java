/*
 * Sorts notices newest first by comparing date strings in reverse order, which is chronological
 * only for fixed-width dates.
 */
package com.obravik.common.utils;

import com.obravik.xdet.entity.Notices;

import java.util.Comparator;

public class NoticDateComparator implements Comparator<Notices> {

	@Override
	public int compare(Notices notices1, Notices notices2) {
		String date1 =notices1.getDate();
		String date2=notices2.getDate();
		//日期降序
		return date2.compareTo(date1);
	}

}
