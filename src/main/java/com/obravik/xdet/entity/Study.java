/*
 * Row model pairing an int drawable resource id with a title; both are fixed at construction and
 * read through getters.
 */
package com.obravik.xdet.entity;

/**
 * 学习宝列表的一行：图标与标题
 */
public class Study {
    private int drawableRes;
    private String title;

    public Study(int drawableRes, String title) {
        this.drawableRes = drawableRes;
        this.title = title;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getTitle() {
        return title;
    }
}
