/*
 * Immutable subject entry of one exam, with an id, a name and an int sort number fixed at
 * construction; sortNo compares numerically.
 */
package com.obravik.xdet.entity;

/**
 * 一次考试的科目
 */
public class ExamSubject {
    private String subjectID;//科目id
    private String subjectName;//科目名称
    private int sortNo;//排序号

    public ExamSubject(String subjectID, String subjectName, int sortNo) {
        this.subjectID = subjectID;
        this.subjectName = subjectName;
        this.sortNo = sortNo;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getSortNo() {
        return sortNo;
    }
}
