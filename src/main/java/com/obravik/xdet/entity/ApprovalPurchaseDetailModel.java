/*
 * Getter-only purchase detail on the shared detail base, holding the parsed strings unchanged.
 */
package com.obravik.xdet.entity;

/**
 * 采购审批详情，字段同 ApprovalPurchaseModel
 */
public class ApprovalPurchaseDetailModel extends BaseApprovalDetailModel {
    //类别
    private String purchasetype;
    //采购名称
    private String purchasename;
    //单价
    private String price;
    //数量
    private String count;
    //采购情况明细
    private String content;
    //申请时间
    private String date;
    //申请人
    private String userName;

    public String getPurchasetype() {
        return purchasetype;
    }

    public String getPurchasename() {
        return purchasename;
    }

    /**
     * Price and count are separate strings and no total is computed here; for example, "2.5" and
     * "4" give 10 only after the caller parses both.
     */
    public String getPrice() {
        return price;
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

    public String getUserName() {
        return userName;
    }
}
