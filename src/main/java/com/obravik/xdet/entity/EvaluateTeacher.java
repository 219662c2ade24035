/*
 * Immutable record of one teacher to be evaluated, joining the teacher, the group and the teaching
 * assignment with an evaluation status and an order number.
 */
package com.obravik.xdet.entity;

/**
 * 待评价的老师（学生评教）
 */
public class EvaluateTeacher {
    private String teacherID;//老师id
    private String teacherName;//老师姓名
    private String groupID;//分组id
    private String teachID;//任课id
    private String teachName;//任课名称
    private int status;//1 已评价
    private int sortNO;//排序号

    /**
     * Seven positional arguments, five of them Strings; swapping two ids still compiles, so keep
     * the order teacherID, teacherName, groupID, teachID, teachName, then status and sortNO.
     */
    public EvaluateTeacher(String teacherID, String teacherName, String groupID, String teachID, String teachName, int status, int sortNO) {
        this.teacherID = teacherID;
        this.teacherName = teacherName;
        this.groupID = groupID;
        this.teachID = teachID;
        this.teachName = teachName;
        this.status = status;
        this.sortNO = sortNO;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getTeachID() {
        return teachID;
    }

    public String getTeachName() {
        return teachName;
    }

    /**
     * Compare with 1 to find finished evaluations; any other value, including 0, counts as not yet
     * evaluated.
     */
    public int getStatus() {
        return status;
    }

    public int getSortNO() {
        return sortNO;
    }
}
