/*
 * Wraps a single leave type name behind a plain getter and setter; BaseModel supplies the JSON
 * toString.
 */
package com.obravik.xdet.entity;

/**
 * 请假类型
 */
public class ApprovalCallOffTypeModel extends BaseModel {
    private String leavetypeName;

    public String getLeavetypeName() {
        return leavetypeName;
    }

    public void setLeavetypeName(String leavetypeName) {
        this.leavetypeName = leavetypeName;
    }
}
