/*
 * Loads the classes the teacher teaches and the students of one class. Each public method builds
 * RequestParams from the CommonParams session values and hands them to a private helper that
 * issues a GET to a URL given to the constructor. A JSONObject body goes to
 * TeacherCommonDataParser together with the Context and either the uid or an idMap of 'userid' and
 * 'cid'. Anything else is reported as a network_error Response. Two further private helpers return
 * the same kinds of data from CommonPersistence and ClassTeacherCommonPersistence instead of the
 * network.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.xdet.dataparser.TeacherCommonDataParser;
import com.obravik.xdet.dbmanager.ClassTeacherCommonPersistence;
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

public class ClassTeacherCommonManager {

    private Context context;

    private CommonParams cParams;

    private String teachclassPath;

    private String classStudentPath;

    public ClassTeacherCommonManager(Context context, String teachclassPath,
                                     String classStudentPath, CommonParams cParams) {
        this.context = context;

        this.teachclassPath = teachclassPath;
        this.classStudentPath = classStudentPath;

        this.cParams = cParams;
    }

    /**
     * The class list belongs to one teacher, so the uid parameter and the key both come from the
     * session uid.
     */
    public void teachClassList(final DataParserComplete listener) {

        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());

        getTeachClassList(params, listener);
    }

    /**
     * Here the key is derived from the class id, and the teacher's uid travels only in idMap, for
     * the parser.
     */
    public void classStudents(String cid, final DataParserComplete listener) {
        RequestParams params = new RequestParams();

        params.put("code", cParams.getCode());
        params.put("cid", cid);
        params.put("key", new KeyUtils().getKey(cid));
        params.put("version", cParams.getVersion());

        final HashMap<String, String> idMap = new HashMap<String, String>();
        idMap.put("userid", cParams.getUid());
        idMap.put("cid", cid);

        getClassStudents(idMap, params, listener);
    }

    private void getTeachClassList(final RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(teachclassPath, params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                // The parser gets the session uid directly rather than an idMap, since the class
                // list depends on the teacher alone.
                if (object != null && object instanceof JSONObject) {
                    TeacherCommonDataParser.teachClassesDataParser(context, cParams.getUid(),
                            (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * Returns the stored class list for the session uid through the listener, before this method
     * returns.
     */
    private void getTeachClassesFromDB(final DataParserComplete listener) {
        List<TeachClass> classes = CommonPersistence.selectAllTeachClass(context, cParams.getUid());
        listener.parserCompleteSuccess(classes);
    }


    private void getClassStudents(final HashMap<String, String> idMap,
                                  final RequestParams params, final DataParserComplete listener) {

        JsonHttpRequestEngine.httpGet(classStudentPath, params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                // Only a JSONObject body reaches the parser, with idMap; resultCode is not
                // consulted.
                if (object != null && object instanceof JSONObject) {
                    TeacherCommonDataParser.classTeacherStudentsDataParser(context, idMap,
                            (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * Reads the stored students for idMap's 'userid' and 'cid' and passes the list to the listener
     * synchronously.
     */
    private void getClassTeacherStudentFrom(final HashMap<String, String> idMap,
                                            final DataParserComplete listener) {
        List<ClassStudent> students = ClassTeacherCommonPersistence.selectAllClassStudent(
                context, idMap);
        listener.parserCompleteSuccess(students);
    }
}
