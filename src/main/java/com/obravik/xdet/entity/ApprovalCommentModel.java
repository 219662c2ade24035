/*
 * Getter-only record of one approver's comment. The verdict and the text share one string, so the
 * verdict has to be taken from the start of message.
 */
package com.obravik.xdet.entity;

/**
 * 审批详情中的一条审批意见(comments 数组)
 */
public class ApprovalCommentModel extends BaseModel {
    //审批人
    private String userId;
    //意见，以"同意"、"不同意"、"待审批"等开头
    private String message;
    private String time;
    //职务
    private String position;

    public String getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getPosition() {
        return position;
    }
}
