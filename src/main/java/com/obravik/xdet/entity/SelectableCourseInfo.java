/*
 * Immutable description of one course that can be chosen for a seat. It carries capacity counts, a
 * sort number and a list of schedule maps, all passed straight through from the constructor to the
 * getters.
 */
package com.obravik.xdet.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 某个座位（时段）可选的课程；schedules 每项含 wid、pid
 */
public class SelectableCourseInfo {
    private String courseID;//课程id
    private String courseName;//课程名称
    private String teacher;//老师
    /**
     * Both counts are plain ints copied at construction, and this class never updates them, so a
     * new object is needed to show a changed count.
     */
    private int limitCount;//限选人数
    private int selectedCount;//已选人数
    private int sortNo;//排序号
    private String cid;
    /**
     * Each map describes one session. The list and its maps are stored by reference, so edits the
     * caller makes after construction show through getSchedules.
     */
    private ArrayList<HashMap<String, String>> schedules;//上课时段

    public SelectableCourseInfo(String courseID, String courseName, String teacher, int limitCount, int selectedCount, int sortNo, String cid, ArrayList<HashMap<String, String>> schedules) {
        this.courseID = courseID;
        this.courseName = courseName;
        this.teacher = teacher;
        this.limitCount = limitCount;
        this.selectedCount = selectedCount;
        this.sortNo = sortNo;
        this.cid = cid;
        this.schedules = schedules;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeacher() {
        return teacher;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public int getSortNo() {
        return sortNo;
    }

    public String getCid() {
        return cid;
    }

    public ArrayList<HashMap<String, String>> getSchedules() {
        return schedules;
    }
}
