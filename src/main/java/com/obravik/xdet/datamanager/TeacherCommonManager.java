/*
 * Fetches a teacher's taught classes and the students of one class over HTTP, using CommonParams
 * for code, uid and version and a KeyUtils key. Each public method builds RequestParams and passes
 * them to a private method. Its callback sends a JSONObject reply to TeacherCommonDataParser and
 * reports anything else to the listener as network_error. The student request also carries a
 * userid/tid map to the parser. Two private methods read the same kinds of lists from
 * CommonPersistence instead.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dataparser.TeacherCommonDataParser;
import com.obravik.xdet.dbmanager.CommonPersistence;
import com.obravik.xdet.entity.ClassStudent;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 授课老师 - 个人中心页面数据管理器
 */
public class TeacherCommonManager {

    /**
     * Passed to the parsers and to CommonPersistence along with the uid or lookup map.
     */
    private Context context;
    private CommonParams cParams;
    private String teachclassPath;//老师的授课班级地址
    private String classStudentPath;//班级学生地址

    public TeacherCommonManager(Context context,String teachclassPath,String classStudentPath, CommonParams cParams) {
        this.context = context;
        this.teachclassPath=teachclassPath;
        this.classStudentPath=classStudentPath;
        this.cParams = cParams;
    }

    /**
     * 获取老师授课班级列表
     *
     * @param listener
     */
    public void teachClassList(final DataParserComplete listener) {

        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        // Key is derived from the uid sent alongside it.
        params.put("key", (new KeyUtils()).getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());

        // 使用网络请求
        getTeachClassList(params, listener);
    }

    /**
     * 获取授课班级学生列表
     *
     * @param listener
     * @param tid
     */
    public void classStudents(String tid, final DataParserComplete listener) {

        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("tid", tid);
        // This key is derived from tid, and no uid parameter is sent; the uid travels only in the
        // map built below.
        params.put("key", (new KeyUtils()).getKey(tid));
        params.put("version", cParams.getVersion());

        LogUtils.e("classStudentspath", classStudentPath + params.toString());

        // Pairs the user with the class. The parser receives this map, and getClassStudentFromDB
        // passes the same shape to CommonPersistence.selectAllClassStudent.
        HashMap<String, String> temp = new HashMap<>();
        temp.put("userid", cParams.getUid());
        temp.put("tid", tid);
        getClassStudents(temp, params, listener);
    }

    private void getTeachClassList(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(teachclassPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                // resultCode is not consulted; any non-JSONObject reply, null included, becomes
                // network_error.
                if (object != null && object instanceof JSONObject) {
                    TeacherCommonDataParser.teachClassesDataParser(context, cParams.getUid(), (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * Reports the classes stored for the current uid as success on the calling thread, whatever
     * list comes back.
     */
    private void getTeachClassFromDB(DataParserComplete listener) {
        List<TeachClass> teachClasses = CommonPersistence.selectAllTeachClass(context, cParams.getUid());
        listener.parserCompleteSuccess(teachClasses);
    }

    private void getClassStudents(final HashMap<String, String> temp, RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(classStudentPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (object != null && object instanceof JSONObject) {
                    TeacherCommonDataParser.classStudentsDataParser(context, temp, (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }


    /**
     * Looks up students by the userid/tid map and reports the list as success with no failure
     * path.
     */
    private void getClassStudentFromDB(HashMap<String, String> temp, DataParserComplete listener) {
        List<ClassStudent> classStudents = CommonPersistence.selectAllClassStudent(context, temp);
        listener.parserCompleteSuccess(classStudents);
    }

}
