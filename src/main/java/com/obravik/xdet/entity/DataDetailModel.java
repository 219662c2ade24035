/*
 * Data-sharing detail reply. The detail lists its attachments and its receivers, and each receiver
 * carries its own reply files and comments. There is no constructor or setter, so values can
 * arrive only through reflection.
 */
package com.obravik.xdet.entity;

import java.util.List;

/**
 * 资料详情(dataMessagelook.html)
 */
public class DataDetailModel extends BaseModel {
    //发布人
    private String publisher;
    /**
     * Creation time kept as the server's string, not parsed.
     */
    private String createtime;
    //资料类型 1：学校资料 2：部门资料 3：班级资料
    private int type;
    //是否需要接收人反馈，1为需要
    private int isfeedbackfile;
    //HTML 内容
    private String content;
    //附件
    private List<FileBean> attachfiles;
    //接收人及其回复
    private List<ReceiversBean> receivers;

    public String getPublisher() {
        return publisher;
    }

    public String getCreatetime() {
        return createtime;
    }

    /**
     * Plain int; an unset value reads as 0, which is none of the listed types 1, 2 or 3.
     */
    public int getType() {
        return type;
    }

    /**
     * Compare with 1; any other value, including an unset 0, means no feedback is required.
     */
    public int getIsfeedbackfile() {
        return isfeedbackfile;
    }

    public String getContent() {
        return content;
    }

    /**
     * Null when nothing filled the list, so check before iterating; the same applies to
     * getReceivers.
     */
    public List<FileBean> getAttachfiles() {
        return attachfiles;
    }

    public List<ReceiversBean> getReceivers() {
        return receivers;
    }

    /**
     * One receiver's read and reply flags plus that receiver's own files and comments; FileBean is
     * the same type used for the top-level attachments.
     */
    public static class ReceiversBean {
        private String userid;
        private String username;
        //0 未阅读，1 已阅读
        private int isread;
        //1 已回复附件
        private int ishand;
        private List<FileBean> files;
        private List<CommentsBean> comments;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public int getIsread() {
            return isread;
        }

        public int getIshand() {
            return ishand;
        }

        public List<FileBean> getFiles() {
            return files;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }
    }

    /**
     * A single message under a receiver; time stays the server's string.
     */
    public static class CommentsBean {
        private String time;
        private String message;

        public String getTime() {
            return time;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * File name and URL pair used both for the detail's attachments and for receiver replies.
     */
    public static class FileBean {
        private String sourcename;
        private String sourceurl;

        public String getSourcename() {
            return sourcename;
        }

        public String getSourceurl() {
            return sourceurl;
        }
    }
}
