/*
 * Getter-only leave detail on the shared detail base. Unlike the trip detail, its day count is a
 * float rather than a string.
 */
package com.obravik.xdet.entity;

import java.util.List;

/**
 * 请假审批详情
 */
public class ApprovalDetailModel extends BaseApprovalDetailModel {
    //附件
    private List<ApprovalDocumentFileModel> file;
    //请假类型
    private String leaveType;
    //请假天数，可为半天
    private float day;
    private String startTime;
    private String endTime;
    //请假事由
    private String reason;
    //是否调课，"1"为是
    private String is_couress;
    //申请时间
    private String date;
    //申请人
    private String userName;

    /**
     * Returns the list held in the field itself, so any change a caller makes to it also changes
     * this object.
     */
    public List<ApprovalDocumentFileModel> getFile() {
        return file;
    }

    public String getLeaveType() {
        return leaveType;
    }

    /**
     * A float, so that half days such as 1.5 fit; compare such values with a tolerance rather than
     * ==.
     */
    public float getDay() {
        return day;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getReason() {
        return reason;
    }

    /**
     * The flag is a string, so test equals("1") rather than reading it as a boolean.
     */
    public String getIs_couress() {
        return is_couress;
    }

    public String getDate() {
        return date;
    }

    public String getUserName() {
        return userName;
    }
}
