/*
 * Holds the parameters sent when an approval step is agreed to. It is a mutable bean of eleven
 * fields, each read and written by a plain getter and setter with no checks. Because it extends
 * BaseModel, it is Serializable and its toString renders the fields as JSON through Gson.
 */
package com.obravik.xdet.entity;

/**
 * 审批流程，同意的参数
 */
public class ApprovalAgreeModel extends BaseModel {
    /**
     * Stored as an int, so it reads 0 until set; nothing here limits which values are allowed.
     */
    private int ispass;
    private String readUser;
    private String authUser;
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long bussnessId;
    /**
     * Underscored names like this one are kept as they stand. Gson uses each field name as its
     * JSON key in the inherited toString, so renaming a field changes that output.
     */
    private String comment_usertask;
    /**
     * A float keeps fractional values such as 0.5 and defaults to 0.0.
     */
    private float day;
    private String taskId;
    private String usertaskPass;
    private String feedback;
    private String maintainer_comment;
    private String applyUser_comment;

    public int getIspass() {
        return ispass;
    }

    public void setIspass(int ispass) {
        this.ispass = ispass;
    }

    public String getReadUser() {
        return readUser;
    }

    public void setReadUser(String readUser) {
        this.readUser = readUser;
    }

    public String getAuthUser() {
        return authUser;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }

    public long getBussnessId() {
        return bussnessId;
    }

    public void setBussnessId(long bussnessId) {
        this.bussnessId = bussnessId;
    }

    public String getComment_usertask() {
        return comment_usertask;
    }

    public void setComment_usertask(String comment_usertask) {
        this.comment_usertask = comment_usertask;
    }

    public float getDay() {
        return day;
    }

    public void setDay(float day) {
        this.day = day;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUsertaskPass() {
        return usertaskPass;
    }

    public void setUsertaskPass(String usertaskPass) {
        this.usertaskPass = usertaskPass;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getMaintainer_comment() {
        return maintainer_comment;
    }

    public void setMaintainer_comment(String maintainer_comment) {
        this.maintainer_comment = maintainer_comment;
    }

    public String getApplyUser_comment() {
        return applyUser_comment;
    }

    public void setApplyUser_comment(String applyUser_comment) {
        this.applyUser_comment = applyUser_comment;
    }
}
