/*
 * Immutable student record with two constructors, one that takes a class id and one that does not.
 */
package com.obravik.xdet.entity;

/**
 * 班级学生；cID 只在任课老师的学生列表中有值
 */
public class ClassStudent {
    private String studentID;//学生id
    private String cID;//班级id
    private String studentName;//学生姓名
    private String studentCode;//学号

    /**
     * Use this constructor when the class id is known; all four values are stored unchanged.
     */
    public ClassStudent(String studentID, String cID, String studentName, String studentCode) {
        this.studentID = studentID;
        this.cID = cID;
        this.studentName = studentName;
        this.studentCode = studentCode;
    }

    /**
     * Leaves cID null, so getcID on an object built here returns null.
     */
    public ClassStudent(String studentID, String studentName, String studentCode) {
        this.studentID = studentID;
        this.studentName = studentName;
        this.studentCode = studentCode;
    }

    public String getStudentID() {
        return studentID;
    }

    public String getcID() {
        return cID;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentCode() {
        return studentCode;
    }
}
