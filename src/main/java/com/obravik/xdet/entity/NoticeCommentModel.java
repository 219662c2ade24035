/*
 * Records one recipient's read state for a notice: group name, a read flag, read time, user name
 * and user type, all set together by the constructor.
 */
package com.obravik.xdet.entity;

public class NoticeCommentModel {
    /**
     * Groupname : 九年级2016-2017学年
     * Isread : 1
     * Readdatetime : 2016-12-12
     * Username : 示例用户
     * Usertype : 2
     */

    private String groupname;
    /**
     * Compared as a number. NoticeDetailViewModel sorts recipients by this value, so lower values
     * come first there.
     */
    private int isread;
    /**
     * Kept as the text received, for example a plain date; no parsing happens here.
     */
    private String readdatetime;
    private String username;
    private int usertype;


    /**
     * There is no empty constructor, so every instance must be given all five values up front.
     */
    public NoticeCommentModel(String groupname, int isread, String readdatetime, String username, int usertype){
        this.groupname = groupname;
        this.isread = isread;
        this.readdatetime = readdatetime;
        this.username = username;
        this.usertype = usertype;
    }

    /**
     * Equal only when all five fields match: ints by value, and strings by equals with null equal
     * to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoticeCommentModel that = (NoticeCommentModel) o;

        if (isread != that.isread) return false;
        if (usertype != that.usertype) return false;
        if (groupname != null ? !groupname.equals(that.groupname) : that.groupname != null) return false;
        if (readdatetime != null ? !readdatetime.equals(that.readdatetime) : that.readdatetime != null)
            return false;
        return username != null ? username.equals(that.username) : that.username == null;

    }

    /**
     * Combines the fields in declaration order with factor 31, counting null strings as 0, so
     * equal models give equal hashes.
     */
    @Override
    public int hashCode() {
        int result = groupname != null ? groupname.hashCode() : 0;
        result = 31 * result + isread;
        result = 31 * result + (readdatetime != null ? readdatetime.hashCode() : 0);
        result = 31 * result + (username != null ? username.hashCode() : 0);
        result = 31 * result + usertype;
        return result;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getReaddatetime() {
        return readdatetime;
    }

    public void setReaddatetime(String readdatetime) {
        this.readdatetime = readdatetime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }
}
