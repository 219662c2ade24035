/*
 * Immutable term or year entry fixed at construction. The int codes type and active are stored raw
 * and given no meaning here, so callers compare them against the server's values.
 */
package com.obravik.xdet.entity;

/**
 * 学年/学期列表的一项；pid 为上级id，type、active 为服务端给出的类型与是否当前
 */
public class TermYear {
    private String termID;
    private String termName;
    private String parentID;
    /**
     * type and active stay ints rather than enums, so any code the server sends is kept unchanged.
     */
    private int type;
    private int active;
    private int sortNo;

    public TermYear(String termID, String termName, String parentID, int type, int active, int sortNo) {
        this.termID = termID;
        this.termName = termName;
        this.parentID = parentID;
        this.type = type;
        this.active = active;
        this.sortNo = sortNo;
    }

    public String getTermID() {
        return termID;
    }

    public String getTermName() {
        return termName;
    }

    public String getParentID() {
        return parentID;
    }

    public int getType() {
        return type;
    }

    public int getActive() {
        return active;
    }

    public int getSortNo() {
        return sortNo;
    }
}
