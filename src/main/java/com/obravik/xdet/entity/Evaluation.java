/*
 * Evaluation record that Android components can pass to each other as a Parcel; writeToParcel and
 * CREATOR must handle the five fields in the same order.
 */
package com.obravik.xdet.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次评价（评教/评学生）；status 0 为进行中
 */
public class Evaluation implements Parcelable {
    private String evaID;//评价id
    private String evaName;//评价名称
    private String endDate;//截止日期
    private int status;//状态：0 进行中
    private int sortNo;//排序号

    public Evaluation(String evaID, String evaName, String endDate, int status, int sortNo) {
        this.evaID = evaID;
        this.evaName = evaName;
        this.endDate = endDate;
        this.status = status;
        this.sortNo = sortNo;
    }

    public String getEvaID() {
        return evaID;
    }

    public String getEvaName() {
        return evaName;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getStatus() {
        return status;
    }

    public int getSortNo() {
        return sortNo;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Writes three strings and then two ints; createFromParcel reads them back in exactly this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(evaID);
        dest.writeString(evaName);
        dest.writeString(endDate);
        dest.writeInt(status);
        dest.writeInt(sortNo);
    }

    public static final Parcelable.Creator<Evaluation> CREATOR = new Parcelable.Creator<Evaluation>() {

        @Override
        public Evaluation createFromParcel(Parcel source) {
            // Java evaluates the arguments left to right, so the reads fill evaID, evaName,
            // endDate, status and sortNo in turn; reordering the fields on only one side silently
            // swaps values.
            return new Evaluation(source.readString(), source.readString(), source.readString(), source.readInt(), source.readInt());
        }

        @Override
        public Evaluation[] newArray(int size) {
            return new Evaluation[size];
        }
    };
}
