/*
 * Describes one file in a document list: its name, URL and path, plus three flags. The flags
 * record whether the file is local, whether it can be deleted and whether it is downloading. All
 * values are plain mutable fields, and the flags default to false.
 */
package com.obravik.xdet.entity;

/**
 * 公文文件列表
 */
public class ApprovalDocumentFileModel extends BaseModel{
    /**
     * Both strings are declared together; each still has its own getter and setter.
     */
    private String sourcename,sourceurl;
    private String sourcePath;
    /**
     * The boolean fields keep the is prefix, while their setters drop it (setLocal, setCanDelete,
     * setDownloading). Gson writes the prefixed field names in toString.
     */
    private boolean isLocal;
    private boolean isCanDelete;
    private boolean isDownloading;

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }
}
