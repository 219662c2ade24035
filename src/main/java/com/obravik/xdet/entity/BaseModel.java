/*
 * Gives every subclass Serializable and a toString that renders its fields as JSON through a new
 * Gson instance on each call.
 */
package com.obravik.xdet.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * JSON解析基类
 */
public class BaseModel implements Serializable {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
