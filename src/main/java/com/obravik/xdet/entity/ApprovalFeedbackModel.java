/*
 * Getter-only record of one recipient's feedback. The date is a string too, so ordering by time
 * means parsing it first.
 */
package com.obravik.xdet.entity;

/**
 * 公文接收人的一条反馈(公文详情的 feedbacks 数组)
 */
public class ApprovalFeedbackModel extends BaseModel {
    //反馈人
    private String username;
    //反馈内容
    private String feedback;
    //反馈时间
    private String date;

    public String getUsername() {
        return username;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getDate() {
        return date;
    }
}
