/*
 * Request body for a meeting application, filled through setters; it has no getters.
 */
package com.obravik.xdet.entity;

/**
 * 会议申请(meetingsave.html)
 */
public class ApprovalMeetingModel extends BaseModel {
    //标题
    private String name;
    //会议主题
    private String title;
    //会议类型
    private String meetingType;
    /**
     * Time and place are free strings, and nothing here validates their format.
     */
    private String meetingTime;
    private String address;
    //参会人数
    private String count;
    //会议内容
    private String content;
    //发送到
    private String authUser;

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The recipient is one string, with no list or format enforced here.
     */
    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }
}
