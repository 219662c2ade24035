/*
 * Adds only the nested data object to the inherited response fields; neither level has setters, so
 * the values come only from parsing.
 */
package com.obravik.xdet.entity;

/**
 * 流程图地址的返回值：{"code":..,"data":{"photourl":..}}，整个返回体直接解析成本类
 */
public class AppFlowShowModel extends BaseOARespModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        //流程图片地址
        private String photourl;

        public String getPhotourl() {
            return photourl;
        }
    }
}
