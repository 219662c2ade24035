/*
 * Immutable record of one subject's result, built from four constructor values and exposed through
 * plain getters.
 */
package com.obravik.xdet.entity;

/**
 * 学生某科的考试成绩
 */
public class SubjectMark {
    private String subjectId;//科目id
    private String subjectName;//科目名称
    /**
     * The score is kept as a String, so the caller must parse it before comparing or summing
     * scores.
     */
    private String subjectScore;//成绩
    private int sortNo;//排序号

    public SubjectMark(String subjectId, String subjectName, String subjectScore, int sortNo) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.subjectScore = subjectScore;
        this.sortNo = sortNo;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectScore() {
        return subjectScore;
    }

    public int getSortNo() {
        return sortNo;
    }
}
