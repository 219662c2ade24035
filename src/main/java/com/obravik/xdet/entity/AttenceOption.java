/*
 * Immutable attendance option with an id, a display name and its sequence number, all fixed at
 * construction.
 */
package com.obravik.xdet.entity;

/**
 * 考勤选项（正常、迟到、早退……），sortNo 为选项序号
 */
public class AttenceOption {
    private String optionID;//选项id
    private String optionName;//选项名称
    /**
     * Plain int, so callers order options by comparing it numerically.
     */
    private int sortNo;//排序号

    public AttenceOption(String optionID, String optionName, int sortNo) {
        this.optionID = optionID;
        this.optionName = optionName;
        this.sortNo = sortNo;
    }

    public String getOptionID() {
        return optionID;
    }

    public String getOptionName() {
        return optionName;
    }

    public int getSortNo() {
        return sortNo;
    }
}
