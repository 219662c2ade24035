/*
 * Extends the base evaluation option with a score string, which is set once by the constructor and
 * read back unchanged through getScore.
 */
package com.obravik.xdet.entity;

/**
 * 老师评学生的选择项，带分数
 */
public class SEvaluationOptionsItem extends EvaluationOptionsItem {
    private String score;//分数

    public SEvaluationOptionsItem(String itemID, String itemName, String sortNo, String score) {
        super(itemID, itemName, sortNo);
        this.score = score;
    }

    public String getScore() {
        return score;
    }
}
