/*
 * Describes a class by group id, id and display name, with every field starting as an empty
 * string. clear puts all three back to that state, so one instance can be reused.
 */
package com.obravik.xdet.entity;

import java.io.Serializable;

public class ClassModel implements Serializable {

    /**
     * gid : 08846f482b5b4fe79376a574665d8119
     * id : 1790b8203ef64d6d9218bd77209381cd
     * name : 初三1班
     */

    private String gid= "";
    private String id= "";
    private String name= "";

    /**
     * Equality uses gid and id only, so two classes that differ only in name are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClassModel that = (ClassModel) o;

        if (gid != null ? !gid.equals(that.gid) : that.gid != null) return false;
        return id != null ? id.equals(that.id) : that.id == null;

    }

    public void clear(){
        gid= "";
        id= "";
        name= "";
    }

    /**
     * Combines gid and id with the usual factor 31, matching equals so that equal models hash the
     * same.
     */
    @Override
    public int hashCode() {
        int result = gid != null ? gid.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
