/*
 * Immutable record of one teacher's id, name and phone, all set once by the constructor; callers
 * read the name through getTeacherName.
 */
package com.obravik.xdet.entity;

/**
 * 学生所在班级的一位老师
 */
public class ClassTeacherInfo {
    private String teacherID;//老师id
    private String teacherName;//姓名
    private String phone;//电话

    public ClassTeacherInfo(String teacherID, String teacherName, String phone) {
        this.teacherID = teacherID;
        this.teacherName = teacherName;
        this.phone = phone;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
