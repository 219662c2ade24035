/*
 * Immutable exam record with an id, a name and an int sort number, all fixed at construction.
 */
package com.obravik.xdet.entity;

/**
 * 考试
 */
public class Exam {
    private String examID;//考试id
    private String examName;//考试名称
    private int sortNo;//排序号

    public Exam(String examID, String examName, int sortNo) {
        this.examID = examID;
        this.examName = examName;
        this.sortNo = sortNo;
    }

    public String getExamID() {
        return examID;
    }

    public String getExamName() {
        return examName;
    }

    public int getSortNo() {
        return sortNo;
    }
}
