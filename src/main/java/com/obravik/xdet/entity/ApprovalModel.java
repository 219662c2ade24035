/*
 * Represents one approval item in a list, with its flow type and status stored as int codes and
 * turned into Chinese display labels on demand. getTypeName maps flowType codes 1 to 10 onto the
 * paired TYPE_NAME strings. getProgress maps status -1, 0 and 1 onto the STATUS_NAME strings. Any
 * other code yields an empty string rather than an error. Adding a type means adding a constant
 * pair and a matching switch case.
 */
package com.obravik.xdet.entity;

public class ApprovalModel extends BaseModel {
    /**
     * Status codes: -1 rejected, 0 in progress, 1 done. Because an unset int reads 0, a new model
     * reports the in-progress label until setStatus is called.
     */
    public static final int STATUS_REJECT = -1;
    public static final String STATUS_NAME_REJECT = "不同意";
    public static final int STATUS_DONE = 1;
    public static final String STATUS_NAME_DONE = "已同意";
    public static final int STATUS_ON_GOING = 0;
    public static final String STATUS_NAME_ON_GOING = "审批中";

    /**
     * Type codes run from 1 to 10 with no gaps. 0, the default for an unset flowType, matches no
     * case.
     */
    public static final int TYPE_CALL_OFF = 1;
    public static final String TYPE_NAME_CALL_OFF = "请假";
    public static final int TYPE_AWAY = 2;
    public static final String TYPE_NAME_AWAY = "出差";
    public static final int TYPE_CLASS = 3;
    public static final String TYPE_NAME_CLASS = "调课";
    public static final int TYPE_MEETING = 4;
    public static final String TYPE_NAME_MEETING = "会议";
    public static final int TYPE_MAINTAIN = 5;
    public static final String TYPE_NAME_MAINTAIN = "维修";
    public static final int TYPE_CAR = 6;
    public static final String TYPE_NAME_CAR = "用车";
    public static final int TYPE_PURCHASE = 7;
    public static final String TYPE_NAME_PURCHASE = "采购申请";
    public static final int TYPE_STUFF = 8;
    public static final String TYPE_NAME_STUFF = "用品申领";
    public static final int TYPE_DOCUMENT = 9;
    public static final String TYPE_NAME_DOCUMENT = "公文传阅";
    public static final int TYPE_DOCUMENT_UPLoad = 10;
    public static final String TYPE_NAME_DOCUMENT_UPLOAD = "文件上传";

    /**
     * 业务流中的TYPE名称
     */
    public String getTypeName() {
        // Starts empty, so an unknown flowType such as 0 or 11 falls through the switch and
        // returns an empty string.
        String name = "";
        // Every TYPE_ constant is a compile-time int, which lets the switch use them as labels.
        // For example, flowType 7 lands on TYPE_PURCHASE and returns its label.
        switch (flowType) {
            case TYPE_AWAY:
                name = TYPE_NAME_AWAY;
                break;
            case TYPE_CALL_OFF:
                name = TYPE_NAME_CALL_OFF;
                break;
            case TYPE_CAR:
                name = TYPE_NAME_CAR;
                break;
            case TYPE_CLASS:
                name = TYPE_NAME_CLASS;
                break;
            case TYPE_MAINTAIN:
                name = TYPE_NAME_MAINTAIN;
                break;
            case TYPE_MEETING:
                name = TYPE_NAME_MEETING;
                break;
            case TYPE_PURCHASE:
                name = TYPE_NAME_PURCHASE;
                break;
            case TYPE_STUFF:
                name = TYPE_NAME_STUFF;
                break;
            case TYPE_DOCUMENT:
                name = TYPE_NAME_DOCUMENT;
                break;
            case TYPE_DOCUMENT_UPLoad:
                name = TYPE_NAME_DOCUMENT_UPLOAD;
                break;
        }
        return name;
    }

    /**
     * 获得审批的进度文案
     */
    public String getProgress() {
        // Same fallback as getTypeName: a status outside -1, 0 and 1 returns an empty string.
        String progress = "";
        switch (status) {
            case STATUS_DONE:
                progress = STATUS_NAME_DONE;
                break;
            case STATUS_REJECT:
                progress = STATUS_NAME_REJECT;
                break;
            case STATUS_ON_GOING:
                progress = STATUS_NAME_ON_GOING;
                break;
        }
        return progress;
    }

    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Returns this so calls can chain, for example setSubTitle(s).setIsred(1); most other setters
     * here return void.
     */
    public ApprovalModel setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    /**
     * Explicitly 0; like subTitle, it has a chaining setter.
     */
    private int isred = 0;

    public int getIsred() {
        return isred;
    }

    public ApprovalModel setIsred(int isred) {
        this.isred = isred;
        return this;
    }

    private long bussnessId;

    public long getBussnessId() {
        return bussnessId;
    }

    public void setBussnessId(long bussnessId) {
        this.bussnessId = bussnessId;
    }

    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Read by getTypeName; only the TYPE_ codes produce a label.
     */
    private int flowType;

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Read by getProgress; only -1, 0 and 1 produce a label.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
