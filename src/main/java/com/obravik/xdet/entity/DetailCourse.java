/*
 * Immutable course-detail record holding four display strings, set once by the constructor; none
 * of them is checked, so null or empty values reach the getters as they are.
 */
package com.obravik.xdet.entity;

/**
 * 课程详情
 */
public class DetailCourse {
    private String courseName;//课程名称（班级）
    private String teacher;//任课老师
    private String subject;//科目
    private String room;//教室

    public DetailCourse(String courseName, String teacher, String subject, String room) {
        this.courseName = courseName;
        this.teacher = teacher;
        this.subject = subject;
        this.room = room;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getSubject() {
        return subject;
    }

    public String getRoom() {
        return room;
    }
}
