/*
 * Getter-only detail of a business-trip approval, built on the shared detail base. With no
 * setters, its values come only from parsing.
 */
package com.obravik.xdet.entity;

/**
 * 出差审批详情
 */
public class ApprovalAwayDetailModel extends BaseApprovalDetailModel {
    //出差类型
    private String workType;
    /**
     * Start and end times are kept as the strings received; nothing here parses them or checks
     * their order.
     */
    private String startTime;
    private String endTime;
    //出差天数
    private String day;
    //出差事由
    private String content;
    //申请时间
    private String date;
    //标题
    private String name;

    public String getWorkType() {
        return workType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDay() {
        return day;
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
