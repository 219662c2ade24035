/*
 * Wraps asynchronous HTTP calls and reports each outcome to a RequestResponseComplete listener as
 * a status plus a payload. GET, form POST and JSON POST with headers go through the shared
 * JsonRestClient and pass the parsed JSON object on success. Upload posts a file stream and passes
 * the response body as text. The two downloads use their own client, write the bytes to a file and
 * pass its path. Every failure path passes fail with a null payload, and every callback skips a
 * null listener.
 */
package com.obravik.common.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obravik.common.utils.FileExploer;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class JsonHttpRequestEngine {

    private static final String TAG = "HTTP_" + JsonHttpRequestEngine.class.getSimpleName();

    public static void httpGet(String url, RequestParams params, final RequestResponseComplete listener) {
        // Logs the URL with the parameters appended as text, or the bare URL when there are none.
        LogUtils.e("HTTP_url", url + (params == null ? "" : params.toString()));
        // The shared client has a 20000 ms timeout and gives each request its own context over the
        // common cookie-keeping one.
        JsonRestClient.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (listener != null) {
                    LogUtils.e("HTTP_响应数据", response.toString());
                    listener.response(Response.ResponseStatus.success, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (listener != null) {
                    listener.response(Response.ResponseStatus.fail, null);
                }
            }
        });
    }

    /**
     * Same handling as httpGet, but the parameters are sent as a POST body.
     */
    public static void httpPost(String url, RequestParams params, final RequestResponseComplete listener) {
        LogUtils.e("HTTP_url", url + (params == null ? "" : params.toString()));
        JsonRestClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (listener != null) {
                    LogUtils.e("HTTP_响应数据", response.toString());
                    listener.response(Response.ResponseStatus.success, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (listener != null) {
                    listener.response(Response.ResponseStatus.fail, null);
                }
            }
        });
    }


    public static void postWithHeader(String url, HttpEntity entity, HashMap<String, String> headerMap, final RequestResponseComplete listener) {
        try {
            LogUtils.e("HTTP_URL", url);
            // Reading the body for the log can throw IOException, which is only printed, and the
            // request is still sent.
            LogUtils.e("HTTP_PARAMS", EntityUtils.toString(entity));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // JsonRestClient turns the map into headers for this request only and sends the entity as
        // application/json.
        JsonRestClient.postWithHeader(url, entity, headerMap, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (listener != null) {
                    LogUtils.e("HTTP_响应数据", response.toString());
                    listener.response(Response.ResponseStatus.success, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (listener != null) {
                    listener.response(Response.ResponseStatus.fail, null);
                }
            }
        });
    }


    public static void uploadFile(String filePath, String serverPath, final RequestResponseComplete listener) {
        File myFile = new File(filePath);
        FileInputStream myInputStream = null;
        try {
            // If the file is missing, the failure is reported to the listener and nothing is
            // posted.
            myInputStream = new FileInputStream(myFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            if (listener != null) {
                listener.response(Response.ResponseStatus.fail, null);
            }
            return;
        }

        LogUtils.e("uploadFile", "filePath = " + filePath);

        // The open stream is handed to RequestParams, which sends it as a multipart file part
        // under the fixed key below.
        RequestParams params = new RequestParams();
        params.put("&secret_passwords", myInputStream);
        LogUtils.e("uploadHeadImage", serverPath + params.toString());
        JsonRestClient.post(serverPath, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (listener != null) {
                    // The raw response bytes become a String in the platform default charset and
                    // are not parsed as JSON.
                    listener.response(Response.ResponseStatus.success, new String(bytes));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (listener != null) {
                    listener.response(Response.ResponseStatus.fail, null);
                }
            }
        });

    }


    public static void downloadFile(final String filePath, final String filename, String serverPath, final RequestResponseComplete listener) {
        // A new client per download, so the shared client's 20000 ms timeout and cookie context do
        // not apply here; this one keeps the library's default timeout.
        AsyncHttpClient client = new AsyncHttpClient();

        LogUtils.e("downloadFile", "filePath = " + filePath);
        LogUtils.e("downloadFile", "serverPath = " + serverPath);

        // The handler matches the response Content-Type against these patterns, and any other type
        // ends in onFailure, so the listener gets fail.
        String[] allowedContentTypes = new String[]{"image/png", "image/jpeg", "application/octet-stream"};

        client.get(serverPath, new BinaryHttpResponseHandler(allowedContentTypes) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

                FileExploer.createPath(filePath);
                // Plain concatenation, so filePath needs a trailing separator: "/data/dl/" with
                // "a.png" gives "/data/dl/a.png", but "/data/dl" gives "/data/dla.png".
                String path = filePath + filename;
                // FileOutputStream replaces an existing file of the same name rather than
                // appending to it.
                File outFile = new File(path);

                try {
                    // The stream is closed even if write or flush throws.
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile));

                    try {
                        bos.write(binaryData);
                        bos.flush();
                    } finally {
                        bos.close();
                    }

                    // Success is reported only after the stream is closed, so the file at path is
                    // complete when the listener reads it.
                    if (listener != null) {
                        listener.response(Response.ResponseStatus.success, path);
                    }

                } catch (FileNotFoundException e) {
                    // Raised when the file cannot be created, for example when a directory is
                    // missing; the listener gets fail, just as for a write error.
                    LogUtils.e("FileManager:", "文件未找到:" + e.toString());
                    if (listener != null) {
                        listener.response(Response.ResponseStatus.fail, null);
                    }
                } catch (IOException e) {
                    LogUtils.e("FileManager:", "写文件失败:" + e.toString());
                    if (listener != null) {
                        listener.response(Response.ResponseStatus.fail, null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // Covers network errors, non-success status codes and rejected content types
                // alike.
                LogUtils.e("FileManager:", "下载文件出错:" + error.toString());
                if (listener != null) {
                    listener.response(Response.ResponseStatus.fail, null);
                }
            }
        });

    }


    /**
     * 下载任意类型的文件
     */
    public static void downloadAllFile(final String filePath, final String filename, String serverPath, final RequestResponseComplete listener) {
        // Same flow as downloadFile, except that any content type is accepted and this client gets
        // its own longer timeout.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);// 设置超时时间

        LogUtils.e("downloadFile", "filePath = " + filePath);
        LogUtils.e("downloadFile", "serverPath = " + serverPath);

        // ".*" matches every Content-Type, so a response of any type is written to disk.
        String[] allowedContentTypes = new String[]{".*"};
        client.get(serverPath, new BinaryHttpResponseHandler(allowedContentTypes) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

                // Same path rule as in downloadFile: filePath must end with a separator.
                FileExploer.createPath(filePath);
                String path = filePath + filename;
                File outFile = new File(path);

                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile));

                    try {
                        bos.write(binaryData);
                        bos.flush();
                    } finally {
                        bos.close();
                    }

                    if (listener != null) {
                        listener.response(Response.ResponseStatus.success, path);
                    }

                } catch (FileNotFoundException e) {
                    LogUtils.e("FileManager:", "文件未找到:" + e.toString());
                    if (listener != null) {
                        listener.response(Response.ResponseStatus.fail, null);
                    }
                } catch (IOException e) {
                    LogUtils.e("FileManager:", "写文件失败:" + e.toString());
                    if (listener != null) {
                        listener.response(Response.ResponseStatus.fail, null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                LogUtils.e("FileManager:", "下载文件出错:" + error.toString());
                if (listener != null) {
                    listener.response(Response.ResponseStatus.fail, null);
                }
            }
        });

    }
}
