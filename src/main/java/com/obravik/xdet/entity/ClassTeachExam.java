/*
 * Immutable exam record that also names its class, so one exam held in several classes appears as
 * several objects, one per cid.
 */
package com.obravik.xdet.entity;

/**
 * 班主任所带班级的考试
 */
public class ClassTeachExam {
    private String examID;//考试id
    private String examName;//考试名称
    /**
     * int order key, compared numerically when exams are sorted.
     */
    private int sortNo;//排序号
    private String cid;//班级id
    private String cname;//班级名称

    public ClassTeachExam(String examID, String examName, int sortNo, String cid, String cname) {
        this.examID = examID;
        this.examName = examName;
        this.sortNo = sortNo;
        this.cid = cid;
        this.cname = cname;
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

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }
}
