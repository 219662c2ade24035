/*
 * Holds a single shared, mutable set of server addresses and keys. getInstance creates the one
 * instance lazily, and the private constructor stops any other creation. dataURL, fileURL, ofURL,
 * homeURL, pushURL and checkKey start null and stay null until their setters run. commonDataURL,
 * helpContentPath, appCheckKey and jbxxOAHttpPath start with built-in values, and appCheckKey has
 * no setter.
 */
package com.obravik.xdet;

/**
 * 全局配置参数（单例）
 */
public class  GlobalParameters {
    private  String dataURL;//数据推送条
    private String commonDataURL = "http://open.vendor.example/school";//问卷调查地址
    private  String helpContentPath = "http://school.vendor.example/help/";//帮助文档地址
    private  String fileURL;
    private  String ofURL;
    private  String homeURL;
    private  String pushURL;
    private String checkKey;
    /**
     * This is fixed at construction and can only be read through getAppCheckKey, because nothing
     * assigns it afterwards.
     */
    private String appCheckKey = "4213";//约定
    private String jbxxOAHttpPath = "http://172.16.100.182:8080";//OA地址

    public String getHelpContentPath() {
        return helpContentPath;
    }

    public void setHelpContentPath(String helpContentPath) {
        this.helpContentPath = helpContentPath;
    }

    public String getCommonDataURL() {
        return commonDataURL;
    }

    public void setCommonDataURL(String commonDataURL) {
        this.commonDataURL = commonDataURL;
    }

    private GlobalParameters() {
    }

    /**
     * The field is volatile so that a thread passing the unlocked check in getInstance sees a
     * fully constructed object.
     */
    private static volatile GlobalParameters apiurlManager = null;

    public static GlobalParameters getInstance() {
        // The first check skips the lock once the instance exists. Inside the lock, the second
        // check stops a thread that waited on it from creating a second instance after another
        // thread already did.
        if (apiurlManager == null) {
            synchronized (GlobalParameters.class) {
                if (apiurlManager == null) {
                    apiurlManager = new GlobalParameters();
                }
            }
        }
        return apiurlManager;
    }

    public String getDataURL() {
        return dataURL;
    }

    public void setDataURL(String dataURL) {
        this.dataURL = dataURL;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getOfURL() {
        return ofURL;
    }

    public void setOfURL(String ofURL) {
        this.ofURL = ofURL;
    }


    public String getCheckKey() {
        return checkKey;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }



    public String getHomeURL() {
        return homeURL;
    }

    /**
     * All ten fields are included, keys as well. Any field not yet set prints as the text null.
     */
    @Override
    public String toString() {
        return "GlobalParameters{" +
                "dataURL='" + dataURL + '\'' +
                ", commonDataURL='" + commonDataURL + '\'' +
                ", helpContentPath='" + helpContentPath + '\'' +
                ", jbxxOAHttpPath='" + jbxxOAHttpPath + '\'' +
                ", homeURL='" + homeURL + '\'' +
                ", fileURL='" + fileURL + '\'' +
                ", ofURL='" + ofURL + '\'' +
                ", pushURL='" + pushURL + '\'' +
                ", checkKey='" + checkKey + '\'' +
                ", appCheckKey='" + appCheckKey + '\'' +
                '}';
    }

    public void setHomeURL(String homeURL) {
        this.homeURL = homeURL;
    }

    public String getAppCheckKey() {
        return appCheckKey;
    }

    public String getPushURL() {
        return pushURL;
    }

    public void setPushURL(String pushURL) {
        this.pushURL = pushURL;
    }

    public String getJbxxOAHttpPath() {
        return jbxxOAHttpPath;
    }

    public void setJbxxOAHttpPath(String jbxxOAHttpPath) {
        this.jbxxOAHttpPath = jbxxOAHttpPath;
    }
}
