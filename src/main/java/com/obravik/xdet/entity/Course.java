/*
 * Timetable slot record with helpers that derive the weekday label and the period text.
 */
package com.obravik.xdet.entity;

/**
 * 课表中的一节课：星期 day（1-星期一……7-星期天）、节次 period（从 1 开始）。
 * 无参构造得到的是空节次：课程名为空字符串，courseID 为 null。
 */
public class Course {
    private int day;//星期
    private int period;//节次
    private String courseName;//课程名称
    private String courseID;//课程id

    /**
     * Leaves day and period at 0, outside the 1-7 and from-1 ranges, so getSection on an empty
     * slot returns "0".
     */
    public Course() {
        this.courseName = "";
    }

    public Course(int day, int period, String courseName, String courseID) {
        this.day = day;
        this.period = period;
        this.courseName = courseName;
        this.courseID = courseID;
    }

    public int getDay() {
        return day;
    }

    public int getPeriod() {
        return period;
    }

    public String getCourse() {
        return courseName;
    }

    public String getCourseID() {
        return courseID;
    }

    /**
     * 星期名称，如"星期一"
     */
    public String getWeekDay() {
        return Weeks.whatDayOfWeek(day);
    }

    /**
     * 节次的字符串形式
     */
    public String getSection() {
        // For example, period 3 gives "3".
        return String.valueOf(period);
    }
}
