/*
 * Mutable name/value pair. Its setters let rows be built in code, unlike the getter-only detail
 * models.
 */
package com.obravik.xdet.entity;

/**
 * 审批详情中的一行：名称和内容
 */
public class ApprovalDetailInfoModel extends BaseModel {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
