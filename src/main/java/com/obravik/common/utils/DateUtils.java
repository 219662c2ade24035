/*
 * Formats and parses dates with SimpleDateFormat and compares instants given as strings, Dates or
 * Calendars. String comparisons first parse with the default "yyyy-MM-dd HH:mm" pattern, so their
 * input must follow that layout and is compared only to the minute. Each call builds its own
 * formatter, so none is shared between threads. Null or unparseable input yields null, an empty
 * string or false instead of an exception, and null comparison arguments are logged.
 */
package com.obravik.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * Not final: assigning a new pattern changes the result of formatDateTime and parse(String)
	 * for every caller.
	 */
	public static String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";
	public static String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";

	public static String formatDateTime(Date date) {
		String s = null;
		if (date == null) {
			s = null;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_PATTERN);
			s = sdf.format(date);
		}
		return s;
	}

	public static Date parse(String strDate) {
		return parse(strDate, DEFAULT_PATTERN);
	}

	/**
	 * Null or empty input skips parsing; a parse failure is printed and the method returns null.
	 */
	public static Date parse(String strDate, String pattern) {
		Date date = null;
		if (!TextUtils.isEmpty(strDate)) {
			try {
				SimpleDateFormat df = new SimpleDateFormat(pattern);
				date = df.parse(strDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return date;
	}
	
	public static String format(Date date, String pattern){
		String returnValue = "";
		if (date != null){
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			returnValue = df.format(date);
		}
		return returnValue;
	}
	
	/**
	 * 判定 strOne时间 是否比 strTwo时间晚，format :yyyy-MM-dd HH:mm
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isBigger(String strOne, String strTwo) {
		boolean result = false;
		if (!TextUtils.isEmpty(strOne) && !TextUtils.isEmpty(strTwo)) {
			try {

				// parse returns null for a bad string, and Calendar.setTime(null) then throws
				// NullPointerException, which the empty catch absorbs, so result stays false.
				Date dateOne = parse(strOne);
				Calendar calendarOne = Calendar.getInstance();
				calendarOne.setTime(dateOne);
				Date dateTwo = parse(strTwo);
				Calendar calendarTwo = Calendar.getInstance();
				calendarTwo.setTime(dateTwo);
				// after is strict, so two equal times give false.
				result = calendarOne.after(calendarTwo);
			} catch (Exception ex) {

			}
		} else {
			LogUtils.e("null parameter occur");
		}
		return result;
	}

	/**
	 * 判定 dateOne时间 是否比 dateTwo时间晚
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isBigger(Date dateOne, Date dateTwo) {
		boolean result = false;
		if (dateOne != null && dateTwo != null) {
		
				Calendar calendarOne = Calendar.getInstance();
				calendarOne.setTime(dateOne);
				Calendar calendarTwo = Calendar.getInstance();
				calendarTwo.setTime(dateTwo);
				result = calendarOne.after(calendarTwo);
		} else {
			LogUtils.e("null parameter occur");
		}
		return result;
	}

	/**
	 * 判定两个时间是否相等，format :yyyy-MM-dd HH:mm
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isEqual(String dateOne, String dateTwo) {
		// A string that fails to parse becomes null, which the Date overload logs and answers with
		// false.
		return isEqual(parse(dateOne), parse(dateTwo));
	}

	/**
	 * 判定两个时间是否相等
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isEqual(Date dateOne, Date dateTwo) {
		boolean result = false;
		if (dateOne != null && dateTwo != null) {
			Calendar calendarOne = Calendar.getInstance();
			calendarOne.setTime(dateOne);
			Calendar calendarTwo = Calendar.getInstance();
			calendarTwo.setTime(dateTwo);
			// Neither after nor before means both hold the same millisecond.
			result = (!calendarOne.after(calendarTwo) && !calendarOne.before(calendarTwo));
		} else {
			LogUtils.e("null parameter occur");
		}
		return result;
	}
		/**
	 * 判定 calendarOne时间 是否比 calendarTwo时间晚
	 */
	public static boolean isBigger(Calendar calendarOne, Calendar calendarTwo) {
		boolean result = false;
		if (calendarOne != null && calendarTwo != null) {
				result = calendarOne.after(calendarTwo);
		} else {
			LogUtils.e("null parameter occur");
		}
		return result;
	}

	/**
	 * 判定两个时间是否相等
	 */
	public static boolean isEqual(Calendar calendarOne, Calendar calendarTwo) {
		boolean result = false;
		if (calendarOne != null && calendarTwo != null) {
			result = !calendarOne.before(calendarTwo)
					&& !calendarOne.after(calendarTwo);
		} else {
			LogUtils.e("null parameter occur");
		}
		return result;
	}

	/**
	 * 下周的某一天（1 周一 … 7 周日），yyyy-MM-dd
	 */
	public static String getNextWeekDate(int dayOfWeek) {
		Calendar cal = Calendar.getInstance();
		// Converts Calendar's Sunday=1 to Saturday=7 numbering into Monday=1 to Sunday=7: Monday's
		// 2 gives (7 % 7) + 1 = 1 and Sunday's 1 gives 7. If today is Wednesday (3) and dayOfWeek
		// is 1, the date moves 7 - 3 + 1 = 5 days to next Monday.
		int today = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		cal.add(Calendar.DATE, 7 - today + dayOfWeek);
		return format(cal.getTime(), DEFAULT_DATE_PATTERN);
	}
}
