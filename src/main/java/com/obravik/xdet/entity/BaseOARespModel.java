/*
 * Holds an OA response code and maps the known codes to Chinese messages through a static lookup
 * that needs no instance.
 */
package com.obravik.xdet.entity;

/**
 * OA系统返回值的基类
 */
public class BaseOARespModel extends BaseModel {
    /**
     * Codes step down from zero: SUCCESS is 0, FAIL_DB_ERROR is -1 and FAIL_PARAM_ERROR is -2.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL_DB_ERROR = SUCCESS -1;
    public static final int FAIL_PARAM_ERROR = FAIL_DB_ERROR -1;

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static String getCodeText(int code) {
        // Any other code, such as 1 or -3, returns an empty string.
        String text = "";
        switch (code) {
            case SUCCESS:
                text = "请求成功";
                break;
            case FAIL_DB_ERROR:
                text = "服务器数据库错误";
                break;
            case FAIL_PARAM_ERROR:
                text = "请求参数错误";
                break;
        }
        return text;
    }
}
