/*
 * Carries the details of an uploaded file on top of the fields of BaseModel: its document type (an
 * extension such as .jpg), its source name and a content string, each with a plain getter and
 * setter.
 */
package com.obravik.xdet.entity;

public class FileUploadModel extends BaseModel {

    /**
     * DocumentType : .jpg
     * Content : ValleyOfLight.jpg
     * SourceName : 两峡艺空.jpg
     */

    private String documentType;
    private String sourcename;

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;
}
