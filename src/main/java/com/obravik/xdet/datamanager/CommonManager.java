/*
 * Sends the app's requests to several HTTP back ends and passes the results on. Each method builds
 * query parameters or a JSON body and picks a base URL, either from GlobalParameters or from this
 * instance's rootPath. The request goes out through JsonHttpRequestEngine, or through
 * AsyncHttpClient for the app-key date. Results return in two ways. The data, common and home
 * requests hand the JSON to a parser class that calls a DataParserComplete listener. The requests
 * on the getJbxxOAHttpPath base post their result through EventBusUtils under fixed tag strings. A
 * constructed instance supplies the login header, the CommonParams values and the static context
 * that the static loaders also pass to their parsers.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.AppKeyUtils;
import com.obravik.common.utils.EventBusUtils;
import com.obravik.common.utils.JsonOAHttpUtils;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.common.utils.ToastUtils;
import com.obravik.xdet.GlobalParameters;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.dataparser.AcountDataParser;
import com.obravik.xdet.dataparser.CommentDataParser;
import com.obravik.xdet.dataparser.CommonDataParser;
import com.obravik.xdet.dbmanager.CommonPersistence;
import com.obravik.xdet.dbmanager.ModelPersistence;
import com.obravik.xdet.entity.AppFlowShowModel;
import com.obravik.xdet.entity.ApprovalAgreeModel;
import com.obravik.xdet.entity.ApprovalCallOffModel;
import com.obravik.xdet.entity.ApprovalCallOffTypeModel;
import com.obravik.xdet.entity.ApprovalCarModel;
import com.obravik.xdet.entity.ApprovalClassModel;
import com.obravik.xdet.entity.ApprovalDetailModel;
import com.obravik.xdet.entity.ApprovalDocumentModel;
import com.obravik.xdet.entity.ApprovalDocumentPermissionModel;
import com.obravik.xdet.entity.ApprovalMaintainDetailModel;
import com.obravik.xdet.entity.ApprovalMaintainModel;
import com.obravik.xdet.entity.ApprovalModel;
import com.obravik.xdet.entity.ApprovalPersonGroupModel;
import com.obravik.xdet.entity.ApprovalPersonListModel;
import com.obravik.xdet.entity.ApprovalPurchaseModel;
import com.obravik.xdet.entity.ApprovalReplyModel;
import com.obravik.xdet.entity.BaseApprovalDetailModel;
import com.obravik.xdet.entity.BaseModel;
import com.obravik.xdet.entity.BookWeekBean;
import com.obravik.xdet.entity.ClassModel;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.DataDetailModel;
import com.obravik.xdet.entity.DataMsgModel;
import com.obravik.xdet.entity.FileDocumentModel;
import com.obravik.xdet.entity.FileUploadModel;
import com.obravik.xdet.entity.FunctionModel;
import com.obravik.xdet.entity.GradeModel;
import com.obravik.xdet.entity.Period;
import com.obravik.xdet.entity.PublishDataModel;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TermYear;
import com.obravik.xdet.entity.WeekAndPeriod;
import com.obravik.xdet.entity.Weeks;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonManager {
    /**
     * Static, and overwritten by every constructor call. The static loaders below therefore use
     * the context of the most recently built instance. Before any instance exists the field is
     * null, and that null is what reaches the parsers.
     */
    private static Context context;
    /**
     * Supplies code, uid, version and login name to the instance methods. Each value is read when
     * a request is built, not cached here.
     */
    private CommonParams cParams;
    /**
     * Base URL for the notice, file, user-list, week/period, term-year, read-count and mark-read
     * requests. The OA, common and home requests ignore it and build their URLs from
     * GlobalParameters instead.
     */
    private String rootPath;
    /**
     * Every postWithHeader call in this class passes this map. It holds only the "_x_logincode_"
     * entry set in the constructor. The static meal loaders cannot reach this instance field, so
     * they send the same name as a query parameter.
     */
    HashMap<String, String> headerMap = new HashMap<String, String>();
    /**
     * Shared Gson instance, used by getApprovalMaintainDetail and doUploadFiles. The other methods
     * create their own Gson for each call.
     */
    Gson gson = new Gson();

    /**
     * Creating an instance is what sets the static context, so it must happen before the static
     * loaders that pass context to a parser. cParams.getLoginName() is read once here, so a later
     * change to the login name in cParams does not reach headerMap.
     */
    public CommonManager(Context context, String rootPath, CommonParams cParams) {
        CommonManager.context = context;
        this.cParams = cParams;
        this.rootPath = rootPath;
        headerMap.put("_x_logincode_", cParams.getLoginName());
    }

    private static final String KEY_SYSTIME_PATH = "/other/common/getdate";

    /**
     * Joins the data base URL and the date path on every call, so a base URL changed in
     * GlobalParameters takes effect on the next request.
     */
    public static String getKeySysTimepath() {
        return GlobalParameters.getInstance().getDataURL() + KEY_SYSTIME_PATH;
    }

    /**
     * Fetches the server date and passes its date part to a new KeyUtils. The constructed object
     * is not kept, so only the constructor call matters. Nothing is reported to a caller. A failed
     * request, a non-JSON reply or a non-success "response" leaves the key state as it was.
     */
    public static void initKeySystem() {
        JsonHttpRequestEngine.httpGet(getKeySysTimepath(), null, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                // A null or non-JSON result is ignored here instead of being reported.
                if (null != object && object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;
                    int respones;

                    try {
                        respones = jsonObject.getInt("response");
                        // Response.ResponseStatus.valueOf maps the numeric "response" to a status.
                        // Only success leads on to the key update.
                        if (Response.ResponseStatus.valueOf(respones) == Response.ResponseStatus.success) {
                            // Only the first ten characters of "date" are used, so the field must
                            // be at least that long or substring throws.
                            String timeStr = jsonObject.getString("date").substring(0, 10);
                            new KeyUtils(timeStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取app key 服务器的时间
     */
    private static final String APPKEY_SYSTIME_PATH = "/other/getdate";

    private static String appKeySysTimePath() {
        return GlobalParameters.getInstance().getCommonDataURL() + APPKEY_SYSTIME_PATH;
    }

    /**
     * Works like initKeySystem but for AppKeyUtils, on the common base URL. It uses a plain
     * AsyncHttpClient instead of JsonHttpRequestEngine, so the reply stays text. A failure is
     * silently dropped, and any app key state that already existed is kept.
     */
    public static void loadAppKeySysTime() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(appKeySysTimePath(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The whole response body is handed to AppKeyUtils as text, with no JSON parsing
                // in this class.
                new AppKeyUtils(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /**
     * 获取学校列表
     */
    private static final String SCHOOL_LIST_PATH = "/school/list?";

    private static String schoolListPath() {
        return GlobalParameters.getInstance().getCommonDataURL() + SCHOOL_LIST_PATH;
    }

    /**
     * date--更新的时间
     */
    public static void loadSchoolList(final String date, final String version, final DataParserComplete listener) {
        // The app key is derived from the same date value that is sent as "date". A null or
        // non-JSON result gives the listener network_error. A JSON reply goes to the parser
        // together with the static context, and the parser decides between success and failure.
        RequestParams params = new RequestParams();
        params.put("date", date);
        params.put("key", new AppKeyUtils().getAPPKey(date));
        params.put("version", version);
        LogUtils.e("LoadSchoolList", schoolListPath() + params.toString());
        JsonHttpRequestEngine.httpGet(schoolListPath(), params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    // The parser, not this callback, calls the listener for both a good reply and
                    // a server-side error.
                    CommentDataParser.schoolListResultDataParser(context, (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * 获取单个学校的详情
     */
    private static final String SCHOOL_DETAILS_PATH = "/school/Detail/?";

    private static String schoolDetalisPath() {
        return GlobalParameters.getInstance().getCommonDataURL() + SCHOOL_DETAILS_PATH;
    }

    public static void loadSchoolDetails(final String date, final String sid, String version, final DataParserComplete listener) {
        // The app key here is derived from sid, not from a date as in loadSchoolList, and sid is
        // also sent on its own.
        RequestParams params = new RequestParams();
        params.put("date", "19000101000000");

        params.put("key", new AppKeyUtils().getAPPKey(sid));
        params.put("sid", sid);
        params.put("version", version);
        LogUtils.e("loadSchoolDetails", schoolListPath() + params.toString());
        JsonHttpRequestEngine.httpGet(schoolDetalisPath(), params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                // Unlike loadSchoolList, this parser call does not receive the context.
                if (null != object && object instanceof JSONObject) {
                    CommentDataParser.schoolDetalisResultDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * 验证账户
     */
    private static final String PASSWORD_PROBLEM_PATH = "/forgetpwd/checkaccount?";

    private static String pwdProblemPath() {
        return GlobalParameters.getInstance().getDataURL() + PASSWORD_PROBLEM_PATH;
    }

    public static void pwdProble(String phone, String version, String code, final DataParserComplete listener) {

        // Account check on the data base URL. The key comes from KeyUtils over the phone value,
        // which is also sent as "logincode". The caller's code goes out as "code". A non-JSON
        // reply becomes network_error, and a JSON reply goes to the parser.
        RequestParams params = new RequestParams();
        params.put("logincode", phone);
        params.put("key", new KeyUtils().getKey(phone));
        params.put("version", version);
        params.put("code", code);
        LogUtils.e("pwdProble", pwdProblemPath() + params.toString());
        JsonHttpRequestEngine.httpGet(pwdProblemPath(), params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    CommentDataParser.pwdProblemDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * 提交接收的JPUSH ID
     */
    private static final String JPUSH_UPLOAD = "/spi/jpushsave.html";

    /**
     * 通过 function 获取启动的具体的 items
     */
    private static final String SCHOOL_MODEL_PATH = "/school/model?";

    private static String schoolModelPath() {
        return GlobalParameters.getInstance().getCommonDataURL() + SCHOOL_MODEL_PATH;
    }

    /**
     * Serves the listener twice. First it delivers, synchronously, whatever the database holds for
     * this school id and type. It then delivers again when the network request finishes. Callers
     * must accept a second success, or a later failure, after that first success.
     */
    public static void loadFunctionModelList(final String sid, final String type, String version, final DataParserComplete listener) {

        // The same map filters the database read and is later passed to the parser with the server
        // reply, so both steps use the same school id and type.
        final HashMap<String, String> idMap = new HashMap<String, String>();
        idMap.put("schoolid", sid);
        idMap.put("type", type);

        //首先从数据库当中拉数据
        List<FunctionModel> fMList = ModelPersistence.selectModelByUserid(context, idMap);
        // Runs before the network request is even issued, so the cached list reaches the listener
        // on the calling thread first.
        listener.parserCompleteSuccess(fMList);

        //再去向服务器请求数据
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        params.put("type", type);
        // The app key comes from sid, as in loadSchoolDetails.
        params.put("key", new AppKeyUtils().getAPPKey(sid));
        params.put("version", version);
        LogUtils.e("loadFunctionModelList", schoolModelPath() + params.toString());
        JsonHttpRequestEngine.httpGet(schoolModelPath(), params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    CommentDataParser.functionModelResultDataParser(context, idMap, (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * 获取apk的最新版本
     */
    private static final String UPDATE_APK_PATH = "/version/check/?";

    private static String apkUpdatePath() {
        return GlobalParameters.getInstance().getCommonDataURL() + UPDATE_APK_PATH;
    }

    public void apkUpdate(String sid, final DataParserComplete listener) {
        // Builds the version-check query and hands it to getUpdateApkDate. The key is derived from
        // sid, and the version comes from cParams.
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        params.put("vcode", 150);
        params.put("key", new AppKeyUtils().getAPPKey(sid));
        params.put("version", cParams.getVersion());
        LogUtils.e("apkUpdate", apkUpdatePath() + params.toString());
        getUpdateApkDate(params, listener);
    }


    /**
     * 修改成新密码
     */
    private static final String USER_CHANGE_PWD_PATH = "/account/ModifyPwd/?";

    private static String modifyPwdPath() {
        return GlobalParameters.getInstance().getDataURL() + USER_CHANGE_PWD_PATH;
    }

    //修改密码
    public static void modifyPassword(String id, String version, String newPWD, final DataParserComplete listener) {

        // Sent by POST, with the key derived from the user id. The callback has three outcomes. A
        // transport failure gives network_error. A "response" that maps to success gives the
        // string "success". Any other response code reaches the listener as new Response(code).
        RequestParams params = new RequestParams();
        params.put("uid", id);
        params.put("pwd", newPWD);
        params.put("key", new KeyUtils().getKey(id));
        params.put("version", version);

        JsonHttpRequestEngine.httpPost(modifyPwdPath(), params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (resultCode == Response.ResponseStatus.success) {
                    try {
                        LogUtils.e("modifyPWDDataParser", ((JSONObject) object).toString());
                        int result = ((JSONObject) object).getInt("response");
                        if (Response.ResponseStatus.valueOf(result) == Response.ResponseStatus.success) {
                            listener.parserCompleteSuccess("success");
                        } else {
                            // A code of -1 also shows the server's "result" text as a long toast
                            // on the application context. The same failure callback as for the
                            // other codes follows.
                            if (result == -1) {
                                String error = ((JSONObject) object).getString("result");
                                ToastUtils.showToast(XDApplication.getGlobalContext(), error, Toast.LENGTH_LONG);
                                listener.parserCompleteFail(new Response(result));
                            } else {
                                listener.parserCompleteFail(new Response(result));
                            }
                        }
                    } catch (JSONException e) {
                        // Also reached when "response" is missing, or when "result" is missing for
                        // a -1 reply.
                        listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
                    }
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    public void mynoticesList(String page, String type, String updateTime, final DataParserComplete listener) {
        // Same parameters as noticesList. Only the endpoint differs (DataEd instead of data), and
        // both results go to noticesDataParser. The key is derived from the uid.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("page", page);
        params.put("type", type);
        params.put("uid", cParams.getUid());
        params.put("udate", updateTime);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        LogUtils.e("noticesList", getNoticelistpath() + params.toString());
        getMyNoticesList(params, listener);
    }

    public void noticesList(String page, String type, String updateTime, final DataParserComplete listener) {
        // Page, type and update time come from the caller, while code, uid and version come from
        // cParams. The update time is sent as "udate".
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("page", page);
        params.put("type", type);
        params.put("uid", cParams.getUid());
        params.put("udate", updateTime);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        LogUtils.e("noticesList", getNoticelistpath() + params.toString());
        getNoticesList(params, listener);
    }

    public void weekAndPeriod(final DataParserComplete listener) {
        // Here the key is derived from the school code, not from the uid as in the notice
        // requests.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("key", new KeyUtils().getKey(cParams.getCode()));
        params.put("version", cParams.getVersion());
        getWeekAndPeriod(params, listener);
    }

    public void termYear(final DataParserComplete listener) {
        // Same parameter set and key source as weekAndPeriod, sent to the term-year endpoint.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("key", new KeyUtils().getKey(cParams.getCode()));
        params.put("version", cParams.getVersion());
        getTermYear(params, listener);
    }

    public void getNoticeFile(String noticeID, final DataParserComplete listener) {
        // The key is derived from the uid, as in the notice lists. The log line computes the key a
        // second time just for output.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());

        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("msgid", noticeID);
        params.put("uid", cParams.getUid());
        params.put("version", cParams.getVersion());
        Log.e("NoticeFile","" + getDataFilepath() + "   code: " + cParams.getCode() + "  msgid:" + noticeID + " uid:" + cParams.getUid()
                + " key:" + new KeyUtils().getKey(cParams.getUid()) + "" + " version:" + cParams.getVersion());

        getNoticeFile(params, listener);
    }

    public void getDataGetMgUser(String msgid, final DataParserComplete listener) {
        // Same parameters and key as getNoticeFile. The reply goes to the user-list parser instead
        // of the file parser.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("msgid", msgid);
        params.put("uid", cParams.getUid());
        params.put("version", cParams.getVersion());
        dataGetMgUser(params, listener);
    }


    public void postFeekback(String sid, String name, String utype, String content,
                             String contact, String screen, final DataParserComplete listener) {
        // "vcode" and "version" both carry cParams.getVersion(), and "vos" carries the Android
        // release string. "dtype" is fixed at "1". The app key is derived from sid, and the
        // request goes to the common base URL through postFeedback.
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        params.put("name", name);
        params.put("utype", utype);
        params.put("dtype", "1");
        params.put("vcode", cParams.getVersion());
        params.put("contact", contact);
        params.put("vos", Build.VERSION.RELEASE);
        params.put("screen", screen);
        params.put("content", content);
        params.put("key", new AppKeyUtils().getAPPKey(sid));
        params.put("version", cParams.getVersion());
        LogUtils.e("postFeekback", getFeekbackpath() + params.toString());
        postFeedback(params, listener);
    }

    public void artcleColumn(final DataParserComplete listener) {
        // Sends only the version, with no key, to the home base URL.
        RequestParams params = new RequestParams();
        params.put("version", cParams.getVersion());
        LogUtils.e("artcleColumn", getArtcleColumnPath() + params.toString());
        getArtcleColumn(params, listener);
    }

    public void artcleList(String cid, String page, final DataParserComplete listener) {
        // The key is derived from the column id cid, which is also sent.
        RequestParams params = new RequestParams();
        params.put("cid", cid);
        params.put("page", page);
        params.put("key", new KeyUtils().getKey(cid));
        params.put("version", cParams.getVersion());
        LogUtils.e("artcleList", getArtcleListPath() + params.toString());
        getArtcleList(params, listener);
    }

    /**
     * The private senders from here down share one shape. A GET or POST goes through
     * JsonHttpRequestEngine, and a null or non-JSON result becomes network_error. A JSONObject is
     * handed to a parser, which calls the listener itself.
     */
    private void getMyNoticesList(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(getMyNoticelistpath(), params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    LogUtils.e("getNoticesListXX", new Gson().toJson(object));
                    CommonDataParser.noticesDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    private void getNoticesList(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(getNoticelistpath(), params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    CommonDataParser.noticesDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    private void getWeekAndPeriod(RequestParams params, final DataParserComplete listener) {
        // The body goes to the parser together with the static context and the current school
        // code.
        JsonHttpRequestEngine.httpGet(getWeekandperiodpath(), params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    CommonDataParser.weekAndPeriodDataParser(context, cParams.getCode(), (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * Builds the same WeekAndPeriod shape from the database for the current school code. It
     * delivers the result synchronously, without any network access.
     */
    private void getWeekAndPerodFromDB(final DataParserComplete listener) {
        ArrayList<Weeks> weeks = CommonPersistence.selectAllWeek(context, cParams.getCode());
        ArrayList<Period> periods = CommonPersistence.selectAllPeriod(context, cParams.getCode());
        WeekAndPeriod weekAndPeriod = new WeekAndPeriod(weeks, periods);
        listener.parserCompleteSuccess(weekAndPeriod);
    }

    private void getNoticeFile(RequestParams params, final DataParserComplete listener) {
        // The file parser receives rootPath as well as the body.
        JsonHttpRequestEngine.httpGet(getDataFilepath(), params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    Log.e("NoticeFile","" + "获得的数据: " + new Gson().toJson(object));
                    CommonDataParser.noticesDataGetMgFile((JSONObject) object, listener, getRootPath());
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    private void dataGetMgUser(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(getDataGetMgUserpath(), params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    LogUtils.e("dataGetMgUser", new Gson().toJson(object));
                    CommonDataParser.noticesDataGetMgUser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    private void getTermYear(RequestParams params, final DataParserComplete listener) {
        // The body goes to the parser with the context and the school code, as in
        // getWeekAndPeriod.
        JsonHttpRequestEngine.httpGet(getTermyearpath(), params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    CommonDataParser.termYearsDataParser(context, cParams.getCode(), (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * Database counterpart of getTermYear for the current code. Success is reported synchronously.
     */
    private void getTermYearFromDB(final DataParserComplete listener) {
        List<TermYear> termYears = CommonPersistence.selectAllTermYear(context, cParams.getCode());
        listener.parserCompleteSuccess(termYears);
    }

    private void getArtcleColumn(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(getArtcleColumnPath(), params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    CommonDataParser.artcleColumnDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    private void getArtcleList(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(getArtcleListPath(), params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    CommonDataParser.artcleListDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    private void postFeedback(RequestParams params, final DataParserComplete listener) {
        // Sent by POST, not GET. The reply goes to CommentDataParser's comment-result parser, not
        // to CommonDataParser.
        JsonHttpRequestEngine.httpPost(getFeekbackpath(), params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    CommentDataParser.postCommentResultDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    private void getUpdateApkDate(RequestParams params, final DataParserComplete listener) {
        // GET on the common base URL. The reply goes to the apk-update parser.
        JsonHttpRequestEngine.httpGet(apkUpdatePath(), params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (null != object && object instanceof JSONObject) {
                    CommonDataParser.apkUpdateDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    public String getMyNoticelistpath() {
        // The rootPath-based paths are rebuilt on each call from this instance's rootPath.
        return getRootPath() + "/other/message/DataEd?";
    }

    public String getNoticelistpath() {
        return getRootPath() + "/other/message/data?";
    }

    public String getDataGetMgUserpath() {
        // Built as rootPath plus "/" plus a segment with no leading slash, which gives the same
        // shape as the other rootPath paths.
        return getRootPath() + "/" + "Other/Message/DataGetMgUser?";
    }

    public String getDataFilepath() {
        return getRootPath() + "/" + "Other/Message/DataGetMgFile?";
    }


    public String getWeekandperiodpath() {
        return getRootPath() + "/other/weeksection/list?";
    }

    public String getTermyearpath() {
        return getRootPath() + "/other/year/list?";
    }

    public String getPwdProblempath() {
        // Same relative path as pwdProblemPath, but on rootPath instead of the data base URL.
        return getRootPath() + PASSWORD_PROBLEM_PATH;
    }

    public String getFeekbackpath() {
        // Common base URL plus the same segment held in FEEDBACK_PATH.
        return GlobalParameters.getInstance().getCommonDataURL() + "/version/support?";
    }

    public String getArtcleColumnPath() {
        return GlobalParameters.getInstance().getHomeURL() + "/article/column?";
    }

    public String getArtcleListPath() {
        return GlobalParameters.getInstance().getHomeURL() + "/article/list?";
    }

    public String getApprovalStatusPath() {
        // OA base plus the approval-status segment declared further down.
        return GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVALSTATUS_PATH;
    }

    public String getRootPath() {
        return rootPath;
    }


    /**
     * T is a type variable here, so the captured type is List<T>, not a list of a concrete class.
     * The argument t is not consulted.
     */
    private <T> Type getType(T t) {
        Type type = new TypeToken<List<T>>() {
        }.getType();
        return type;
    }

    /**
     * Reads "response", and parses only when it is 0: "result" is turned into text and
     * deserialized into clas. Any other code, a missing key or a Gson failure returns null, and
     * exceptions are printed. For example, {"response":0,"result":{...}} gives a filled object,
     * while {"response":1} gives null.
     */
    private <T> T getModel(Object object, Class<T> clas) {
        int respones;
        T t = null;
        if (null != object && object instanceof JSONObject) {
            try {
                respones = ((JSONObject) object).getInt("response");

                if (0 == respones) {
                    Gson gson = new Gson();
                    t = gson.fromJson(((JSONObject) object).get("result").toString(), clas);
                } else if (-1 == ((JSONObject) object).getInt("code") ||
                        -2 == ((JSONObject) object).getInt("code")) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }


    /**
     * Same as getModel, but for the envelope that uses "code" and "data". For example,
     * {"code":0,"data":{...}} yields the model, while {"code":-1} or a body without "code" yields
     * null.
     */
    private <T> T getModel2(Object object, Class<T> clas) {
        int respones;
        T t = null;
        if (null != object && object instanceof JSONObject) {
            try {
                respones = ((JSONObject) object).getInt("code");

                if (0 == respones) {
                    Gson gson = new Gson();
                    t = gson.fromJson(((JSONObject) object).get("data").toString(), clas);
                } else if (-1 == ((JSONObject) object).getInt("code") ||
                        -2 == ((JSONObject) object).getInt("code")) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }


    /**
     * T is erased, so the element class is taken from t at runtime, and the list elements come
     * back as instances of t's class.
     */
    private <T> List<T> getListModel(Object object, T t) {
        int respones;
        List<T> list = null;
        if (null != object && object instanceof JSONObject) {
            try {
                respones = ((JSONObject) object).getInt("response");

                if (0 == respones) {
                    // When t is a GradeModel this gives GradeModel[].class, so Gson gets a
                    // concrete array type even though T is erased.
                    Type type = Array.newInstance(t.getClass(), 0).getClass();
                    String ss = ((JSONObject) object).get("result").toString();

                    Gson gson = new Gson();
                    T[] array = gson.fromJson(ss, type);
                    // Copied into an ArrayList because Arrays.asList returns a fixed-size view, so
                    // callers can add and remove items.
                    list = new ArrayList<T>(Arrays.asList(array));
                } else if (-1 == ((JSONObject) object).getInt("code") ||
                        -2 == ((JSONObject) object).getInt("code")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private static final String APPROVAL_DETAIL_LOOK = "/spi/leavelook.html";
    private static final String APPROVAL_DETAIL = "/spi/leavecheck.html";

    /**
     * With isTaskIdNeeded, the check endpoint is used and taskId is added to the body. Otherwise
     * the look endpoint receives only bussnessId. The result is posted, not returned: a parsed
     * ApprovalDetailModel on the success tag, or an empty string on the fail tag. An exception
     * while building the request is only printed, and no event follows.
     */
    public void getApprovalDetail(long bussnessId, String taskId, boolean isTaskIdNeeded) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bussnessId", bussnessId);
            String path;
            if (isTaskIdNeeded) {
                path = APPROVAL_DETAIL;
                jsonObject.put("taskId", taskId);
            } else {
                path = APPROVAL_DETAIL_LOOK;
            }
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            // The login code travels as a header through headerMap, not in the JSON body.
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + path, par, headerMap, new RequestResponseComplete() {

                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        ApprovalDetailModel apModels = JsonOAHttpUtils.getModel(obj, ApprovalDetailModel.class);
                        if (apModels != null) {
                            LogUtils.d("ApprovalDetailModel", new Gson().toJson(apModels));
                            EventBusUtils.postEvent(apModels, "com.jbxx.net.TAG_HTTP_APPROVAL_DETAIL_SUCCESS");
                        } else {
                            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_DETAIL_FAIL");
                        }
                    } else {
                        EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_DETAIL_FAIL");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String APPPROVAL_SENDREPLY_PATH = "/spi/senddocumentreply.html";
    private static final String PUBLISHDATA_SENDREPLY_PATH = "/spi/recipientreply.html";

    public void senddocumentreply(long bussnessId, final String replycontent, String uid) {
        // The body holds bussnessId, replycontent and userid. On success the reply text itself is
        // posted. The success and fail tags are the same as sendreply's, so a subscriber cannot
        // tell the two requests apart by tag.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bussnessId", bussnessId);
            jsonObject.put("replycontent", replycontent);
            jsonObject.put("userid", uid);
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(getSendReplyPath(), par, headerMap, new RequestResponseComplete() {

                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        EventBusUtils.postEvent(replycontent, "TAG_HTTP_APPROVAL_SENDREPLY_SUCCESS");
                    } else {
                        EventBusUtils.postEvent("", "TAG_HTTP_APPROVAL_SENDREPLY_FAIL");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendreply(String dataid, final String content, String uid, FileDocumentModel[] file) {
        // Built as a Map and serialized with Gson, so the FileDocumentModel array becomes a JSON
        // array in the body. Empty or null content and a null file array are left out of the body
        // entirely. Success posts the content, which may itself be null or empty.
        Map<String, Object> jsonObject = new HashMap<String, Object>();
        try {
            jsonObject.put("dataid", dataid);
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            jsonObject.put("userid", uid);
            if (file != null) {
                jsonObject.put("file", file);
            }
            HttpEntity par = new StringEntity(new Gson().toJson(jsonObject), "utf-8");
            JsonHttpRequestEngine.postWithHeader(getSendPublishDataReplyPath(), par, headerMap, new RequestResponseComplete() {

                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        EventBusUtils.postEvent(content, "TAG_HTTP_APPROVAL_SENDREPLY_SUCCESS");
                    } else {
                        EventBusUtils.postEvent("", "TAG_HTTP_APPROVAL_SENDREPLY_FAIL");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OA base plus the document-reply segment, used by senddocumentreply.
     */
    private String getSendReplyPath() {
        return GlobalParameters.getInstance().getJbxxOAHttpPath() + APPPROVAL_SENDREPLY_PATH;
    }

    /**
     * OA base plus the recipient-reply segment, used by sendreply.
     */
    private String getSendPublishDataReplyPath() {
        return GlobalParameters.getInstance().getJbxxOAHttpPath() + PUBLISHDATA_SENDREPLY_PATH;
    }

    /**
     * Generic form of getApprovalDetail. The path goes through getJbxxUrlFullPath, so a bare name
     * such as "leavelook.html" becomes the OA base plus "/spi/leavelook.html", and a full OA URL
     * passes through unchanged. The reply is parsed into the caller's clazz. A null taskId is left
     * out of the body, and the same tags as getApprovalDetail are used.
     */
    public <M extends BaseApprovalDetailModel> void getApprovalDetailCommon(long bussnessId, String taskId, String path, final Class<M> clazz) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bussnessId", bussnessId);
            if (taskId != null) {
                jsonObject.put("taskId", taskId);
            }
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            LogUtils.e("BaseApprovalDetailModel", getJbxxUrlFullPath(path));
            JsonHttpRequestEngine.postWithHeader(getJbxxUrlFullPath(path), par, headerMap, new RequestResponseComplete() {

                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        M apModels = JsonOAHttpUtils.getModel(obj, clazz);
                        if (apModels != null) {
                            EventBusUtils.postEvent(apModels, "com.jbxx.net.TAG_HTTP_APPROVAL_DETAIL_SUCCESS");
                        } else {
                            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_DETAIL_FAIL");
                        }
                    } else {
                        EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_DETAIL_FAIL");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String APPROVAL_AGREE = "/spi/leavechecksave.html";

    public void doAgreeApproval(ApprovalAgreeModel apModel) {
        try {
            // The body is apModel.toString(), so that method must produce the JSON the endpoint
            // expects. A transport failure and a reply that JsonOAHttpUtils.isSuccess rejects both
            // post the agree fail tag. An exception while building the entity is only printed.
            HttpEntity par = new StringEntity(apModel.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVAL_AGREE, par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                if (JsonOAHttpUtils.isSuccess(obj)) {
                                    EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_AGREE_SUCCESS");
                                } else {
                                    EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_AGREE_FAIL");
                                }
                            } else {
                                EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_AGREE_FAIL");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doAgreeApprovalCommon(ApprovalAgreeModel apModel, String path) {
        // Same outcomes as doAgreeApproval, but on a path the caller chooses, with the two checks
        // folded into one condition. Here an exception while building the request also posts the
        // fail tag.
        try {
            LogUtils.e("dopost", new Gson().toJson(apModel));
            HttpEntity par = new StringEntity(apModel.toString(), "utf-8");
            LogUtils.e("dopost", getJbxxUrlFullPath(path));
            JsonHttpRequestEngine.postWithHeader(getJbxxUrlFullPath(path), par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus && JsonOAHttpUtils.isSuccess(obj)) {
                                EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_AGREE_SUCCESS");
                            } else {
                                EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_AGREE_FAIL");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_AGREE_FAIL");
        }
    }

    private static final String APPROVAL_CALL_OFF = "/spi/leavesave.html";

    public void doApprovalCallOff(ApprovalCallOffModel apModel) {
        // Posts the call-off model's toString() output to the fixed save path. Every branch shown,
        // including an exception while building the request, posts exactly one success or fail
        // event.
        try {
            HttpEntity par = new StringEntity(apModel.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVAL_CALL_OFF, par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                if (JsonOAHttpUtils.isSuccess(obj)) {
                                    EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_CALL_OFF_SUCCESS");
                                } else {
                                    EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_CALL_OFF_FAIL");
                                }
                            } else {
                                EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_CALL_OFF_FAIL");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_CALL_OFF_FAIL");
        }
    }

    private static final String APPROVAL_CALL_OFF_TYPE = "/spi/queryLeaveType.html";

    public void getApprovalCallOffType() {
        // Sends an empty JSON object and expects an array back. The event carries
        // ApprovalCallOffTypeModel[], not a List.
        try {
            HttpEntity par = new StringEntity("{}");
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVAL_CALL_OFF_TYPE, par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                ApprovalCallOffTypeModel[] strs = JsonOAHttpUtils.getModel(obj, ApprovalCallOffTypeModel[].class);
                                if (strs != null) {
                                    EventBusUtils.postEvent(strs, "com.jbxx.net.TAG_HTTP_APPROVAL_CALL_TYPE_SUCCESS");
                                } else {
                                    EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_CALL_TYPE_FAIL");
                                }
                            } else {
                                EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_CALL_TYPE_FAIL");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_CALL_TYPE_FAIL");
        }
    }

    private static final String APPROVAL_DOCUMENT_PERMISSION = "/spi/isoffice.html";

    public void getDocumentPermission() {
        // Sends an empty JSON body and posts the parsed permission model on success. Every branch,
        // including a build exception, posts one event.
        try {
            HttpEntity par = new StringEntity("{}");
            Log.e("logoa", GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVAL_DOCUMENT_PERMISSION);
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVAL_DOCUMENT_PERMISSION, par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                ApprovalDocumentPermissionModel models = JsonOAHttpUtils.getModel(obj, ApprovalDocumentPermissionModel.class);
                                if (models != null) {
                                    EventBusUtils.postEvent(models, "com.jbxx.net.TAG_APPROVAL_DOCUMENT_PERMISSION_SUCCESS");
                                } else {
                                    EventBusUtils.postEvent("", "com.jbxx.net.TAG_APPROVAL_DOCUMENT_PERMISSION_FAIL");
                                }
                            } else {
                                EventBusUtils.postEvent("", "com.jbxx.net.TAG_APPROVAL_DOCUMENT_PERMISSION_FAIL");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", "com.jbxx.net.TAG_APPROVAL_DOCUMENT_PERMISSION_FAIL");
        }
    }

    private static final String APPROVAL_MAINTAIN = "/spi/maintainsave.html";

    /**
     * Nothing is posted when the HTTP status is not success, so subscribers see no event in that
     * case. Some sibling save methods below behave the same way.
     */
    public void doApprovalMaintain(ApprovalMaintainModel model) {
        try {
            HttpEntity par = new StringEntity(model.toString(), "utf-8");
            // getJbxxUrlFullPath turns "maintainsave.html" into the OA base followed by
            // "/spi/maintainsave.html".
            JsonHttpRequestEngine.postWithHeader(getJbxxUrlFullPath("maintainsave.html"), par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                if (JsonOAHttpUtils.isSuccess(obj)) {
                                    EventBusUtils.postEvent("", "TAG_APPROVAL_MAINTAIN_SUCCESS");
                                } else {
                                    EventBusUtils.postEvent("", "TAG_APPROVAL_MAINTAIN_FAIL");
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", "TAG_APPROVAL_MAINTAIN_FAIL");
        }
    }

    private static final String APPROVAL_GETREPLYDETAIL_PATH = "/spi/getdocumentreplydetail.html";

    /**
     * The body carries bussnessId and userid. The reply envelope is read here directly, not
     * through JsonOAHttpUtils. A code of 0 counts as success, and "data" is then parsed into
     * ApprovalReplyModel.
     */
    public void getdocumentreplydetail(long bussnessId, String userid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bussnessId", bussnessId);
            jsonObject.put("userid", userid);
            LogUtils.e("tag,",jsonObject.toString());
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVAL_GETREPLYDETAIL_PATH, par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            // Starts as an empty model, so the fail events inside the success
                            // branch carry that empty object. A transport failure posts null
                            // instead, so subscribers to the fail tag must handle both.
                            ApprovalReplyModel models = new ApprovalReplyModel();
                            if (Response.ResponseStatus.success == resStatus) {
                                JSONObject json = (JSONObject) obj;

                                try {
                                if (json.getInt("code") == 0){
                                    JSONObject data = json.getJSONObject("data");
                                    models = new Gson().fromJson(data.toString(),ApprovalReplyModel.class);

                                    if (models != null) {
                                        EventBusUtils.postEvent(models, "TAG_HTTP_GETREPLYDETAIL_SUCCESS");
                                    } else {
                                        EventBusUtils.postEvent(models, "TAG_HTTP_GETREPLYDETAIL_FAIL");
                                    }
                                }else {
                                    EventBusUtils.postEvent(models, "TAG_HTTP_GETREPLYDETAIL_FAIL");
                                }} catch (Exception e) {
                                    e.printStackTrace();
                                    EventBusUtils.postEvent(models, "TAG_HTTP_GETREPLYDETAIL_FAIL");
                                }
                            }else {
                                EventBusUtils.postEvent(null, "TAG_HTTP_GETREPLYDETAIL_FAIL");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bussnessId goes into a String map, so it is serialized as a JSON string, whereas the other
     * detail requests put a long. A transport failure posts nothing. A null parse or a build
     * exception posts the fail tag.
     */
    public void getApprovalMaintainDetail(String bussnessId) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("bussnessId", bussnessId);
            HttpEntity par = new StringEntity(gson.toJson(map), "utf-8");
            JsonHttpRequestEngine.postWithHeader(getJbxxUrlFullPath("maintainlook.html"), par, headerMap, new RequestResponseComplete() {

                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        ApprovalMaintainDetailModel strs = JsonOAHttpUtils.getModel(obj, ApprovalMaintainDetailModel.class);
                        if (strs != null) {
                            EventBusUtils.postEvent(strs, "TAG_APPROVAL_MAINTAIN_DETAIL_SUCCESS");
                        } else {
                            EventBusUtils.postEvent("", "TAG_APPROVAL_MAINTAIN_DETAIL_FAIL");
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", "TAG_APPROVAL_MAINTAIN_DETAIL_FAIL");
        }
    }

    public void doApprovalClass(ApprovalClassModel model) {
        // Posts the model's toString() output to revisionsave.html under the OA "/spi/" path. The
        // class tags follow only when the transport succeeds. A build exception posts the fail
        // tag.
        try {
            HttpEntity par = new StringEntity(model.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(getJbxxUrlFullPath("revisionsave.html"), par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                if (JsonOAHttpUtils.isSuccess(obj)) {
                                    EventBusUtils.postEvent("", "TAG_APPROVAL_CLASS_SUCCESS");
                                } else {
                                    EventBusUtils.postEvent("", "TAG_APPROVAL_CLASS_FAIL");
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", "TAG_APPROVAL_CLASS_FAIL");
        }
    }

    public void doApprovalCar(ApprovalCarModel model) {
        // Vehicle save, with the same outcome rules as doApprovalClass but the car tags.
        try {
            HttpEntity par = new StringEntity(model.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(getJbxxUrlFullPath("vehiclesave.html"), par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                if (JsonOAHttpUtils.isSuccess(obj)) {
                                    EventBusUtils.postEvent("", "TAG_APPROVAL_CAR_SUCCESS");
                                } else {
                                    EventBusUtils.postEvent("", "TAG_APPROVAL_CAR_FAIL");
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", "TAG_APPROVAL_CAR_FAIL");
        }
    }


    /**
     * Generic save: the toString() output of any BaseModel is posted to path, which is resolved
     * through getJbxxUrlFullPath. The caller names both tags. Unlike the fixed-tag savers nearby,
     * a transport failure also posts tagFail, so exactly one of the two tags follows each branch.
     */
    public <M extends BaseModel> void doApprovalAddCommon(M m, String path, final String tagSuccess, final String tagFail) {
        try {
            HttpEntity par = new StringEntity(m.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(getJbxxUrlFullPath(path), par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                if (JsonOAHttpUtils.isSuccess(obj)) {
                                    EventBusUtils.postEvent("", tagSuccess);
                                } else {
                                    EventBusUtils.postEvent("", tagFail);
                                }
                            } else {
                                EventBusUtils.postEvent("", tagFail);
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", tagFail);
        }
    }

    public void doApprovalPurchase(ApprovalPurchaseModel model) {
        // Purchase save, with the same outcome rules as doApprovalClass: a transport failure posts
        // no purchase event.
        try {
            HttpEntity par = new StringEntity(model.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(getJbxxUrlFullPath("purchasesave.html"), par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                if (JsonOAHttpUtils.isSuccess(obj)) {
                                    EventBusUtils.postEvent("", "TAG_APPROVAL_PURCHASE_SUCCESS");
                                } else {
                                    EventBusUtils.postEvent("", "TAG_APPROVAL_PURCHASE_FAIL");
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", "TAG_APPROVAL_PURCHASE_FAIL");
        }
    }


    public void postJPushKey(String jpushKey) {
        // Sends the push key in a JSON body to the upload path. The outcome reaches no caller, and
        // exceptions are only printed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jpushkey", jpushKey);
            HttpEntity par = new StringEntity(jsonObject.toString());
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + JPUSH_UPLOAD, par, headerMap,
                    new RequestResponseComplete() {
                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {

                            if (Response.ResponseStatus.success == resStatus) {
                                if (JsonOAHttpUtils.isSuccess(obj)) {

                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String OA_MESSAGE = "/spi/work/waithandlenumber.html";

    public void getOAMessageNum() {
        // Sends an empty JSON body and parses the reply as a single Integer count. That Integer is
        // posted on success, or an empty string on failure. A build exception posts nothing.
        try {
            JSONObject jsonObject = new JSONObject();
            HttpEntity par = new StringEntity("{}");
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + OA_MESSAGE, par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                Integer number = JsonOAHttpUtils.getModel(obj, Integer.class);
                                if (number != null) {
                                    EventBusUtils.postEvent(number, "com.jbxx.net.TAG_OA_MESSAGE_NUM_SUCCESS");
                                } else {
                                    EventBusUtils.postEvent("", "com.jbxx.net.TAG_OA_MESSAGE_NUM_FAIL");
                                }

                            } else {
                                EventBusUtils.postEvent("", "com.jbxx.net.TAG_OA_MESSAGE_NUM_FAIL");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String APPPROVAL_FLOWSHOW_PIC_PATH = "/spi/workflowphotourl.html";

    /**
     * Parses the whole reply with Gson into AppFlowShowModel instead of going through
     * JsonOAHttpUtils. In this method a code of 0 leads to the fail tag. Any other code with a
     * non-empty photo URL posts that URL string on the success tag.
     */
    public void getFlowShowPic(int workflowtype) {
        LogUtils.d("FlowShowActivity", "baseurl: " + GlobalParameters.getInstance().getJbxxOAHttpPath() + APPPROVAL_FLOWSHOW_PIC_PATH);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("workflowtype", workflowtype);
            LogUtils.d("FlowShowActivity", jsonObject.toString());
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + APPPROVAL_FLOWSHOW_PIC_PATH,
                    par, headerMap, new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                // obj.toString() gives the JSON text of the reply, which Gson maps
                                // onto the model's fields.
                                AppFlowShowModel models = new Gson().fromJson(obj.toString(), AppFlowShowModel.class);
                                if (models.getCode() == 0) {
                                    // fail
                                    EventBusUtils.postEvent("", "TAG_HTTP_FLOWSHOW_PIC_FAIL");
                                } else {
                                    // models was already dereferenced above, so this null check
                                    // never fires. A null getData() posts the fail event.
                                    if (models != null && models.getData() != null && !TextUtils.isEmpty(models.getData().getPhotourl())) {
                                        EventBusUtils.postEvent(models.getData().getPhotourl(), "TAG_HTTP_FLOWSHOW_PIC_SUCCESS");
                                    } else {
                                        EventBusUtils.postEvent("", "TAG_HTTP_FLOWSHOW_PIC_FAIL");
                                    }
                                }
                            } else {
                                EventBusUtils.postEvent("", "TAG_HTTP_FLOWSHOW_PIC_FAIL");
                            }
                        }
                    });

        } catch (Exception e) {
            // A build exception here posts the fail tag without printing the stack trace.
            EventBusUtils.postEvent("", "TAG_HTTP_FLOWSHOW_PIC_FAIL");
        }
    }

    private static final String APPROVALSTATUS_PATH = "/spi/getapprovalStatus.html";

    /**
     * On code 0, posts an int array in a fixed order: isRedAtApprovaling, isRedAtAllApproval, then
     * isRedAtCopy. Subscribers read the array by position. A nonzero code, a missing field or a
     * transport failure posts no event at all.
     */
    public void getApprovalStatus(String userID) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userID);
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(getApprovalStatusPath(), par, headerMap,
                    new RequestResponseComplete() {
                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {

                            if (Response.ResponseStatus.success == resStatus) {
                                if (obj != null) {
                                    JSONObject models = (JSONObject) obj;
                                    if (models != null && models instanceof JSONObject) {
                                        try {
                                            if (models.getInt("code") == 0) {
                                                JSONObject data = models.getJSONObject("data");
                                                int isRedAtApprovaling = data.getInt("isRedAtApprovaling");
                                                int isRedAtAllApproval = data.getInt("isRedAtAllApproval");
                                                int isRedAtCopy = data.getInt("isRedAtCopy");
                                                int[] redpoint = {isRedAtApprovaling, isRedAtAllApproval, isRedAtCopy};
                                                EventBusUtils.postEvent(redpoint, "com.jbxx.net.TAG_APPROVALSTATUS_SUCCESS");
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } else {
                                LogUtils.e("tag", "获取数量失败");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉取阅知的数量
     */
    private static final String NOTICE_MESSAGE_NUMBER_PATH = "/Other/Message/GetNotReadNum?";

    public String getNoticeNumPath() {
        // rootPath plus the unread-count segment, used by getNoticeMessageNum.
        return getRootPath() + NOTICE_MESSAGE_NUMBER_PATH;
    }

    public void getNoticeMessageNum(String userID) {
        // GET on rootPath, with code from cParams and the key derived from the given user id. The
        // version is the literal "1.7.0", not cParams.getVersion(). Success posts the top-level
        // "num" value. A missing "num", a null result or a transport failure posts nothing.
        String code = cParams.getCode();
        String uid = userID;
        String key = new KeyUtils().getKey(uid);
        String version = "1.7.0";


        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("uid", uid);
        params.put("key", key);
        params.put("version", version);
        LogUtils.e("tag", new Gson().toJson(params));
        LogUtils.e("tag", "数目的地址: " + getNoticeNumPath());
        JsonHttpRequestEngine.httpGet(getNoticeNumPath(), params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (resultCode == Response.ResponseStatus.success) {
                    if (object != null) {
                        try {
                            JSONObject model = (JSONObject) object;
                            int number = model.getInt("num");
                            LogUtils.e("tag", "获取数量成功: " + new Gson().toJson(model) + "数量: " + number);
                            EventBusUtils.postEvent(number, "com.jbxx.net.TAG_NOTICE_MESSAGE_NUM_SUCCESS");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    LogUtils.e("tag", "获取数量失败");
                }

            }
        });
    }

    /**
     * 阅读消息
     */
    private static final String I_READ_NOTICE_PATH = "/Other/Message/UpdateMsgRead?";

    public String getIReaditPath() {
        // rootPath plus the mark-read segment, used by iReadit.
        return getRootPath() + I_READ_NOTICE_PATH;
    }


    public void iReadit(String noticeID, String userID) {
        // Marks one message read for the given user. Code and key are built as in
        // getNoticeMessageNum. Nothing is reported back, and both outcomes only write a log line.
        String code = cParams.getCode();
        final String uid = userID;
        final String msgid = noticeID;
        String key = new KeyUtils().getKey(uid);
        String version = "1.7.0";


        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("uid", uid);
        params.put("msgid", msgid);
        params.put("key", key);
        params.put("version", version);
        LogUtils.e("tag", new Gson().toJson(params));
        LogUtils.e("tag", "点击的地址: " + getIReaditPath());
        JsonHttpRequestEngine.httpGet(getIReaditPath(), params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (resultCode == Response.ResponseStatus.success) {
                    LogUtils.e("tag", "点击的地址:成功啦" + "  uid" + uid + " msgid: " + msgid);
                } else {
                    LogUtils.e("tag", "点击成功");
                }

            }
        });
    }

    private static final String ADD_MEAL_WEKK = "/spi/meal/addmeal";

    /**
     * The meal paths use the OA base, but requests to them go through httpPost or httpGet with
     * RequestParams, without headerMap.
     */
    private static String addmealPath() {
        return GlobalParameters.getInstance().getJbxxOAHttpPath() + ADD_MEAL_WEKK;
    }

    private static final String MEALGET_THISWEKK = "/spi/meal/getthisweek";

    private static String getthisweekPath() {
        return GlobalParameters.getInstance().getJbxxOAHttpPath() + MEALGET_THISWEKK;
    }

    public static void addmeal(String weekdate, String userID, String userName, final BookWeekBean.BookdataBean bookWeekBean,
                               final int normalcounts, final DataParserComplete listener) {
        // Count and meal type come from the bean, the date from weekdate, and the remark is empty.
        // The bean belongs to the caller and is changed only on failure. A success leaves it as it
        // is.
        RequestParams params = new RequestParams();
        params.put("count", bookWeekBean.getCount());
        params.put("mealtype", bookWeekBean.getMealtype());
        params.put("orderdate", weekdate);
        params.put("remark", "");
        params.put("userid", userID);
        params.put("username", userName);
        JsonHttpRequestEngine.httpPost(addmealPath(), params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (resultCode == Response.ResponseStatus.success) {
                    listener.parserCompleteSuccess("success");
                } else {
                    // 提交失败时恢复原来的数量
                    bookWeekBean.setCount(normalcounts);
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    public static void loadWeekBookList(String uid, String version, String loginName, int nextweek,
                                        final DataParserComplete listener) {
        // Booking list for a chosen week. nextweek is sent as given, and the login name goes as
        // the "_x_logincode_" query parameter. On success the body is cast to JSONObject and
        // handed to AcountDataParser.NewDataParser, which calls the listener.
        RequestParams params = new RequestParams();
        params.put("userid", uid);
        params.put("nextweek", nextweek);
        params.put("_x_logincode_", loginName);
        Log.i("next", getthisweekPath() + " " + params.toString() + " nextweek: " + nextweek);
        JsonHttpRequestEngine.httpGet(getthisweekPath(), params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (resultCode == Response.ResponseStatus.success) {
                    AcountDataParser.NewDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    public static void loadWeekBookListCount(String uid, String version, String loginName, int nextweek,
                                             final DataParserComplete listener) {
        // Same request as the nextweek overload, plus a fixed "count" of 3.
        RequestParams params = new RequestParams();
        params.put("userid", uid);
        params.put("nextweek", nextweek);
        params.put("count", 3);
        params.put("_x_logincode_", loginName);
        Log.i("next", getthisweekPath() + " " + params.toString() + " nextweek: " + nextweek);
        JsonHttpRequestEngine.httpGet(getthisweekPath(), params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (resultCode == Response.ResponseStatus.success) {
                    AcountDataParser.NewDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    public static void loadWeekBookList(String uid, String version, String loginName, final DataParserComplete listener) {
        // Overload without nextweek or count. The request and parsing are otherwise the same.
        RequestParams params = new RequestParams();
        params.put("userid", uid);
        params.put("_x_logincode_", loginName);
        Log.i("tag", getthisweekPath() + " " + params.toString());
        JsonHttpRequestEngine.httpGet(getthisweekPath(), params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (resultCode == Response.ResponseStatus.success) {
                    AcountDataParser.NewDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    private static final String FEEDBACK_PATH = "/version/support?";

    private static final String APPROVAL_PERSON_LIST = "/spi/findwfSel.html";
    private static final String APPROVAL_PERSON_GROUP_LIST = "/spi/findTeachers.html";
    private static final String APPROVAL_LIST_PATH = "/spi/work/waithandle.html";
    private static final String APPROVAL_LIST_COPYTO_PATH = "/spi/work/myread.html";
    private static final String APPROVAL_LIST_DONE_PATH = "/spi/work/finishedhandle.html";
    private static final String APPROVAL_LIST_PATH_MY = "/spi/work/handle.html";
    private static final String QUERYAlldata_LIST_PATH = "/spi/queryAlldata.html";
    private static final String MYPUBLISHDATA_LIST_PATH = "/spi/myPublishdata.html";


    public void queryAlldata(int pageindex) {
        // The page index goes out as "offset", and the reply parses to PublishDataModel[]. An
        // empty array still posts on the success tag. Only a null parse or a transport failure
        // posts the fail tag, and a build exception is only printed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", pageindex);
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            LogUtils.e("myq", GlobalParameters.getInstance().getJbxxOAHttpPath() + QUERYAlldata_LIST_PATH);
            LogUtils.e("myq", jsonObject.toString());
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + QUERYAlldata_LIST_PATH, par, headerMap, new RequestResponseComplete() {
                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        PublishDataModel[] lists = JsonOAHttpUtils.getModel(obj, PublishDataModel[].class);

                        if (lists != null) {
                            if (lists.length == 0) {
                            }
                            EventBusUtils.postEvent(lists, "com.jbxx.net.TAG_HTTP_queryAlldata_LIST_SUCCESS");
                        } else {
                            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_queryAlldata_LIST_FAIL");
                        }
                    } else {
                        EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_queryAlldata_LIST_FAIL");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myPublishdata(int pageindex) {
        // Same as queryAlldata, but on the my-publish path with its own tags.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", pageindex);
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            LogUtils.e("my", GlobalParameters.getInstance().getJbxxOAHttpPath() + MYPUBLISHDATA_LIST_PATH);
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + MYPUBLISHDATA_LIST_PATH, par, headerMap, new RequestResponseComplete() {
                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        PublishDataModel[] lists = JsonOAHttpUtils.getModel(obj, PublishDataModel[].class);

                        if (lists != null) {
                            if (lists.length == 0) {
                            }
                            EventBusUtils.postEvent(lists, "com.jbxx.net.TAG_HTTP_myPublishdata_LIST_SUCCESS");
                        } else {
                            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_myPublishdata_LIST_FAIL");
                        }
                    } else {
                        EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_myPublishdata_LIST_FAIL");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getApprovalList(int pageindex) {
        // Pending-approval list. The offset comes from pageindex, and ApprovalModel[] is posted on
        // the success tag, empty arrays included.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", pageindex);
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVAL_LIST_PATH, par, headerMap, new RequestResponseComplete() {
                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        ApprovalModel[] lists = JsonOAHttpUtils.getModel(obj, ApprovalModel[].class);

                        if (lists != null) {
                            if (lists.length == 0) {
                            }
                            EventBusUtils.postEvent(lists, "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_SUCCESS");
                        } else {
                            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_FAIL");
                        }

                    } else {
                        EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_FAIL");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getApprovalMyread(int pageindex, String flowid) {
        // Copy-to list. flowid is sent as "workflowtype" next to the offset, and the COPYTO
        // success and fail tags are used.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", pageindex);
            jsonObject.put("workflowtype", flowid);
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            LogUtils.e("app", new Gson().toJson(jsonObject));
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVAL_LIST_COPYTO_PATH, par, headerMap, new RequestResponseComplete() {
                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        ApprovalModel[] lists = JsonOAHttpUtils.getModel(obj, ApprovalModel[].class);
                        LogUtils.e("app", new Gson().toJson(obj));

                        if (lists != null) {
                            LogUtils.e("app", new Gson().toJson(lists));
                            if (lists.length == 0) {
                            }
                            LogUtils.e("app", new Gson().toJson(lists));
                            EventBusUtils.postEvent(lists, "com.jbxx.net.TAG_HTTP_APPROVAL_COPYTO_LIST_SUCCESS");
                        } else {
                            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_COPYTO_LIST_FAIL");
                        }

                    } else {
                        EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_COPYTO_LIST_FAIL");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getApprovalListDone(int pageindex, String flowid) {
        // Finished list, with the same body shape as getApprovalMyread and the DONE tags.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", pageindex);
            jsonObject.put("workflowtype", flowid);
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            LogUtils.e("app", new Gson().toJson(jsonObject));
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVAL_LIST_DONE_PATH, par, headerMap, new RequestResponseComplete() {
                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        ApprovalModel[] lists = JsonOAHttpUtils.getModel(obj, ApprovalModel[].class);

                        if (lists != null) {
                            if (lists.length == 0) {
                            }
                            EventBusUtils.postEvent(lists, "com.jbxx.net.TAG_HTTP_APPROVAL_DONE_LIST_SUCCESS");
                        } else {
                            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_DONE_LIST_FAIL");
                        }

                    } else {
                        EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_DONE_LIST_FAIL");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getApprovalListMy(int pageindex) {
        // My-handled list, with only an offset in the body and no workflow type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", pageindex);
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVAL_LIST_PATH_MY, par, headerMap, new RequestResponseComplete() {
                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        ApprovalModel[] lists = JsonOAHttpUtils.getModel(obj, ApprovalModel[].class);

                        if (lists != null) {
                            if (lists.length == 0) {
                            }
                            EventBusUtils.postEvent(lists, "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_MY_SUCCESS");
                        } else {
                            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_MY_FAIL");
                        }

                    } else {
                        EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_MY_FAIL");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getApprovalPersonGroup(String bussnessId) {
        // bussnessId is sent under "flowkey". The reply is parsed into an ApprovalPersonGroupModel
        // array and posted as it is.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("flowkey", bussnessId);
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVAL_PERSON_GROUP_LIST, par, headerMap, new RequestResponseComplete() {

                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        ApprovalPersonGroupModel[] groupModels = JsonOAHttpUtils.getModel(obj, ApprovalPersonGroupModel[].class);
                        if (groupModels != null) {
                            EventBusUtils.postEvent(groupModels, "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_GROUP_SUCCESS");
                        } else {
                            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_GROUP_FAIL");
                        }
                    } else {
                        EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_GROUP_FAIL");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getApprovalPerson(String bussnessId) {
        // Same "flowkey" body as getApprovalPersonGroup, sent to the person-list path and parsed
        // to ApprovalPersonListModel[].
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("flowkey", bussnessId);
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + APPROVAL_PERSON_LIST, par, headerMap, new RequestResponseComplete() {

                @Override
                public void response(Response.ResponseStatus resStatus, Object obj) {
                    if (Response.ResponseStatus.success == resStatus) {
                        ApprovalPersonListModel[] listModels = JsonOAHttpUtils.getModel(obj, ApprovalPersonListModel[].class);
                        if (listModels != null) {
                            EventBusUtils.postEvent(listModels, "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_SUCCESS");
                        } else {
                            EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_FAIL");
                        }
                    } else {
                        EventBusUtils.postEvent("", "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_FAIL");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doUploadFiles(ArrayList<FileUploadModel> fileLists) {
        // Wraps the list under "fileMessage" and serializes it with the shared Gson. The reply
        // parses to FileDocumentModel[], the same type sendreply accepts as its file argument.
        // Every branch posts one doc-file event.
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("fileMessage", fileLists);
            HttpEntity par = new StringEntity(gson.toJson(hashMap), "utf-8");
            LogUtils.e("dofile", getJbxxUrlFullPath("uploaddocument.html"));
            JsonHttpRequestEngine.postWithHeader(getJbxxUrlFullPath("uploaddocument.html"), par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                FileDocumentModel[] models = JsonOAHttpUtils.getModel(obj, FileDocumentModel[].class);
                                if (models != null) {
                                    EventBusUtils.postEvent(models, "TAG_DOC_FILE_SUCCESS");
                                } else {
                                    EventBusUtils.postEvent("", "TAG_DOC_FILE_FAIL");
                                }
                            } else {
                                EventBusUtils.postEvent("", "TAG_DOC_FILE_FAIL");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", "TAG_DOC_FILE_FAIL");
        }
    }

    public void doDataUpload(DataMsgModel dtModel) {
        // Data message save. A transport failure posts no event, while a rejected reply or a build
        // exception posts the fail tag.
        try {
            HttpEntity par = new StringEntity(dtModel.toString(), "utf-8");
            LogUtils.e("datafile", dtModel.toString());
            LogUtils.e("datafile", getJbxxUrlFullPath("dataMessagesave.html"));
            JsonHttpRequestEngine.postWithHeader(getJbxxUrlFullPath("dataMessagesave.html"), par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                if (JsonOAHttpUtils.isSuccess(obj)) {
                                    EventBusUtils.postEvent("", "TAG_DATA_DOCUMENT_SUCCESS");
                                } else {
                                    EventBusUtils.postEvent("", "TAG_DATA_DOCUMENT_FAIL");
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", "TAG_DATA_DOCUMENT_FAIL");
        }
    }

    public void doApprovalDocument(ApprovalDocumentModel docModel) {
        // Document save, with the same outcome rules as doDataUpload under the document tags.
        try {
            HttpEntity par = new StringEntity(docModel.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(getJbxxUrlFullPath("documentsave.html"), par, headerMap,
                    new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {
                                if (JsonOAHttpUtils.isSuccess(obj)) {
                                    EventBusUtils.postEvent("", "TAG_APPROVAL_DOCUMENT_SUCCESS");
                                } else {
                                    EventBusUtils.postEvent("", "TAG_APPROVAL_DOCUMENT_FAIL");
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.postEvent("", "TAG_APPROVAL_DOCUMENT_FAIL");
        }
    }

    /**
     * Returns null, and any path already containing the OA base, unchanged. Otherwise it returns
     * the OA base followed by "/spi/" and path. For example, "revisionsave.html" becomes the OA
     * base plus "/spi/revisionsave.html".
     */
    public static String getJbxxUrlFullPath(String path) {
        if (path != null && !path.contains(GlobalParameters.getInstance().getJbxxOAHttpPath())) {
            return GlobalParameters.getInstance().getJbxxOAHttpPath() + "/spi/".replace("/gmxx", "") + path;
        }
        return path;
    }

    /**
     * Turns a server-side relative file path into a URL on the OA base. Each backslash becomes a
     * forward slash (the regex "\\\\" matches one backslash), and a "/" is placed in front. For
     * example, "upload\doc\a.txt" becomes the base plus "/upload/doc/a.txt". Null, or a path
     * already containing the base, is returned unchanged.
     */
    public static String getJbxxFileFullPath(String path) {
        if (path != null && !path.contains(GlobalParameters.getInstance().getJbxxOAHttpPath())) {
            return GlobalParameters.getInstance().getJbxxOAHttpPath() + "/" + path.replaceAll("\\\\", "/");
        }
        return path;
    }

    /**
     * type 0 resolves serverPath against the OA base, and type 1 uses serverPath as given. Any
     * other type leaves the URL empty. The success event carries the saved path and the position
     * as strings.
     */
    public void doDownloadFile(String fileFolder, String fileName, String serverPath, Integer position, int type) {

        String imageUrl = "";
        switch (type) {
            case 0:
                imageUrl = getJbxxFileFullPath(serverPath);
                break;
            case 1:
                imageUrl = serverPath;
                break;
        }
        // On success the array holds fileFolder + fileName joined with no separator, so fileFolder
        // must already end with one. A null position appears as the string "null".
        JsonHttpRequestEngine.downloadAllFile(fileFolder, fileName, imageUrl, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resStatus, Object obj) {
                if (Response.ResponseStatus.success == resStatus) {
                    String[] ssResults = {fileFolder + fileName, String.valueOf(position)};
                    EventBusUtils.postEvent(ssResults, "TAG_DOWNLOAD_FILE_SUCCESS");
                } else {
                    // The fail event carries the Integer position itself, not a string.
                    EventBusUtils.postEvent(position, "TAG_DOWNLOAD_FILE_FAIL");
                }
            }
        });
    }

    public void getgrade(final DataParserComplete dataParserComplete) {
        // The key is derived from the uid, while code and version come from cParams. The log line
        // builds the same URL by hand, just for output.
        String code = cParams.getCode();
        String key = new KeyUtils().getKey(cParams.getUid());
        String version = cParams.getVersion();
        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("key", key);
        params.put("version", version);
        LogUtils.e("tag", GlobalParameters.getInstance().getDataURL() + "/other/common/getgrade?code=" + code + "&key=" + key
                + "&version=" + version);
        JsonHttpRequestEngine.httpGet(GlobalParameters.getInstance().getDataURL() + "/other/common/getgrade?", params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (resultCode == Response.ResponseStatus.success) {
                    // The list is null if "response" is not 0.
                    List<GradeModel> listModel = getListModel(object, new GradeModel());
                    LogUtils.e("tag", new Gson().toJson(listModel));
                    // Called whether or not the list was parsed, so on this path listeners receive
                    // either a list or null.
                    dataParserComplete.parserCompleteSuccess(listModel);
                } else if (dataParserComplete != null) {
                    dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    public void getclass(String gid, final DataParserComplete dataParserComplete) {
        // The key is derived from the school code, and gid is added to the query. The "result"
        // array is parsed with a TypeToken for List<ClassModel>. Any exception there, such as a
        // missing key, is reported as network_error rather than as a parse error.
        String code = cParams.getCode();
        String version = cParams.getVersion();
        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("gid", gid);
        params.put("key", new KeyUtils().getKey(code));
        params.put("version", version);
        LogUtils.e("tag", GlobalParameters.getInstance().getDataURL() + "/other/common/getclass?");
        JsonHttpRequestEngine.httpGet(GlobalParameters.getInstance().getDataURL() + "/other/common/getclass?", params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (resultCode == Response.ResponseStatus.success) {
                    JSONObject json = (JSONObject) object;
                    try {
                        JSONArray result = json.getJSONArray("result");
                        List<ClassModel> list = new Gson().fromJson(result.toString(), new TypeToken<List<ClassModel>>() {
                        }.getType());
                        dataParserComplete.parserCompleteSuccess(list);
                    } catch (Exception e) {
                        dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    }
                } else if (dataParserComplete != null) {
                    dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    private static final String dataMessagelook_PATH = "/spi/dataMessagelook.html";

    public void dataMessagelook(String dataId) {
        // The reply uses the "code"/"data" envelope, so getModel2 reads it instead of
        // JsonOAHttpUtils. Success posts the DataDetailModel. A null parse, an exception in the
        // callback or a transport failure posts the dataMessagelook fail tag.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dataId", dataId);
            LogUtils.d("dataMessagelook",jsonObject.toString());
            HttpEntity par = new StringEntity(jsonObject.toString(), "utf-8");
            JsonHttpRequestEngine.postWithHeader(GlobalParameters.getInstance().getJbxxOAHttpPath() + dataMessagelook_PATH,
                    par, headerMap, new RequestResponseComplete() {

                        @Override
                        public void response(Response.ResponseStatus resStatus, Object obj) {
                            if (Response.ResponseStatus.success == resStatus) {


                                try {
                                    DataDetailModel dataDetailModel = getModel2(obj, DataDetailModel.class);
                                    if (dataDetailModel != null) {
                                        EventBusUtils.postEvent(dataDetailModel, "TAG_HTTP_dataMessagelook_SUCCESS");
                                    } else {
                                        EventBusUtils.postEvent("", "TAG_HTTP_dataMessagelook_FAIL");
                                    }
                                }catch (Exception e){
                                    EventBusUtils.postEvent("", "TAG_HTTP_dataMessagelook_FAIL");
                                }
                            } else {
                                EventBusUtils.postEvent("", "TAG_HTTP_dataMessagelook_FAIL");
                            }
                        }
                    });

        } catch (Exception e) {
            EventBusUtils.postEvent("", "TAG_HTTP_FLOWSHOW_PIC_FAIL");
        }
    }

}
