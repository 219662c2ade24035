/*
 * Immutable name and type pair set in the constructor. type is a plain int, and nothing here
 * checks that it stays within 1 to 9.
 */
package com.obravik.xdet.entity;

/**
 * 新建审批弹窗中的一项，type 与 ApprovalModel 的 TYPE_ 编号相同(1-9)
 */
public class ApprovalAddModel extends BaseModel {
    private String name;
    private int type;

    public ApprovalAddModel(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
