/*
 * Sends a teacher's attendance requests and hands the replies back through a DataParserComplete
 * listener. The requests cover today's timetable, today's status, the attendance options, a
 * roll-call submission, attendance records and the grade list. Each public method fills a
 * RequestParams from the shared CommonParams (code, version and usually uid) plus a KeyUtils key,
 * then calls a private method that issues the GET or POST. Each callback passes a JSONObject reply
 * to an AttenceDataParser method, or parses it inline, and otherwise reports a network_error
 * Response. All methods return void, so results reach the caller only through the listener.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.GlobalParameters;
import com.obravik.xdet.dataparser.AttenceDataParser;
import com.obravik.xdet.dbmanager.AttenPersistence;
import com.obravik.xdet.entity.Attence;
import com.obravik.xdet.entity.AttenceOption;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.GradeModel;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeacherAttence;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授课老师 - 作息本
 */
public class TeacherAttenceManager {

    /**
     * Passed on to the parsers and to AttenPersistence, which need it for options, record parsing
     * and local history.
     */
    private Context context;
    /**
     * Supplies the code, uid and version sent with the requests; the uid also keys the locally
     * stored attendance history.
     */
    private CommonParams cParams;
    /**
     * These endpoint URLs come from the caller and are each used whole as one private method's
     * request URL. The grade/class timetable and the filtered record query ignore them and build
     * URLs from the data root instead.
     */
    private String attenceTBPath;//今日作息时间表
    private String attenceStatusPath;//今日作息状态
    private String attenceOptPath;//作息选项
    private String postAttencePath;//提交作息状态
    private String attenceRercodPath;//作息记录
    private String gradepath;//年级网址

    /**
     * Stores the context, paths and shared parameters exactly as given; nothing is checked or
     * fetched here.
     */
    public TeacherAttenceManager(Context context,String attenceTBPath,
                                 String attenceStatusPath, String attenceOptPath, String postAttencePath, String attenceRercodPath,String gradepath, CommonParams cParams) {
        this.context = context;
        this.attenceTBPath = attenceTBPath;
        this.attenceStatusPath = attenceStatusPath;
        this.attenceOptPath = attenceOptPath;
        this.postAttencePath = postAttencePath;
        this.attenceRercodPath = attenceRercodPath;
        this.gradepath=gradepath;
        this.cParams = cParams;
    }

    /**
     * 今日作息时间表
     *
     * @param date
     * @param listener
     */
    public void todayAttenceTimetable(String date, final DataParserComplete listener) {

        // Timetable for the current user only; the reply goes to the same parser as the
        // grade/class variant below.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("date", date);
        // Key is derived from the uid, the same value sent as the uid parameter.
        params.put("key", (new KeyUtils()).getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());

        LogUtils.e("todayAttenceTimetable", attenceTBPath + params.toString());

        // 使用网络请求
        getTodayAttenceTimetable(params, listener);
    }

    /**
     * 今日作息时间表
     *
     * @param date
     * @param gid
     * @param cid
     * @param listener
     */
    public void todayAttenceTimetable(String date, String gid, String cid,final DataParserComplete listener) {

        // Adds gid and cid, and sends to the fixed getalldate endpoint under getDataRootPath()
        // rather than to attenceTBPath.
        RequestParams params = new RequestParams();
        params.put("cid",cid);
        params.put("code", cParams.getCode());
        params.put("date", date);
        params.put("gid", gid);
        params.put("key", (new KeyUtils()).getKey(cParams.getUid()));
        params.put("uid", cParams.getUid());
        params.put("version", cParams.getVersion());

        LogUtils.e("todayAttenceTimetable", attenceTBPath + params.toString());

        // 使用网络请求
        getTodayAttenceTimetable2(params, listener);
    }
    /**
     * Only getTodayAttenceTimetable2 builds its URL from here, so overriding this moves that
     * request alone; the record query reads GlobalParameters directly.
     */
    protected String getDataRootPath() {
        return GlobalParameters.getInstance().getDataURL();
    }

    private void getTodayAttenceTimetable2(RequestParams params, final DataParserComplete listener) {
        // Uses the same parser as getTodayAttenceTimetable, so both timetable variants deliver the
        // same result shape to the listener.
        JsonHttpRequestEngine.httpGet(getDataRootPath()+"/teacher/attendance/getalldate?", params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                // resultCode is not consulted; any reply that is not a JSONObject, null included,
                // is reported as network_error.
                if (object != null && object instanceof JSONObject) {
                    AttenceDataParser.todayAttenceTBDataParser(
                        (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * 今日作息状态
     *
     * @param tid
     * @param pid
     * @param date
     */
    public void todayAttenceStatus(String tid, String pid, String date, final DataParserComplete listener) {

        // No uid is sent with this request; the teacher id, pid and date identify the status being
        // asked for.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("tid", tid);
        params.put("pid", pid);
        params.put("date", date);
        // Unlike most requests here, the key is derived from pid, not from the uid.
        params.put("key", (new KeyUtils()).getKey(pid));
        params.put("version", cParams.getVersion());

        getTodayAttenceStatus(params, listener);
    }

    /**
     * 请求作息选项
     *
     * @param listener
     */
    public void attenceOptions(final DataParserComplete listener) {
        // Sends no uid, so the key is derived from the school code instead.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("key", (new KeyUtils()).getKey(cParams.getCode()));
        params.put("version", cParams.getVersion());
        // 使用网络请求
        getAttenceOptions(params, listener);
    }

    /**
     * 提交点名
     *
     * @param yid
     * @param oid
     * @param pid
     * @param tid
     * @param sid
     * @param cid
     * @param date
     * @param listener
     */
    public void postAttence(String yid, String oid, String pid, String tid, String sid, String cid, String date, final DataParserComplete listener) {
        // Submits one roll-call entry; every id is forwarded as given, and the request goes out as
        // a POST to postAttencePath.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("key", (new KeyUtils()).getKey(cParams.getUid()));
        params.put("uid", cParams.getUid());
        params.put("pid", pid);
        params.put("tid", tid);
        params.put("sid", sid);
        params.put("oid", oid);
        params.put("cid", cid);
        params.put("yid", yid);
        params.put("date", date);
        params.put("version", cParams.getVersion());

        LogUtils.e("postAttence", postAttencePath + params.toString());

        postAttenceStatus(params, listener);
    }
    /**
     * Sends the one-argument timetable request to the caller-supplied attenceTBPath.
     */
    private void getTodayAttenceTimetable(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(attenceTBPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (object != null && object instanceof JSONObject) {
                    AttenceDataParser.todayAttenceTBDataParser(
                            (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * Sends the status request; a JSONObject reply goes to todayAttenceStatusDataParser, anything
     * else to network_error.
     */
    private void getTodayAttenceStatus(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(attenceStatusPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (object != null && object instanceof JSONObject) {
                    AttenceDataParser.todayAttenceStatusDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * This parser alone among the GET callbacks here also receives the context.
     */
    private void getAttenceOptions(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(attenceOptPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (object != null && object instanceof JSONObject) {
                    AttenceDataParser.attenceOptionsDataParser(context, (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * 获取考勤选项
     *
     * @param listener
     */
    private void getAttenOptionFromDB(DataParserComplete listener) {
        // Reads the options kept by AttenPersistence and reports them as success on the calling
        // thread, whatever list is returned; this path has no failure case.
        List<AttenceOption> attenceOptions = AttenPersistence.selectAllAttenOption(context);
        listener.parserCompleteSuccess(attenceOptions);
    }

    private void postAttenceStatus(RequestParams params, final DataParserComplete listener) {
        // The one POST in this class; the reply handling otherwise matches the GET callbacks.
        JsonHttpRequestEngine.httpPost(postAttencePath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (object != null && object instanceof JSONObject) {
                    AttenceDataParser.postAttenceDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }


    /**
     * Parses attendance records inline instead of through AttenceDataParser, and writes each
     * record to local history as it goes.
     */
    private void getAttenceRecrods(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(attenceRercodPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (object != null && object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject)object;
                    try {
                        LogUtils.e("code",jsonObject.toString());
                        // The numeric "response" field is mapped with
                        // Response.ResponseStatus.valueOf. Any code other than success reaches the
                        // listener as a Response built from that code.
                        int response = jsonObject.getInt("response");
                        if (Response.ResponseStatus.valueOf(response) == Response.ResponseStatus.success) {
                            ArrayList<Attence> records = new ArrayList<>();
                            // Every record must carry all eight fields. A missing one throws
                            // JSONException, and the listener gets json_error with none of the
                            // parsed records, but records already inserted into local history stay
                            // there.
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject commentObject = jsonArray.getJSONObject(i);
                                String id = commentObject.getString("id");
                                String tname = commentObject.getString("tname");
                                String sname = commentObject.getString("sname");
                                String sid = commentObject.getString("sid");
                                String pname = commentObject.getString("pname");
                                String date = commentObject.getString("date");
                                String status = commentObject.getString("status");
                                int no = commentObject.getInt("no");
                                // The constructor's argument order (id, status, date, pname, no,
                                // sname, tname, sid) differs from the order the fields are read
                                // above.
                                TeacherAttence attence = new TeacherAttence(id, status, date, pname,no, sname, tname,sid);
                                // Each record is stored under the current uid before it joins the
                                // list, so getAttenceHistoryFromDB can later return it.
                                AttenPersistence.insetTeachAttenHistory(context,cParams.getUid(),attence);
                                records.add(attence);
                            }
                            listener.parserCompleteSuccess(records);
                        } else {
                            listener.parserCompleteFail(new Response(response));
                        }
                    } catch (JSONException e) {
                        LogUtils.e("commentedStudentsDataParser", e.toString());
                        listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
                    }
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }


    /**
     * 获取作息记录
     *
     * @param listener
     */
    private void getAttenceHistoryFromDB(DataParserComplete listener) {
        // Returns the history that getAttenceRecrods stored for the current uid, reported as
        // success with no failure path.
        List<TeacherAttence> attenceHistory = AttenPersistence.selectAllTeachAttenHistory(context,cParams.getUid());
        listener.parserCompleteSuccess(attenceHistory);
    }

    /**
     * 获取作息记录
     *
     * @param listener
     */
    public void attenceRecords(String currpage, String gid, String cid, String date, final DataParserComplete listener) {
        // TextUtils.isEmpty treats null and "" alike, so a gid, cid or date that is null or empty
        // is left out of the request entirely.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        if (!TextUtils.isEmpty(gid)) {
            params.put("gid", "" + gid);
        }
        if (!TextUtils.isEmpty(cid)) {
            params.put("cid", "" + cid);
        }
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
        }
        // page is always sent. "" + currpage turns a null currpage into the text "null".
        params.put("page", "" + currpage);
        params.put("key", (new KeyUtils()).getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());

        // The logged URL is assembled by hand and includes cid, gid and date even when they were
        // left out of params.
        LogUtils.e("rec",GlobalParameters.getInstance().getDataURL() + "/teacher/Attendance/SelectAllData?code=" + cParams.getCode() + "&uid=" + cParams.getUid() + "&cid=" + cid +"&gid=" + gid + "&page=" + currpage + "&date=" + date+"&key=" +(new KeyUtils()).getKey(cParams.getUid()) + "&version=" + cParams.getVersion()) ;
        // 使用网络请求
        getSchoolAttenceRecrods(params, listener);
    }

    /**
     * 获取作息记录
     * @param currpage
     * @param listener
     */
    public void attenceRecords(String currpage, final DataParserComplete listener) {
        // This unfiltered variant goes to attenceRercodPath through getAttenceRecrods, which
        // caches each record locally. The filtered variant hands its reply to
        // teacherAttenceDataParser instead.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("key", (new KeyUtils()).getKey(cParams.getUid()));
        // currpage is put as given here, without the "" + conversion used in the filtered variant.
        params.put("page", currpage);
        params.put("version", cParams.getVersion());

        // 使用网络请求
        LogUtils.e("tag", "my:  " + attenceRercodPath + "code=" + cParams.getCode() + "&uid=" + cParams.getUid() + "&key=" + (new KeyUtils()).getKey(cParams.getUid()) + "&page=" + currpage + "&version=" + cParams.getVersion());
        getAttenceRecrods(params, listener);
    }




    /**
     * Fetches the grade list; the key is derived from the code, and uid appears only in the log
     * line, not in params.
     */
    public void getgrade(DataParserComplete listener){
        String code = cParams.getCode();
        String key = (new KeyUtils()).getKey(code);
        String version = cParams.getVersion();

        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("key", key);
        params.put("version", version);
        LogUtils.e("tag", "school: " + gradepath + "code=" + code + "&key=" + key + "&version=" + version+ "&uid=" + cParams.getUid());
        JsonHttpRequestEngine.httpGet(gradepath,params,new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object result) {
                // Branches on resultCode rather than on the reply's type, then reads the "result"
                // array from the reply as a JSONObject.
                if(resultCode == Response.ResponseStatus.success){
                    JSONObject object1= (JSONObject) result;
                    try {
                        JSONArray jsonArray1=object1.getJSONArray("result");
                        // The anonymous TypeToken subclass keeps the List<GradeModel> element
                        // type, so Gson builds GradeModel objects from the "result" array.
                        List<GradeModel> listModel=new Gson().fromJson(jsonArray1.toString(),new TypeToken<List<GradeModel>>(){}.getType());
                        listener.parserCompleteSuccess(listModel);
                    } catch (JSONException e) {
                        // A missing or malformed "result" array is reported as network_error here,
                        // not json_error.
                        listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    }
                }else {
                    if (listener != null) {
                        listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    }
                }
            }
        });

    }

    /**
     * Returns null unless the response is a JSONObject whose "response" field is 0; in that case
     * "result" is deserialized with Gson. Any exception is printed and null is returned.
     */
    private <T> List<T> getListModel(Object response,T object) {
        List<T> listModel = null;
        if (response != null && response instanceof JSONObject) {
            try {
                int responsecode = ((JSONObject) response).getInt("response");
                if (responsecode == 0) {
                    String resultJson = ((JSONObject) response).get("result").toString();
                    Gson gson = new Gson();
                    listModel = gson.fromJson(resultJson, this.<T>getType(object));
                } else if (-1 == ((JSONObject) response).getInt("code") || -2 == ((JSONObject) response).getInt("code")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listModel;
    }

    /**
     * Builds the Type through an anonymous TypeToken subclass; the object argument is not read.
     */
    private <T> Type getType(T object){
        return new TypeToken<List<T>>() {}.getType();
    }



    /**
     * Sends to the fixed SelectAllData endpoint under the data root. It needs both a success
     * resultCode and a JSONObject reply, and either missing gives network_error. The parser also
     * receives the context and uid.
     */
    private void getSchoolAttenceRecrods(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(GlobalParameters.getInstance().getDataURL() + "/teacher/Attendance/SelectAllData?", params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object result) {
                if (resultCode == Response.ResponseStatus.success) {
                    if (result != null && result instanceof JSONObject) {
                        AttenceDataParser.teacherAttenceDataParser(context,cParams.getUid(),(JSONObject)result, listener);
                    } else {
                        listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    }
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

}
