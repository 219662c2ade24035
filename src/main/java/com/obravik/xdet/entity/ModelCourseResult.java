/*
 * Immutable result of module selection: the lower and upper limits on how many modules may be
 * chosen, and the list already chosen, which is stored as given.
 */
package com.obravik.xdet.entity;

import java.util.List;

/**
 * 模块选课：可选数量上下限与已选模块
 */
public class ModelCourseResult {
    private int max;
    private int min;
    private List<ModelCourse> modelCourses;

    public ModelCourseResult(int max, int min, List<ModelCourse> modelCourses) {
        this.max = max;
        this.min = min;
        this.modelCourses = modelCourses;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public List<ModelCourse> getModelCourses() {
        return modelCourses;
    }
}
