/*
 * Immutable student profile built once from four values, three of which have getters.
 */
package com.obravik.xdet.entity;

import java.util.ArrayList;

/**
 * 学生基本信息：班级、学号与班级老师
 */
public class StudentBasic {
    /**
     * classID has no getter, so it can be read only inside this class.
     */
    private String classID;//班级id
    private String studentCode;//学号
    private String studentClass;//班级名称
    /**
     * The teacher list is stored by reference and returned as is, so callers share it and can
     * change it.
     */
    private ArrayList<ClassTeacherInfo> teacherInfos;//班级老师

    public StudentBasic(String classID, String studentCode, String studentClass, ArrayList<ClassTeacherInfo> teacherInfos) {
        this.classID = classID;
        this.studentCode = studentCode;
        this.studentClass = studentClass;
        this.teacherInfos = teacherInfos;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public String getStudentClass() {
        return studentClass;
    }

    public ArrayList<ClassTeacherInfo> getTeacherInfos() {
        return teacherInfos;
    }
}
