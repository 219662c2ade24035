/*
 * Describes one selection round, and the constructor turns three raw integer codes into enums
 * while the other values are stored as passed. The submit state is the only value that can change
 * afterwards, again from an int code through setSubmitType. The class is Serializable, so the enum
 * fields are written by constant name and the code numbers play no part in that form.
 */
package com.obravik.xdet.entity;

import java.io.Serializable;

/**
 * 一轮选课。状态、类型、提交状态由服务端的整数给出：
 * status 0-未开始 1-进行中 2-已结束；type 0-抢课 1-积分选课 2-模块选课；pstatus 0-未提交 1-已提交。
 * 其他值按 0 处理（valueOf 与 value() 互逆，选课缓存表按 value() 存取）。
 */
public class SelectiveCourse implements Serializable {
    private String selectiveID;//选课id
    private String groupID;//选课分组id
    private String name;//选课名称
    private String startDate;//开始日期
    private String endDate;//截止日期
    private SelectiveStatus status;//选课状态
    private SelectiveType type;//选课类型
    private SubmitType submitType;//提交状态
    private int sortNo;//排序号

    /**
     * The parameters are ints rather than enums, so callers pass server codes directly; status 7,
     * for example, is stored as unstart.
     */
    public SelectiveCourse(String selectiveID, String groupID, String name, String startDate, String endDate, int status, int type, int pstatus, int sortNo) {
        this.selectiveID = selectiveID;
        this.groupID = groupID;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = SelectiveStatus.valueOf(status);
        this.type = SelectiveType.valueOf(type);
        this.submitType = SubmitType.valueOf(pstatus);
        this.sortNo = sortNo;
    }

    public String getSelectiveID() {
        return selectiveID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public SelectiveStatus getStatus() {
        return status;
    }

    public SelectiveType getType() {
        return type;
    }

    public SubmitType getSubmitType() {
        return submitType;
    }

    /**
     * Takes the raw code rather than a SubmitType, so after a submission the caller passes 1 and
     * getSubmitType then returns submited.
     */
    public void setSubmitType(int pstatus) {
        this.submitType = SubmitType.valueOf(pstatus);
    }

    public int getSortNo() {
        return sortNo;
    }

    //0-未开始 1-进行中 2-已结束
    public enum SelectiveStatus {
        unstart(0),
        going(1),
        end(2);
        /**
         * The initializer 0 is always overwritten, because every constant passes its own code to
         * the constructor.
         */
        private int value = 0;

        private SelectiveStatus(int value) {
            this.value = value;
        }

        /**
         * This valueOf(int) overloads the compiler-generated valueOf(String). The String form
         * still looks constants up by name, such as going, and not by code.
         */
        public static SelectiveStatus valueOf(int value) {
            switch (value) {
                case 1:
                    return going;
                case 2:
                    return end;
                default:
                    return unstart;
            }
        }

        public int value() {
            return this.value;
        }
    }

    //0-抢课 1-积分选课 2-模块选课
    public enum SelectiveType {
        grab(0),
        score(1),
        model(2);
        private int value = 0;

        private SelectiveType(int value) {
            this.value = value;
        }

        /**
         * Same mapping pattern: 1 picks score and 2 picks model, while any other int, negative
         * values included, yields grab.
         */
        public static SelectiveType valueOf(int value) {
            switch (value) {
                case 1:
                    return score;
                case 2:
                    return model;
                default:
                    return grab;
            }
        }

        public int value() {
            return this.value;
        }
    }

    //0-未提交 1-已提交
    public enum SubmitType {
        unsubmit(0),
        submited(1);
        private int value = 0;

        private SubmitType(int value) {
            this.value = value;
        }

        /**
         * Only 1 maps to submited; 0, 2 and every other code give unsubmit.
         */
        public static SubmitType valueOf(int value) {
            switch (value) {
                case 1:
                    return submited;
                default:
                    return unsubmit;
            }
        }

        public int value() {
            return this.value;
        }
    }
}
