/*
 * Getter-only detail of a meeting approval on the shared detail base, holding the parsed strings
 * unchanged.
 */
package com.obravik.xdet.entity;

/**
 * 会议审批详情
 */
public class ApprovalMeetingDetailModel extends BaseApprovalDetailModel {
    //会议主题
    private String title;
    //会议类型
    private String meetingType;
    /**
     * The meeting time is a single string with no separate end time, unlike the trip and vehicle
     * details.
     */
    private String meetingTime;
    private String address;
    //参会人数
    private String count;
    //会议内容
    private String content;
    //申请时间
    private String date;
    //标题
    private String name;

    public String getTitle() {
        return title;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The attendee count is returned as the raw string, not a number.
     */
    public String getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }
}
