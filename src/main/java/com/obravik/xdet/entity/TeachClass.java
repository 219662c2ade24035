/*
 * Immutable teaching-class entry: the id, name and int sortNo are set once by the constructor and
 * read through getters.
 */
package com.obravik.xdet.entity;

/**
 * 任教班级：id、名称和排序号
 */
public class TeachClass {
    private String classID;//班级id
    private String className;//班级名称
    private int sortNo;//排序号

    public TeachClass(String classID, String className, int sortNo) {
        this.classID = classID;
        this.className = className;
        this.sortNo = sortNo;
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
}
