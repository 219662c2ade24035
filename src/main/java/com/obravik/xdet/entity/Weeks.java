/*
 * Weekday entry with id, display name and sort number. It also has a static helper that maps day
 * numbers 1 to 7 to weekday names for display.
 */
package com.obravik.xdet.entity;

public class Weeks {
	private String weekDayID;
	private String name;
	private int sortNo;
	
	
	public Weeks(String weekDayID, String name, int sortNo) {
		super();
		this.weekDayID = weekDayID;
		this.name = name;
		this.sortNo = sortNo;
	}
	
	public String getWeekDayID() {
		return weekDayID;
	}
	public void setWeekDayID(String weekDayID) {
		this.weekDayID = weekDayID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSortNo() {
		return sortNo;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	
	/**
	 * 1-星期一 。。。。。7-星期天,其他值返回空字符串
	 */
	public static String whatDayOfWeek(int day) {
		String result = "";
		// Numbering starts with Monday as 1, unlike java.util.Calendar where Sunday is 1. A
		// Calendar DAY_OF_WEEK value therefore needs shifting before being passed in, or Sunday
		// would come out as Monday.
		switch (day) {
        case 1: {
        	result = "星期一";
            break;
        }
        case 2: {
        	result = "星期二";
            break;
        }
        case 3: {
        	result = "星期三";
            break;
        }
        case 4: {
        	result = "星期四";
            break;
        }
        case 5: {
        	result = "星期五";
            break;
        }
        case 6: {
        	result = "星期六";
            break;
        }
        
        case 7: {
        	result = "星期天";
            break;
        }
        default:
            break;
		}
			return result;
	}
	
}
