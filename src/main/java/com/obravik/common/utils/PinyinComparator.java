/*
 * Orders marks by the first two pinyin characters of each name. Keys starting with "@" come first
 * and "#" last, the rest fall between, and ties are broken by string order.
 */
package com.obravik.common.utils;

import com.obravik.xdet.entity.Teachmark;

import java.util.Comparator;

/**
 * 字母排序比较器
 */
public class PinyinComparator implements Comparator<Teachmark> {

	@Override
	public int compare(Teachmark o1, Teachmark o2) {
		String spelling1 = "";
		String spelling2 = "";
		String name1 = o1.getName();
		String name2= o2.getName();
		// Names shorter than two characters, or numeric names, keep an empty key. That key ranks
		// in the middle and sorts before the other middle keys.
		if(name1.length() >=2 && !PatternUtils.isNumber(name1)){
			spelling1 = Pinyin4j.getHanyuPinyin(o1.getName()).substring(0, 2);
		}
		if(name2.length()>=2&& !PatternUtils.isNumber(name2)){
			spelling2 = Pinyin4j.getHanyuPinyin(o2.getName()).substring(0, 2);
		}
		int rank1 = spelling1.startsWith("@") ? 0 : (spelling1.startsWith("#") ? 2 : 1);
		int rank2 = spelling2.startsWith("@") ? 0 : (spelling2.startsWith("#") ? 2 : 1);
		if (rank1 == rank2) {
			return spelling1.compareTo(spelling2);
		} else {
			return rank1 < rank2 ? -1 : 1;
		}
	}
}
