/*
 * Summarizes replies to an item: two counters plus a list of per-reply entries held in the nested
 * ReplydetailBean. The list starts as an empty ArrayList, so a fresh model can be iterated without
 * a null check. setReplydetail can still replace it with null. Nothing ties replycounts or
 * totalcounts to the list size; both are stored as given.
 */
package com.obravik.xdet.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 批复信息
 */
public class ApprovalReplyModel extends BaseModel {

    private int replycounts;
    private int totalcounts;
    private List<ReplydetailBean> replydetail = new ArrayList<>();

    public int getReplycounts() {
        return replycounts;
    }

    public void setReplycounts(int replycounts) {
        this.replycounts = replycounts;
    }

    public int getTotalcounts() {
        return totalcounts;
    }

    public void setTotalcounts(int totalcounts) {
        this.totalcounts = totalcounts;
    }

    public List<ReplydetailBean> getReplydetail() {
        return replydetail;
    }

    public void setReplydetail(List<ReplydetailBean> replydetail) {
        this.replydetail = replydetail;
    }

    /**
     * Declared static, so it can be built without an outer instance; unlike the outer class, it
     * does not extend BaseModel.
     */
    public static class ReplydetailBean {

        private String date;
        private String userid;
        private String username;
        private int isread;
        private String replycontent;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ReplydetailBean that = (ReplydetailBean) o;

            // Equality uses date, userid and username; isread and replycontent are ignored.
            // Marking a reply read or editing its text therefore keeps it equal to the old entry.
            if (date != null ? !date.equals(that.date) : that.date != null) return false;
            if (userid != null ? !userid.equals(that.userid) : that.userid != null) return false;
            return username != null ? username.equals(that.username) : that.username == null;

        }

        @Override
        public int hashCode() {
            // Hashes the same three fields as equals with the 31 multiplier, so equal beans get
            // equal hashes; a null field contributes 0.
            int result = date != null ? date.hashCode() : 0;
            result = 31 * result + (userid != null ? userid.hashCode() : 0);
            result = 31 * result + (username != null ? username.hashCode() : 0);
            return result;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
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

        public int getIsread() {
            return isread;
        }

        public void setIsread(int isread) {
            this.isread = isread;
        }

        public String getReplycontent() {
            return replycontent;
        }

        public void setReplycontent(String replycontent) {
            this.replycontent = replycontent;
        }
    }
}
