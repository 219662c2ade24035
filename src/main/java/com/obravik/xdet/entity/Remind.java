/*
 * Immutable local class reminder: the user, the course, the trigger time split into month, day,
 * hour and minute, and the alarm's request code.
 */
package com.obravik.xdet.entity;

/**
 * 本地上课提醒
 */
public class Remind {
    private String userid;
    private String date;
    private String pid;//课程id
    private int month;
    private int day;
    private int hour;
    private int min;
    private int requestcode;//闹钟 PendingIntent 的 requestCode

    /**
     * Eight positional values, five of them ints in the order month, day, hour, min, requestcode;
     * mixing them up still compiles.
     */
    public Remind(String userid, String date, String pid, int month, int day, int hour, int min, int requestcode) {
        this.userid = userid;
        this.date = date;
        this.pid = pid;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.requestcode = requestcode;
    }

    public String getUserid() {
        return userid;
    }

    public String getDate() {
        return date;
    }

    public String getPid() {
        return pid;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    /**
     * An alarm's PendingIntent is matched by this code, so the same code has to be used to cancel
     * or replace the alarm.
     */
    public int getRequestcode() {
        return requestcode;
    }
}
