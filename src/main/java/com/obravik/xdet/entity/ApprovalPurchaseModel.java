/*
 * Carries a purchase request as text: a name, an item name, a unit price, a quantity, a category,
 * details and a recipient, each behind a plain getter and setter. Price and count are Strings, so
 * entries such as 12.50 or 3 are kept exactly as typed and need parsing before any arithmetic.
 * Nothing here checks their format.
 */
package com.obravik.xdet.entity;

/**
 * 采购申请
 */
public class ApprovalPurchaseModel extends BaseModel {
    //名称
    private String name;
    //采购名称
    private String purchasename;
    //单价
    private String price;
    //数量
    private String count;
    //类别
    private String purchasetype;
    //采购情况明细
    private String content;
    //发送到
    private String authUser;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPurchasename() {
        return purchasename;
    }

    public void setPurchasename(String purchasename) {
        this.purchasename = purchasename;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPurchasetype() {
        return purchasetype;
    }

    public void setPurchasetype(String purchasetype) {
        this.purchasetype = purchasetype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Field names also serve as the JSON keys Gson writes in the inherited toString.
     */
    public String getAuthUser() {
        return authUser;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }
}
