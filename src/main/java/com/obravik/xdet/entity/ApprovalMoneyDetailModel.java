/*
 * Mutable expense line with both getters and setters, so it can be filled from input and then read
 * back.
 */
package com.obravik.xdet.entity;

/**
 * 报销申请中的一条费用明细
 */
public class ApprovalMoneyDetailModel extends BaseModel {
    //用途
    private String use;
    //金额
    private String number;
    private String startTime;
    private String endTime;
    //备注
    private String note;

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The amount is a string, so a total means parsing each line, and the summing code has to
     * handle an empty or non-numeric value.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
