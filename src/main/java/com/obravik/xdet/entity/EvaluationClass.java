/*
 * Immutable class entry for evaluating students, holding the class id and name, a sort number and
 * the group id, all fixed at construction.
 */
package com.obravik.xdet.entity;

/**
 * 评价学生时的一个班级
 */
public class EvaluationClass {
    private String classID;//班级id
    private String className;//班级名称
    private int sortNo;//排序号
    private String groupID;//分组id

    public EvaluationClass(String classID, String className, int sortNo, String groupID) {
        this.classID = classID;
        this.className = className;
        this.sortNo = sortNo;
        this.groupID = groupID;
    }

    public String getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }

    public int getSortNo() {
        return sortNo;
    }

    public String getGroupID() {
        return groupID;
    }
}
