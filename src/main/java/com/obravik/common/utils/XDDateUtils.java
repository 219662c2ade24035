/*
 * Formats and parses dates with a new SimpleDateFormat per call, in the default locale and time
 * zone. It handles date strings, full date-time strings and millisecond strings, and adds
 * relative-day and weekday helpers. getTodayOfWeek numbers weekdays 1 for Monday through 7 for
 * Sunday; that number indexes WEEK_NAMES and WEEK_SHORT and drives convertWeekByDate. Parse
 * failures give null inside the class, and the public methods then return their input unchanged or
 * an empty string.
 */
package com.obravik.common.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化。日期串为 yyyy-MM-dd，时间串为 yyyy-MM-dd HH:mm:ss，消息时间为毫秒数字串。
 */
public class XDDateUtils {
	private static final String DATE = "yyyy-MM-dd";
	private static final String DETAIL = "yyyy-MM-dd HH:mm:ss";
	private static final String[] WEEK_NAMES = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	private static final String[] WEEK_SHORT = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private static String format(Date date, String pattern) {
		// SimpleDateFormat keeps mutable state, so each call builds its own instance instead of
		// sharing one across threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	private static Date parse(String str, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	private static Date addDays(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar carries over months and years, e.g. adding 1 to a month's last day gives the
		// 1st of the next month.
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}

	public static String dateToString(Date date) {
		return format(date, DATE);
	}

	public static String detailDateToSecond(Date date) {
		return format(date, DETAIL);
	}

	public static String detaildateToLong(Date date) {
		return String.valueOf(date.getTime());
	}

	public static String longTimeToString(String millis) {
		// Long.valueOf throws NumberFormatException for a non-numeric string.
		return format(new Date(Long.valueOf(millis)), DETAIL);
	}

	public static String formatDateByLong(String millis) {
		return formatDate(longTimeToString(millis));
	}

	/**
	 * 当天只显示时分，否则显示月日时分
	 */
	public static String formatDate(String detailDate) {
		Date date = parse(detailDate, DETAIL);
		if (date == null) {
			return detailDate;
		}
		// Compares calendar days through their date strings, so only times from today show without
		// the month and day.
		if (dateToString(date).equals(dateToString(new Date()))) {
			return format(date, "HH:mm");
		}
		return format(date, "MM-dd HH:mm");
	}

	/**
	 * yyyy-MM-dd 转为 M月d日
	 */
	public static String monthAndDay(String date) {
		Date d = parse(date, DATE);
		return d == null ? date : format(d, "M月d日");
	}

	public static String getPreDate(Date date) {
		return dateToString(addDays(date, -1));
	}

	public static String getNextDate(Date date) {
		return dateToString(addDays(date, 1));
	}

	/**
	 * 1 周一 … 7 周日
	 */
	public static int getTodayOfWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK is 1 for Sunday to 7 for Saturday. (d + 5) % 7 + 1 maps Monday 2 → 1,
		// Saturday 7 → 6 and Sunday 1 → 7.
		return (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	/**
	 * yyyy-MM-dd 对应的星期，如"星期一"
	 */
	public static String getWeekByDate(Context context, String date) {
		Date d = parse(date, DATE);
		// The index is 0–6, because getTodayOfWeek gives 1–7.
		return d == null ? "" : WEEK_NAMES[getTodayOfWeek(d) - 1];
	}

	/**
	 * "星期一" 转为 "周一"
	 */
	public static String weekToCircu(Context context, String week) {
		for (int i = 0; i < WEEK_NAMES.length; i++) {
			if (WEEK_NAMES[i].equals(week)) {
				return WEEK_SHORT[i];
			}
		}
		// Text that is not in WEEK_NAMES is returned unchanged.
		return week;
	}

	public static String getMothAndDayByDateStr(Context context, String date) {
		return monthAndDay(date);
	}

	/**
	 * 本周：[0] 为周一所在月份，[1]~[7] 为周一至周日的日
	 */
	public static String[] convertWeekByDate(Date date) {
		// Steps back to Monday, e.g. a Wednesday (3) moves 1 − 3 = −2 days.
		Date monday = addDays(date, 1 - getTodayOfWeek(date));
		String[] result = new String[8];
		// Only Monday's month is given, so a week that spans two months reports the earlier one.
		result[0] = format(monday, "M");
		for (int i = 0; i < 7; i++) {
			// Days are unpadded, e.g. "5", and can go from the month's last day back to "1".
			result[i + 1] = format(addDays(monday, i), "d");
		}
		return result;
	}
}
