/*
 * Getter-only detail of a vehicle approval on the shared detail base, holding the parsed strings
 * unchanged.
 */
package com.obravik.xdet.entity;

/**
 * 用车审批详情
 */
public class ApprovalCarDetailModel extends BaseApprovalDetailModel {
    //用车类型
    private String vehicletype;
    /**
     * Start and end times stay raw strings; their format and order are not checked here.
     */
    private String starttime;
    private String endtime;
    //前往地点
    private String destination;
    //乘车人数
    private String count;
    //申请事由
    private String content;
    //申请时间
    private String date;
    //申请人
    private String userName;

    public String getVehicletype() {
        return vehicletype;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getDestination() {
        return destination;
    }

    /**
     * The passenger count comes back as the raw string, not a number.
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

    public String getUserName() {
        return userName;
    }
}
