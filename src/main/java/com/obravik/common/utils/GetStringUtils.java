/*
 * Maps small integers to Chinese display labels for class periods and weekdays; a number outside a
 * method's cases gives an empty string.
 */
package com.obravik.common.utils;

public class GetStringUtils {

	/**
	 * Covers 1 to 15, so 3 gives "第三节" while 0 and 16 both give "".
	 */
	public static String getNoStr(int no) {
		String str = "";
		switch (no) {
		case 1:
			str = "第一节";
			break;
		case 2:
			str = "第二节";
			break;
		case 3:
			str = "第三节";
			break;
		case 4:
			str = "第四节";
			break;
		case 5:
			str = "第五节";
			break;
		case 6:
			str = "第六节";
			break;
		case 7:
			str = "第七节";
			break;

		case 8:
			str = "第八节";
			break;
		case 9:
			str = "第九节";
			break;
		case 10:
			str = "第十节";
			break;
		case 11:
			str = "第十一节";
			break;
		case 12:
			str = "第十二节";
			break;
		case 13:
			str = "第十三节";
			break;
		case 14:
			str = "第十四节";
			break;
		case 15:
			str = "第十五节";
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Gives the same labels as getNoStr for 1 to 15 and also maps 0 to "晨间管理".
	 */
	public static String getNoStr2(int no) {
		String str = "";
		switch (no) {
		case 0:
			str = "晨间管理";
			break;
		case 1:
			str = "第一节";
			break;
		case 2:
			str = "第二节";
			break;
		case 3:
			str = "第三节";
			break;
		case 4:
			str = "第四节";
			break;
		case 5:
			str = "第五节";
			break;
		case 6:
			str = "第六节";
			break;
		case 7:
			str = "第七节";
			break;

		case 8:
			str = "第八节";
			break;
		case 9:
			str = "第九节";
			break;
		case 10:
			str = "第十节";
			break;
		case 11:
			str = "第十一节";
			break;
		case 12:
			str = "第十二节";
			break;
		case 13:
			str = "第十三节";
			break;
		case 14:
			str = "第十四节";
			break;
		case 15:
			str = "第十五节";
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Expects Monday as 1 through Sunday as 7, unlike Calendar.DAY_OF_WEEK, where Sunday is 1;
	 * passing Calendar's 1 directly would give "星期一".
	 */
	public static String getWeekStr(int no) {
		String str = "";
		switch (no) {
		case 1:
			str = "星期一";
			break;
		case 2:
			str = "星期二";
			break;
		case 3:
			str = "星期三";
			break;
		case 4:
			str = "星期四";
			break;
		case 5:
			str = "星期五";
			break;
		case 6:
			str = "星期六";
			break;
		case 7:
			str = "星期日";
			break;

		default:
			break;
		}
		return str;
	}

}
