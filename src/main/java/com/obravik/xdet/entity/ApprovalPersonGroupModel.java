/*
 * Groups selectable people under one department name, with a flag for whether the group is
 * expanded. copy builds an independent group: each member is rebuilt through copyOf, so changing
 * isChecked on a copy leaves the original untouched. A null member list becomes an empty one in
 * the copy. Equality and hash use groupname only, so groups with the same name are equal whatever
 * their members or open state.
 */
package com.obravik.xdet.entity;

import java.util.ArrayList;

/**
 * 人员选择列表的一个部门
 */
public class ApprovalPersonGroupModel extends BaseModel {
    private String groupname;
    private ArrayList<ApprovalPersonListModel> members;
    private boolean isOpen;//是否展开

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * 生产当前内容的副本
     */
    public ApprovalPersonGroupModel copy() {
        ApprovalPersonGroupModel result = new ApprovalPersonGroupModel();
        result.setGroupname(groupname);
        result.setOpen(isOpen);
        ArrayList<ApprovalPersonListModel> members = new ArrayList<>();
        if (this.members != null) {
            for (int i = 0; i < this.members.size(); i++) {
                // copyOf copies its argument, not its receiver, so the same element is passed as
                // both.
                members.add(this.members.get(i).copyOf(this.members.get(i)));
            }
        }
        result.setMembers(members);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ApprovalPersonGroupModel that = (ApprovalPersonGroupModel) o;

        // Null-safe: a null groupname equals only another null groupname.
        return groupname != null ? groupname.equals(that.groupname) : that.groupname == null;

    }

    @Override
    public int hashCode() {
        return groupname != null ? groupname.hashCode() : 0;
    }

    public ArrayList<ApprovalPersonListModel> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<ApprovalPersonListModel> members) {
        this.members = members;
    }
}
