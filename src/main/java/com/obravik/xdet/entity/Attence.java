/*
 * Holds one attendance record: an id, a status string, a date, a period name and a sort number.
 * All five are set together by the only constructor, and setters allow later changes. The fields
 * are protected, so subclasses in the package tree can read them directly. It does not extend
 * BaseModel.
 */
package com.obravik.xdet.entity;

public class Attence {
    protected String attenceID;
    protected String attenceStatus;//考勤状态：迟到，早退，旷课，无
    protected String attenceDate;
    protected String periodName;
    protected int sortNo;

    /**
     * @param sortNo        时间排序
     */
    public Attence(String attenceID, String attenceStatus, String attenceDate, String period, int sortNo) {
        this.attenceID = attenceID;
        this.attenceStatus = attenceStatus;
        this.attenceDate = attenceDate;
        this.periodName = period;
        this.sortNo = sortNo;
    }

    public String getAttenceID() {
        return attenceID;
    }

    public void setAttenceID(String attenceID) {
        this.attenceID = attenceID;
    }

    public String getAttenceStatus() {
        return attenceStatus;
    }

    public void setAttenceStatus(String attenceStatus) {
        this.attenceStatus = attenceStatus;
    }

    public String getAttenceDate() {
        return attenceDate;
    }

    public void setAttenceDate(String attenceDate) {
        this.attenceDate = attenceDate;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String period) {
        this.periodName = period;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }
}
