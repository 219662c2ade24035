/*
 * Reads server responses shaped as a JSONObject with an integer "code" field, where 0 means
 * success. getModel converts the "data" field into the given class with Gson, and isSuccess
 * reports only whether code is 0. Input that is not a JSONObject or lacks code, and any other
 * code, give null or false. Parsing errors are printed, not thrown.
 */
package com.obravik.common.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * json格式解析类
 *
 */
public class JsonOAHttpUtils {

    public static <T> T getModel(Object object, Class<T> classOfT) {
        T t = null;
        if (object != null && object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            try {
                if (0 == json.getInt("code")) {
                    // data is turned back into JSON text and handed to Gson, so
                    // {"code":0,"data":{"name":"a"}} yields an object whose name field is "a".
                    t = new Gson().fromJson(json.get("data").toString(), classOfT);
                } else if (-1 == json.getInt("code") || -2 == json.getInt("code")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    public static boolean isSuccess(Object object) {
        boolean t = false;
        if (object != null && object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            try {
                if (0 == json.getInt("code")) {
                    t = true;
                } else if (-1 == json.getInt("code") || -2 == json.getInt("code")) {

                    t = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }
}
