/*
 * Plain holder for one evaluation subject: its id, the id of the group it belongs to, a display
 * name and a sort number. All four are set through the constructor and can be changed through
 * setters.
 */
package com.obravik.xdet.entity;

public class EvaluationSubject {
    /**
     * 唯一ID值:EvaluationSubject,TeachEvaluationGid
     * SubjectGid	C	科目唯一ID值
     */
    private String subjectID;
    /**
     * 组ID
     */
    private String groupID;
    /**
     * 评价项
     */
    private String subjectName;
    /**
     * 排序号：用于根据排序号排序
     */
    private int sortNo;

    /**
     * Stores the four values in argument order. There is no empty constructor, so every instance
     * starts with all of them supplied.
     */
    public EvaluationSubject(String subjectID, String groupID, String subjectName, int sortNo){
        this.subjectID = subjectID;
        this.groupID = groupID;
        this.subjectName = subjectName;
        this.sortNo = sortNo;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }


}
