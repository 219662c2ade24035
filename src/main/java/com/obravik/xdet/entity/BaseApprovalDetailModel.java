/*
 * Common base for approval detail models. It adds a comment list, a flow key and a selflag string
 * to BaseModel's JSON toString. comments has no default, so it is null until set.
 */
package com.obravik.xdet.entity;

import java.util.ArrayList;

/**
 * 审批详情基类
 */
public class BaseApprovalDetailModel extends BaseModel {
    private ArrayList<ApprovalCommentModel> comments;//审批评论
    private String flowkey;//审批编号
    private String selflag;//是否为草稿

    public ArrayList<ApprovalCommentModel> getComments() {
        return comments;
    }

    public void setComments(ArrayList<ApprovalCommentModel> comments) {
        this.comments = comments;
    }

    public String getFlowkey() {
        return flowkey;
    }

    public void setFlowkey(String flowkey) {
        this.flowkey = flowkey;
    }

    public String getSelflag() {
        return selflag;
    }

    public void setSelflag(String selflag) {
        this.selflag = selflag;
    }
}
