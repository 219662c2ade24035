/*
 * Immutable record of one chosen module, with id, name and number fixed at construction.
 */
package com.obravik.xdet.entity;

/**
 * 已选的模块
 */
public class ModelCourse {
    private String id;
    private String name;
    private int no;

    public ModelCourse(String id, String name, int no) {
        this.id = id;
        this.name = name;
        this.no = no;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
