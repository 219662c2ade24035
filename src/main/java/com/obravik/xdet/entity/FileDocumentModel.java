/*
 * Holds only the file name and URL that the server returns; neither has an accessor.
 */
package com.obravik.xdet.entity;

/**
 * 上传附件(uploaddocument.html)后服务器返回的文件记录，原样放进维修申请和资料回复的 file 数组
 */
public class FileDocumentModel extends BaseModel {
    private String sourcename;
    private String sourceurl;
}
