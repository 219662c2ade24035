/*
 * Mutable bean for one picker column, filled through setters. No constructor is declared, so every
 * field is null until set. The values list is stored and returned by reference.
 */
package com.obravik.xdet.entity;

import java.util.ArrayList;

/**
 * 滚动选择器的一列：可选值及其前后的文字
 */
public class ValuePickerModel {
    private ArrayList<String> values;
    private String textBefore;
    private String textAfter;

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    public String getTextBefore() {
        return textBefore;
    }

    public void setTextBefore(String textBefore) {
        this.textBefore = textBefore;
    }

    public String getTextAfter() {
        return textAfter;
    }

    public void setTextAfter(String textAfter) {
        this.textAfter = textAfter;
    }
}
