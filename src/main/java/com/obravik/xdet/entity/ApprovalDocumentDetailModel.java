/*
 * Getter-only document circulation detail. Its single setter, setMyfeedback, lets code set the
 * current user's feedback on an already parsed object, and a non-empty value ends the state in
 * which a reply is allowed.
 */
package com.obravik.xdet.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公文传阅审批详情
 */
public class ApprovalDocumentDetailModel extends BaseApprovalDetailModel {
    //附件
    private List<ApprovalDocumentFileModel> file;
    //接收人的反馈
    private ArrayList<ApprovalFeedbackModel> feedbacks;
    //我的反馈，为空时抄送人可以回复
    private String myfeedback;
    //来文单位
    private String source;
    //来文字号
    private String sourceNo;
    //收文日期
    private String receiveDate;
    //是否紧急，"true"为是
    private String level;
    //标题
    private String title;
    //分类
    private String classifiName;
    //内容
    private String content;
    //办公室意见
    private String bangongsiyijian;
    //申请时间
    private String date;
    //申请人
    private String userName;

    public List<ApprovalDocumentFileModel> getFile() {
        return file;
    }

    /**
     * Declared as ArrayList, unlike the List type of file. It is returned by reference, so a
     * caller's changes affect this object.
     */
    public ArrayList<ApprovalFeedbackModel> getFeedbacks() {
        return feedbacks;
    }

    public String getMyfeedback() {
        return myfeedback;
    }

    /**
     * Setting a non-empty value here is what turns the reply option off, per the field's rule.
     */
    public void setMyfeedback(String myfeedback) {
        this.myfeedback = myfeedback;
    }

    public String getSource() {
        return source;
    }

    public String getSourceNo() {
        return sourceNo;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    /**
     * level is a string, so urgency is level.equals("true"); any other text, including "TRUE",
     * does not count as urgent.
     */
    public String getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getClassifiName() {
        return classifiName;
    }

    public String getContent() {
        return content;
    }

    public String getBangongsiyijian() {
        return bangongsiyijian;
    }

    public String getDate() {
        return date;
    }

    public String getUserName() {
        return userName;
    }
}
