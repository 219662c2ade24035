/*
 * Represents a reminder with a date, weekday text, the course it comes from, a subject, content
 * and a numeric type. It implements Serializable, and equals and hashCode cover all six fields.
 */
package com.obravik.xdet.entity;

import java.io.Serializable;

public class Memo implements Serializable{

    /**
     * Numeric kind of reminder, compared in equals and hashCode; its meanings are not defined
     * here.
     */
    private int type;

    /**
     * Leaves every string null and type 0; fields are then filled in through setters.
     */
    public Memo(){}

    /**
     * Takes no type, so memos built here start with type 0.
     */
    public Memo(String date, String week, String pname, String subject, String content){
        this.date = date;   // 提醒日期
        this.week = week;   // 提醒之日的星期
        this.pname = pname; // 提醒之事来自什么课程
        this.subject = subject; // 提醒的主题
        this.content = content; // 提醒的内容
    }

    /**
     * Two memos are equal only when type and all five strings match, with null equal to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Memo memo = (Memo) o;

        if (type != memo.type) return false;
        if (date != null ? !date.equals(memo.date) : memo.date != null) return false;
        if (week != null ? !week.equals(memo.week) : memo.week != null) return false;
        if (pname != null ? !pname.equals(memo.pname) : memo.pname != null) return false;
        if (subject != null ? !subject.equals(memo.subject) : memo.subject != null) return false;
        return content != null ? content.equals(memo.content) : memo.content == null;

    }

    /**
     * Folds the five strings and then type together with factor 31, using 0 for a null string, so
     * it agrees with equals.
     */
    @Override
    public int hashCode() {
        int result = date != null ? date.hashCode() : 0;
        result = 31 * result + (week != null ? week.hashCode() : 0);
        result = 31 * result + (pname != null ? pname.hashCode() : 0);
        result = 31 * result + (subject != null ? subject.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String week;
    private String pname;
    private String subject;
    private String content;

}
