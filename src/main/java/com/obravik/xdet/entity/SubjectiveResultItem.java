/*
 * Passes sortNo to the base result item and keeps the text answer alongside it.
 */
package com.obravik.xdet.entity;

/**
 * 主观题评教结果：一条文字内容
 */
public class SubjectiveResultItem extends EvaluateResultItem {
    private String content;//内容

    public SubjectiveResultItem(int sortNo, String content) {
        super(sortNo);
        this.content = content;
    }
}
