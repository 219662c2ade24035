/*
 * Holds a single selflag string behind a plain getter and setter and adds nothing else to
 * BaseModel.
 */
package com.obravik.xdet.entity;

/**
 * 公文传阅权限列表
 */
public class ApprovalDocumentPermissionModel extends BaseModel{
    private String selflag;

    public String getSelflag() {
        return selflag;
    }

    public void setSelflag(String selflag) {
        this.selflag = selflag;
    }
}
