/*
 * Result entry for an objective item; it passes the sort number to the base class and stores the
 * item id, name and rate.
 */
package com.obravik.xdet.entity;

/**
 * 客观题评教结果：某个选择项及其比例
 */
public class ObjectiveResultItem extends EvaluateResultItem {
    private String itemID;//选择项id
    private String itemName;//选择项名称
    /**
     * Kept as the string received; converting it to a number or percentage is up to the caller.
     */
    private String rate;//比例

    public ObjectiveResultItem(int sortNo, String itemID, String itemName, String rate) {
        super(sortNo);
        this.itemID = itemID;
        this.itemName = itemName;
        this.rate = rate;
    }

    public String getItemID() {
        return itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public String getRate() {
        return rate;
    }
}
