/*
 * Pairs the lower and upper selection limits with a course list. The list reference is stored and
 * returned as passed, so a change made through getScoreCourses is seen by every holder.
 */
package com.obravik.xdet.entity;

import java.util.List;

/**
 * 积分选课：可选数量上下限与已选课程
 */
public class ScoreCourseResult {
    private int max;
    private int min;
    private List<ScoreCourse> scoreCourses;

    public ScoreCourseResult(int max, int min, List<ScoreCourse> scoreCourses) {
        this.max = max;
        this.min = min;
        this.scoreCourses = scoreCourses;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public List<ScoreCourse> getScoreCourses() {
        return scoreCourses;
    }
}
