/*
 * Immutable record of one evaluated student; level and score are both strings, so a numeric score
 * must be parsed before any arithmetic or numeric sort.
 */
package com.obravik.xdet.entity;

/**
 * 已评价的学生及其等级、分数
 */
public class EvaluatedStudent {
    private String studentID;//学生id
    private String level;//等级
    private String score;//分数

    public EvaluatedStudent(String studentID, String level, String score) {
        this.studentID = studentID;
        this.level = level;
        this.score = score;
    }

    public String getStudentID() {
        return studentID;
    }

    public String getLevel() {
        return level;
    }

    public String getScore() {
        return score;
    }
}
