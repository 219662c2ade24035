/*
 * Represents one selectable person: a flow key, a numeric id, a user id, a name and a checked
 * flag. equals and hashCode compare only userid and username, each null-safe. The same person
 * therefore stays equal when id, flowkey or isChecked differ, and a HashSet keeps one entry for
 * them. copyOf returns a new instance built from the argument's five fields, so any instance can
 * serve as the receiver.
 */
package com.obravik.xdet.entity;

/**
 * 人员选择类型
 */
public class ApprovalPersonListModel extends BaseModel {
    private String flowkey;
    private int id;
    private String userid;
    private String username;
    private boolean isChecked;

    /**
     * Leaves the strings null, id 0 and isChecked false.
     */
    public ApprovalPersonListModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ApprovalPersonListModel that = (ApprovalPersonListModel) o;

        // Returns false as soon as userid differs; username is compared only when the userids
        // match.
        if (userid != null ? !userid.equals(that.userid) : that.userid != null) return false;
        return username != null ? username.equals(that.username) : that.username == null;

    }

    @Override
    public int hashCode() {
        int result = userid != null ? userid.hashCode() : 0;
        // Combines the two fields with the usual 31 multiplier, and a null field counts as 0. For
        // example, both null gives 31*0+0 = 0, matching equals, which treats two all-null persons
        // as equal.
        result = 31 * result + (username != null ? username.hashCode() : 0);
        return result;
    }

    public ApprovalPersonListModel(String flowkey, int id, String userid, String username, boolean isChecked) {
        this.flowkey = flowkey;
        this.id = id;
        this.userid = userid;
        this.username = username;
        this.isChecked = isChecked;
    }

    /**
     * 生产当前内容的副本
     */
    public ApprovalPersonListModel copyOf(ApprovalPersonListModel model) {
        return new ApprovalPersonListModel(model.getFlowkey(), model.getId(), model.getUserid(), model.getUsername(), model.isChecked());
    }

    public String getFlowkey() {
        return flowkey;
    }

    public void setFlowkey(String flowkey) {
        this.flowkey = flowkey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
