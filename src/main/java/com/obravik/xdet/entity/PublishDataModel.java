/*
 * List entry for shared data with an id, a title, a creation time and HTML content; there is no
 * constructor or setter, so only reflection fills the fields.
 */
package com.obravik.xdet.entity;

/**
 * 资料列表中的一项(queryAlldata.html / myPublishdata.html)
 */
public class PublishDataModel extends BaseModel {
    private String dataId;
    private String title;
    //发布时间
    private String createtime;
    //HTML 内容
    private String content;

    public String getDataId() {
        return dataId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }
}
