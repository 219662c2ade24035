/*
 * Fetches a class's attendance records page by page for a teacher. classAttenceRecords builds the
 * request from the class id, the page and the session values. getAttenceRecords sends it as a GET
 * to the URL given to the constructor and passes a JSONObject reply, with an idMap of 'userid' and
 * 'cid', to AttenceDataParser; anything else is reported as network_error. getAttenceHistoryFromDB
 * returns what AttenPersistence holds for the same idMap keys.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.xdet.dataparser.AttenceDataParser;
import com.obravik.xdet.dbmanager.AttenPersistence;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeacherAttence;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClassTeacherAttenceManager {

    private Context context;

    private String attenceRecordsPath;

    private CommonParams cParams;

    public ClassTeacherAttenceManager(Context context, String attenceRecordsPath,
                                      CommonParams commonParams) {
        this.context = context;

        this.attenceRecordsPath = attenceRecordsPath;

        this.cParams = commonParams;
    }

    /**
     * The page is sent as the string given. It is not put into idMap, so idMap identifies the user
     * and class but not the page.
     */
    public void classAttenceRecords(String cid, String page,
                                    final DataParserComplete listener) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("cid", cid);
        params.put("key", new KeyUtils().getKey(cid));
        params.put("page", page);
        params.put("version", cParams.getVersion());

        final HashMap<String, String> idMap = new HashMap<String, String>();
        idMap.put("userid", cParams.getUid());
        idMap.put("cid", cid);

        getAttenceRecords(idMap, params, listener);
    }

    private void getAttenceRecords(final HashMap<String, String> idMap,
                                   final RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(attenceRecordsPath, params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (object != null && object instanceof JSONObject) {
                    AttenceDataParser.classTeacherAttenceDataParser(context, idMap,
                            (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * Reads the stored history synchronously and passes the list, as returned, to the listener.
     */
    private void getAttenceHistoryFromDB(final HashMap<String, String> idMap,
                                         final DataParserComplete listener) {
        List<TeacherAttence> attences = AttenPersistence.selectAllClassAttenHistory(
                context, idMap);
        listener.parserCompleteSuccess(attences);
    }
}
