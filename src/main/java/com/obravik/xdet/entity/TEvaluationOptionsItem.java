/*
 * Option whose int status is changed in place through setStatus while answering; the other option
 * fields come from the base constructor.
 */
package com.obravik.xdet.entity;

/**
 * 学生评教的选择项；status 1 表示已选中，答题时直接修改
 */
public class TEvaluationOptionsItem extends EvaluationOptionsItem {
    private int status;//1 已选

    public TEvaluationOptionsItem(String itemID, String itemName, String sortNo, int status) {
        super(itemID, itemName, sortNo);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
