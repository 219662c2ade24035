/*
 * Request body for a repair application, filled through setters. Unlike the trip, vehicle and
 * meeting bodies, it also carries the uploaded attachments as FileDocumentModel entries.
 */
package com.obravik.xdet.entity;

import java.util.ArrayList;

/**
 * 维修申请(maintainsave.html)
 */
public class ApprovalMaintainModel extends BaseModel {
    //标题
    private String name;
    //维修类型
    private String maintaintype;
    //物品名称
    private String maintainname;
    private String tel;
    private String address;
    //故障情况
    private String content;
    //已上传的附件
    private ArrayList<FileDocumentModel> file;
    //发送到
    private String authUser;

    public void setName(String name) {
        this.name = name;
    }

    public void setMaintaintype(String maintaintype) {
        this.maintaintype = maintaintype;
    }

    public void setMaintainname(String maintainname) {
        this.maintainname = maintainname;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list also show up in
     * this body.
     */
    public void setFile(ArrayList<FileDocumentModel> file) {
        this.file = file;
    }

    /**
     * The recipient is one string, with no format enforced here.
     */
    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }
}
