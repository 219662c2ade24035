/*
 * A mutable seat in a timetable-style selection, fixed by day and period, whose chosen course
 * fields are updated in place. Four setters cover the selection record, course name, course and
 * class. Day, period, score and sort order stay as constructed.
 */
package com.obravik.xdet.entity;

import java.io.Serializable;

/**
 * 选课中的一个座位（星期 dayID、节次 period）；selectID 为 "0" 表示尚未选课
 */
public class SelectiveCourseSeat implements Serializable {
    private String selectID;//选课记录id，"0" 为未选
    private String dayID;//星期id
    private String period;//节次id
    private String selectedName;//已选课程名称
    private String score;//所投积分
    private int sortNo;//排序号
    private String courseid;//课程id
    private String classid;//所选课程（班）id

    public SelectiveCourseSeat(String selectID, String dayID, String period, String selectedName, String score, int sortNo, String courseid, String classid) {
        this.selectID = selectID;
        this.dayID = dayID;
        this.period = period;
        this.selectedName = selectedName;
        this.score = score;
        this.sortNo = sortNo;
        this.courseid = courseid;
        this.classid = classid;
    }

    public String getSelectID() {
        return selectID;
    }

    /**
     * Setting "0" marks the seat as empty again. The name, course and class setters are separate,
     * so clearing the selection does not clear those fields.
     */
    public void setSelectID(String selectID) {
        this.selectID = selectID;
    }

    public String getDayID() {
        return dayID;
    }

    /**
     * Returns period; the getter is spelled getPreiod, so search for that spelling when tracing
     * callers.
     */
    public String getPreiod() {
        return period;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public String getScore() {
        return score;
    }

    public int getSortNo() {
        return sortNo;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }
}
