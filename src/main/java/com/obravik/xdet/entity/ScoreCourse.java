/*
 * Immutable record for one course in points-based selection; all eight values are fixed by the
 * constructor, and seven have getters.
 */
package com.obravik.xdet.entity;

/**
 * 积分选课的一门课程
 */
public class ScoreCourse {
    private String id;
    private String cid;//课程id
    /**
     * no is stored but has no getter, so nothing outside this class can read it.
     */
    private int no;
    /**
     * The points bid is kept as a String, so the caller must parse it before doing any arithmetic
     * with it.
     */
    private String score;//所投积分
    private String rname;//教室
    private String schedule;//上课时间
    private String tname;//老师
    private String name;//课程名称

    public ScoreCourse(String id, String cid, int no, String score, String rname, String schedule, String tname, String name) {
        this.id = id;
        this.cid = cid;
        this.no = no;
        this.score = score;
        this.rname = rname;
        this.schedule = schedule;
        this.tname = tname;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getScore() {
        return score;
    }

    public String getRname() {
        return rname;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getTname() {
        return tname;
    }

    public String getName() {
        return name;
    }
}
