/*
 * Request body for a vehicle application, filled through setters. It has no getters, so values set
 * here are not read back by this class.
 */
package com.obravik.xdet.entity;

/**
 * 用车申请(vehiclesave.html)
 */
public class ApprovalCarModel extends BaseModel {
    //标题
    private String name;
    //乘车人数
    private String count;
    //前往地点
    private String destination;
    //申请事由
    private String content;
    //用车类型
    private String vehicletype;
    /**
     * Times are plain strings; nothing checks that the end time follows the start time.
     */
    private String starttime;
    private String endtime;
    //发送到
    private String authUser;

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * The recipient is a single string; this class enforces no list or format for it.
     */
    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }
}
