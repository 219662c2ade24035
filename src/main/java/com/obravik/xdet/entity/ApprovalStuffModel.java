/*
 * Stores one supply requisition, filled in through setters only; there are no getters, so outside
 * code can read these private fields only by reflection.
 */
package com.obravik.xdet.entity;

/**
 * 用品申领(receivesave.html)
 */
public class ApprovalStuffModel extends BaseModel {
    //标题
    private String name;
    //物品名称
    private String receiveName;
    //物品类型
    private String receiveType;
    private String tel;
    //物品数量
    private int count;
    //申领说明
    private String content;
    //发送到
    private String authUser;

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * count is a primitive int, so a requisition whose count was never set reads as 0 rather than
     * null.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }
}
