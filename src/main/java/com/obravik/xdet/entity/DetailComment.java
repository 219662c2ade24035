/*
 * Immutable comment record with id, text, teacher name and date; the date is a plain string, so
 * ordering by date needs parsing first.
 */
package com.obravik.xdet.entity;

/**
 * 一条评语的详情
 */
public class DetailComment {
    private String commentID;//评语id
    private String content;//评语内容
    private String teacher;//老师姓名
    private String date;//评语日期

    public DetailComment(String commentID, String content, String teacher, String date) {
        this.commentID = commentID;
        this.content = content;
        this.teacher = teacher;
        this.date = date;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getContent() {
        return content;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getDate() {
        return date;
    }
}
