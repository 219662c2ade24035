/*
 * Wraps a single sort number that is set at construction and can be changed later; it is used to
 * order evaluation results.
 */
package com.obravik.xdet.entity;

public class EvaluateResultItem {
    /**
     * 排序号：用于根据排序号排序
     */
    private int sortNo;

    public EvaluateResultItem(int sortNo){
        this.sortNo = sortNo;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

}
