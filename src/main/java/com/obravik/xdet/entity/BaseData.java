/*
 * Wraps a server reply as a numeric response code and a result string; both setters return this
 * for chaining.
 */
package com.obravik.xdet.entity;

/**
 * 服务器返回值的基类
 */
public class BaseData {
    private int response;
    private String result;

    public int getResponse() {
        return response;
    }

    public BaseData setResponse(int response) {
        this.response = response;
        return this;
    }

    public String getResult() {
        return result;
    }

    public BaseData setResult(String result) {
        this.result = result;
        return this;
    }

    /**
     * 服务器是否返回正确
     */
    public boolean isSuccess() {
        // Codes 0 and 1 both count as success, and so does an unset response, which reads 0. For
        // example, 2 or -1 return false.
        return (response == 0 || response == 1) ? true : false;
    }
}
