/*
 * Plain holder for one lesson period of a schedule: its id, name, an int afternoon flag and a sort
 * number, all set by the constructor.
 */
package com.obravik.xdet.entity;

public class Period {
    /**
     * 唯一ID值:ClassSchedule,PeriodGid
     */
    private String periodID;
    /**
     * 名称
     */
    private String name;
    /**
     * 是否是下午
     */
    private int afternoon;
    /**
     * 排序号：用于根据排序号排序
     */
    private int sortNo;

    /**
     * afternoon stays an int as passed; this class neither limits it to 0 or 1 nor turns it into a
     * boolean.
     */
    public Period(String periodID, String name, int afternoon, int sortNo){
        this.periodID = periodID;
        this.name = name;
        this.afternoon = afternoon;
        this.sortNo = sortNo;
    }

    public String getPeriodID() {
        return periodID;
    }

    public void setPeriodID(String periodID) {
        this.periodID = periodID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAfternoon() {
        return afternoon;
    }

    public void setAfternoon(int afternoon) {
        this.afternoon = afternoon;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }
}
