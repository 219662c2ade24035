/*
 * Request body for a trip application, filled through setters. It has no getters, so nothing in
 * this class reads the values back.
 */
package com.obravik.xdet.entity;

/**
 * 出差申请(worksave.html)
 */
public class ApprovalAwayModel extends BaseModel {
    //标题
    private String name;
    //出差类型
    private String workType;
    /**
     * Times and the day count are all strings; nothing here checks that the day count matches the
     * start and end times.
     */
    private String startTime;
    private String endTime;
    //出差天数
    private String day;
    //出差事由
    private String content;
    //发送到
    private String authUser;

    public void setName(String name) {
        this.name = name;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }
}
