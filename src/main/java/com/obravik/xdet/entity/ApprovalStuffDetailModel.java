/*
 * Getter-only detail of a supplies request on the shared detail base, holding the parsed strings
 * unchanged.
 */
package com.obravik.xdet.entity;

/**
 * 用品申领审批详情
 */
public class ApprovalStuffDetailModel extends BaseApprovalDetailModel {
    //物品名称
    private String receiveName;
    //物品类型
    private String receiveType;
    private String tel;
    //物品数量
    private String count;
    //申领说明
    private String content;
    //申请时间
    private String date;
    //标题
    private String name;

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public String getTel() {
        return tel;
    }

    public String getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the title field. This detail has no applicant name field, unlike the vehicle or
     * purchase details.
     */
    public String getName() {
        return name;
    }
}
