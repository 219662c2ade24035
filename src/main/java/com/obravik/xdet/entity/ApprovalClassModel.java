/*
 * Carries a class-swap request: the original slot is paired with the slot it moves to, plus a
 * reason and a recipient. Every field is a String stored exactly as given, so values such as week
 * or session arrive as text and need parsing before any numeric use. Field names double as the
 * JSON keys Gson writes in the inherited toString.
 */
package com.obravik.xdet.entity;

/**
 * 调课申请的审批大类
 */
public class ApprovalClassModel extends BaseModel{
    //原始班级
    private String name;
    //原班级课程
    private String coures;
    //原班级星期几几
    private String week;
    //原班级周几
    private String dayweek;
    //原班级第几大节
    private String sessions;
    //调入的班级
    private String couress;
    //调入的班级星期几几
    private String weeks;
    //调入的班级周几
    private String dayweeks;
    //调入的班级第几大节
    private String sessionss;
    //调课原因
    private String reason;
    //发送到
    private String authUser;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoures() {
        return coures;
    }

    public void setCoures(String coures) {
        this.coures = coures;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDayweek() {
        return dayweek;
    }

    public void setDayweek(String dayweek) {
        this.dayweek = dayweek;
    }

    public String getSessions() {
        return sessions;
    }

    public void setSessions(String sessions) {
        this.sessions = sessions;
    }

    /**
     * The target-slot accessors mirror the original-slot ones name for name, each with a trailing
     * s added. Mixing up coures and couress swaps the two slots.
     */
    public String getCouress() {
        return couress;
    }

    public void setCouress(String couress) {
        this.couress = couress;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getDayweeks() {
        return dayweeks;
    }

    public void setDayweeks(String dayweeks) {
        this.dayweeks = dayweeks;
    }

    public String getSessionss() {
        return sessionss;
    }

    public void setSessionss(String sessionss) {
        this.sessionss = sessionss;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAuthUser() {
        return authUser;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }
}
