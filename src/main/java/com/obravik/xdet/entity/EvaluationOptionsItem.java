/*
 * Immutable choice within an evaluation item.
 */
package com.obravik.xdet.entity;

/**
 * 评价项的一个选择项；sortNo 是服务端给的字符串
 */
public class EvaluationOptionsItem {
    private String itemID;//选择项id
    private String itemName;//选择项名称
    /**
     * Kept as a String, so sorting on it is textual: "10" comes before "9" unless it is parsed to
     * an int first.
     */
    private String sortNo;//排序号

    public EvaluationOptionsItem(String itemID, String itemName, String sortNo) {
        this.itemID = itemID;
        this.itemName = itemName;
        this.sortNo = sortNo;
    }

    public String getItemID() {
        return itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public String getSortNo() {
        return sortNo;
    }
}
