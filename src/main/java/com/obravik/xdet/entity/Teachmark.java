/*
 * Exam result for one student whose compareTo looks only at rank, so sorting a list of these
 * orders it by rank.
 */
package com.obravik.xdet.entity;

/**
 * 学生的考试成绩；自然顺序按名次 rank 从小到大（即成绩从高到低）
 */
public class Teachmark implements Comparable<Teachmark> {
    private String studentId;//学生id
    private String code;//学号
    private String name;//学生姓名
    private String score;//成绩
    private int rank;//名次

    public Teachmark(String studentId, String code, String name, String score, int rank) {
        this.studentId = studentId;
        this.code = code;
        this.name = name;
        this.score = score;
        this.rank = rank;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    @Override
    public int compareTo(Teachmark another) {
        // Compares with explicit branches rather than subtraction. For ranks 3 and 5 it returns
        // -1, and equal ranks give 0 even when the scores or names differ.
        return rank < another.rank ? -1 : (rank == another.rank ? 0 : 1);
    }
}
