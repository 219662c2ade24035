/*
 * Getter-only detail of a class swap. Four fields describe the original slot and four matching
 * fields describe the target slot, and each target name is the original name with a trailing s.
 * Reason, date and applicant complete the record.
 */
package com.obravik.xdet.entity;

/**
 * 调课审批详情，字段同 ApprovalClassModel
 */
public class ApprovalClassDetailModel extends BaseApprovalDetailModel {
    //原班级课程
    private String coures;
    //原班级第几周
    private String week;
    //原班级周几
    private String dayweek;
    //原班级第几大节
    private String sessions;
    //调入的班级
    private String couress;
    //调入的班级第几周
    private String weeks;
    //调入的班级周几
    private String dayweeks;
    //调入的班级第几大节
    private String sessionss;
    //调课原因
    private String reason;
    //申请时间
    private String date;
    //申请人
    private String userName;

    public String getCoures() {
        return coures;
    }

    public String getWeek() {
        return week;
    }

    public String getDayweek() {
        return dayweek;
    }

    public String getSessions() {
        return sessions;
    }

    /**
     * getCoures gives the original course and getCouress the target course. The names differ by
     * one letter, so picking the wrong one silently swaps the two sides.
     */
    public String getCouress() {
        return couress;
    }

    public String getWeeks() {
        return weeks;
    }

    public String getDayweeks() {
        return dayweeks;
    }

    /**
     * The same pairing applies to slots: getSessions is the original period and getSessionss the
     * target.
     */
    public String getSessionss() {
        return sessionss;
    }

    public String getReason() {
        return reason;
    }

    public String getDate() {
        return date;
    }

    public String getUserName() {
        return userName;
    }
}
