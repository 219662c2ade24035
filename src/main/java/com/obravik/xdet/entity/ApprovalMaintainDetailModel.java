/*
 * Getter-only repair detail on the shared detail base. Besides the applicant, it carries a
 * separate handler, stored as both an id and a name.
 */
package com.obravik.xdet.entity;

import java.util.List;

/**
 * 维修审批详情
 */
public class ApprovalMaintainDetailModel extends BaseApprovalDetailModel {
    //附件
    private List<ApprovalDocumentFileModel> file;
    //维修类型
    private String maintaintype;
    //物品名称
    private String maintainname;
    private String tel;
    private String address;
    //故障情况
    private String content;
    //办理人
    private String applyuserid;
    private String applyusername;
    //申请时间
    private String date;
    //申请人
    private String userName;

    /**
     * Attachments use the same file model as the leave and document details; the list is returned
     * by reference.
     */
    public List<ApprovalDocumentFileModel> getFile() {
        return file;
    }

    public String getMaintaintype() {
        return maintaintype;
    }

    public String getMaintainname() {
        return maintainname;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    /**
     * The handler's id and name are separate strings, and nothing here keeps them consistent with
     * each other.
     */
    public String getApplyuserid() {
        return applyuserid;
    }

    public String getApplyusername() {
        return applyusername;
    }

    public String getDate() {
        return date;
    }

    public String getUserName() {
        return userName;
    }
}
