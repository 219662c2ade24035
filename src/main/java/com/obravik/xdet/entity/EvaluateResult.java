/*
 * Immutable evaluation item that groups its result entries; the constructor stores the list it is
 * given, so later changes the caller makes to that list show through getResultItems.
 */
package com.obravik.xdet.entity;

import java.util.List;

/**
 * 评教结果的一个评价项及其结果条目
 */
public class EvaluateResult {
    private String optionID;//评价项id
    private String optionName;//评价项名称
    private int sortNo;//排序号
    /**
     * The element type is the base class, so entries may be subclasses such as
     * ObjectiveResultItem.
     */
    private List<EvaluateResultItem> resultItems;//结果条目

    public EvaluateResult(String optionID, String optionName, int sortNo, List<EvaluateResultItem> resultItems) {
        this.optionID = optionID;
        this.optionName = optionName;
        this.sortNo = sortNo;
        this.resultItems = resultItems;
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

    public List<EvaluateResultItem> getResultItems() {
        return resultItems;
    }
}
