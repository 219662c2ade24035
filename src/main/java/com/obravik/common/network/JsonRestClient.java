package com.obravik.common.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.obravik.xdet.XDApplication;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * One static AsyncHttpClient shared by every call, so its timeout and headers are common to all
 * requests.
 */
public class JsonRestClient {

    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient() {
        // Each request gets its own context over the shared one (which keeps the cookies): in one
        // context the request director stores its connection and reads it back after the response,
        // so a request running beside another could read that one's connection just as it was
        // released, and fail with "Connection has been shut down".
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };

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

        // A null or empty map adds no headers; null keys are skipped, and the headers are sent
        // with this request only.
        ArrayList<Header> headers = new ArrayList<Header>();
        if (paramsHeader != null && paramsHeader.size() > 0) {
            Set<String> set = paramsHeader.keySet();
            for (String key:set){
                if(key!=null){
                    headers.add(new BasicHeader(key,paramsHeader.get(key)));
                }
            }
        }
        // The body is always sent as application/json, under the application context.
        asyncHttpClient.post(XDApplication.getGlobalContext(), urlString, headers.toArray(new Header[0]), entity,
                "application/json", responseHandler);

    }


}
