/*
 * Holds one timetable slot and implements Android Parcelable, so it can be put into Intents and
 * Bundles. writeToParcel writes periodID, courseName, teachId and then period. CREATOR reads them
 * back in that same order through the four-argument constructor. Both sides must stay in step, or
 * values land in the wrong fields.
 */
package com.obravik.xdet.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 考勤-时间表
 */
public class AttenceTimetable implements Parcelable {
    private String periodID;//主键
    private String courseName;//课程名称
    private String teachId;//班主任ID
    private int period;//时间排序

    /**
     * Sets courseName to an empty string rather than null; the other fields stay null or 0.
     */
    public AttenceTimetable() {
        this.courseName = "";
    }

    public AttenceTimetable(String periodID, String courseName, String tid, int period) {
        this.periodID = periodID;
        this.courseName = courseName;
        this.teachId = tid;
        this.period = period;
    }

    public String getPeriodID() {
        return periodID;
    }

    public void setPeriodID(String periodID) {
        this.periodID = periodID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeachID() {
        return teachId;
    }

    public void setTeachID(String tID) {
        this.teachId = tID;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(periodID);
        dest.writeString(courseName);
        dest.writeString(teachId);
        dest.writeInt(period);
    }

    public static final Parcelable.Creator<AttenceTimetable> CREATOR = new Parcelable.Creator<AttenceTimetable>() {

        @Override
        public AttenceTimetable createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three readString calls fill periodID,
            // courseName and teachId in write order.
            AttenceTimetable tb = new AttenceTimetable(source.readString(), source.readString(), source.readString(), source.readInt());
            return tb;
        }

        @Override
        public AttenceTimetable[] newArray(int size) {
            // Used by the framework to size arrays when unparceling lists of slots.
            return new AttenceTimetable[size];
        }
    };
}
