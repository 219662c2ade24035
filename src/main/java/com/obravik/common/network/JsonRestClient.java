package com.obravik.common.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obravik.xdet.XDApplication;

import cz.msebera.android.httpclient.HttpEntity;

import java.util.HashMap;
import java.util.Set;

/**
 * One static AsyncHttpClient shared by every call, so its timeout and headers are common to all
 * requests.
 */
public class JsonRestClient {

    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    static {
        // 20000 ms timeout for every request sent through this client.
        asyncHttpClient.setTimeout(20000);
    }

    public static void get(String urlString, AsyncHttpResponseHandler res) {
        asyncHttpClient.get(urlString, res);
    }

    public static void get(String urlString, RequestParams params,
                           AsyncHttpResponseHandler res) {
        asyncHttpClient.get(urlString, params, res);
    }

    public static void get(String urlString, JsonHttpResponseHandler res) {
        asyncHttpClient.get(urlString, res);
    }

    public static void get(String urlString, RequestParams params,
                           JsonHttpResponseHandler res) {
        asyncHttpClient.get(urlString, params, res);
    }

    public static void get(String urlString, BinaryHttpResponseHandler bHandler) {
        asyncHttpClient.get(urlString, bHandler);
    }

    public static void post(String urlString, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
        asyncHttpClient.post(urlString, params, responseHandler);
    }

    public static void postWithHeader(String urlString, HttpEntity entity, HashMap<String, String> paramsHeader,
                                      AsyncHttpResponseHandler responseHandler) {

        // A null or empty map adds no headers; null keys are skipped, and a header added earlier
        // is never removed.
        if (paramsHeader != null && paramsHeader.size() > 0) {
            Set<String> set = paramsHeader.keySet();
            for (String key:set){
                if(key!=null){
                    asyncHttpClient.addHeader(key,paramsHeader.get(key));
                }
            }
        }
        // The body is always sent as application/json, under the application context.
        asyncHttpClient.post(XDApplication.getGlobalContext(), urlString, entity,"application/json", responseHandler);

    }


}
