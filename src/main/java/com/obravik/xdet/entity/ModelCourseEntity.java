/*
 * Immutable selectable-module record that holds capacity figures next to the id and name.
 */
package com.obravik.xdet.entity;

/**
 * 可选的模块：max/min 为最大/最小开班人数，count 为计划开班数，include 为录取人数
 */
public class ModelCourseEntity {
    private String id;
    private String name;
    private int no;
    private int count;//计划开班数
    private int max;//最大开班人数
    private int min;//最小开班人数
    private int include;//录取人数

    /**
     * Seven positional arguments; after no come four ints in the order count, max, min, include,
     * and swapping any two of them still compiles.
     */
    public ModelCourseEntity(String id, String name, int no, int count, int max, int min, int include) {
        this.id = id;
        this.name = name;
        this.no = no;
        this.count = count;
        this.max = max;
        this.min = min;
        this.include = include;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Stored as given; nothing here checks that min is at most max.
     */
    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getInclude() {
        return include;
    }
}
