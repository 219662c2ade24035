/*
 * Mutable row for the approval process list, filled through setters. state is a free string, so
 * the listed values are only a convention, and nothing here enforces them.
 */
package com.obravik.xdet.entity;

/**
 * 审批流程列表中的一项，由 ApprovalCommentModel 转换而来
 */
public class ApprovalDetailProcessModel extends BaseModel {
    private String userName;
    //审批意见
    private String reason;
    //同意、不同意、待审批、完成、未完成
    private String state;
    private String time;
    private String position;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getState() {
        return state;
    }

    /**
     * Any string is accepted. Code that maps comments must produce one of the listed words
     * exactly, or later comparisons against those words will fail.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
