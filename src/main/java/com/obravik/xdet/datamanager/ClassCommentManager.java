/*
 * Fetches and posts class comments over HTTP for the logged-in teacher: the list of commented
 * students, one student's detailed comments, and a new comment. The endpoint URLs come whole from
 * the constructor, and the session code, uid and version come from the CommonParams passed there
 * too. Each public method fills RequestParams and, for the two reads, an idMap keyed 'userid',
 * 'cid', 'yid' (plus 'uid' for details). A private helper then issues the request. A JSONObject
 * body goes to CommentDataParser, and anything else becomes a network_error Response. Two other
 * private helpers read the same kinds of data from CommentPersistence using an idMap.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dataparser.CommentDataParser;
import com.obravik.xdet.dbmanager.CommentPersistence;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.DetailComment;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClassCommentManager {

    private Context context;

    private CommonParams cParams;

    /**
     * Full endpoint URLs, used exactly as given, with no base URL prepended.
     */
    private String commentedPath;

    private String commentDetailPath;

    private String postCommentPath;

    public ClassCommentManager(Context context, String commentedPath,
                               String commentDetailPath, String postComentPath, CommonParams cParams) {
        this.context = context;

        this.commentedPath = commentedPath;
        this.commentDetailPath = commentDetailPath;
        this.postCommentPath = postComentPath;
        this.cParams = cParams;

    }

    /**
     * The key is derived from the class id, not the user. idMap holds the logged-in uid under
     * 'userid' and is handed unchanged to the parser along with the response.
     */
    public void commentedStudents(String cid, String yid, final DataParserComplete listener) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("cid", cid);
        params.put("yid", yid);
        params.put("key", new KeyUtils().getKey(cid));
        params.put("version", cParams.getVersion());
        final HashMap<String, String> idMap = new HashMap<String, String>();
        idMap.put("userid", cParams.getUid());
        idMap.put("cid", cid);
        idMap.put("yid", yid);

        getCommentedStudentList(idMap, params, listener);
    }

    /**
     * Two different uids are involved: the key and the 'uid' parameter use the student uid passed
     * in, while 'userid' in idMap is the logged-in user from CommonParams.
     */
    public void studentDetailComment(String cid, String yid, String uid,
                                     final DataParserComplete listener) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("cid", cid);
        params.put("key", new KeyUtils().getKey(uid));
        params.put("yid", yid);
        params.put("uid", uid);
        params.put("version", cParams.getVersion());
        LogUtils.e("commentedStudents", commentedPath + params.toString());
        final HashMap<String, String> idMap = new HashMap<String, String>();
        idMap.put("userid", cParams.getUid());
        idMap.put("cid", cid);
        idMap.put("yid", yid);
        idMap.put("uid", uid);

        getCommentDetail(idMap, params, listener);
    }

    /**
     * The key is derived from sid, and the comment's author is sent as 'uid' from the session. No
     * idMap is built, because postCommentResultDataParser takes none.
     */
    public void postComment(String cid, String yid, String sid, String comment,
                            final DataParserComplete listener) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("cid", cid);
        params.put("key", new KeyUtils().getKey(sid));
        params.put("yid", yid);
        params.put("sid", sid);
        params.put("content", comment);
        params.put("uid", cParams.getUid());
        params.put("version", cParams.getVersion());
        LogUtils.e("postComment", postCommentPath + params.toString());

        postStudentComment(params, listener);
    }


    private void getCommentedStudentList(final HashMap<String, String> idMap, final RequestParams params,
                                         final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(commentedPath, params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                // resultCode is not checked, so a JSON body with any status is still parsed; only
                // a null or non-JSON body is reported as network_error.
                if (object != null && object instanceof JSONObject) {
                    CommentDataParser.commentedStudentsDataParser(context, idMap,
                            (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * Reads the stored commented-student list for the same idMap keys the network request uses,
     * and returns it through the listener before this method returns.
     */
    private void getEndCommentStudentFromDB(final HashMap<String, String> idMap,
                                            final DataParserComplete listener) {
        List<String> commentstu = CommentPersistence.selectAllCommentStudent(context, idMap);
        listener.parserCompleteSuccess(commentstu);
    }

    private void getCommentDetail(final HashMap<String, String> idMap,
                                  RequestParams params,
                                  final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(commentDetailPath, params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                // The same rule applies as for the list: any JSONObject body is parsed with idMap
                // and Context, and everything else becomes network_error.
                if (object != null && object instanceof JSONObject) {
                    CommentDataParser.detailCommentDataParser(context, idMap,
                            (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    private void getCommentDetailFromDB(final HashMap<String, String> idMap,
                                        final DataParserComplete listener) {
        // Returns the stored detail for idMap synchronously; whatever CommentPersistence gives
        // back is passed on as-is.
        DetailComment detailComments = CommentPersistence.selectAllCommentDetalis(context, idMap);
        listener.parserCompleteSuccess(detailComments);
    }

    private void postStudentComment(RequestParams params,
                                    final DataParserComplete listener) {
        // The request is a POST, unlike the two reads. The parser gets no Context or idMap, only
        // the reply body.
        JsonHttpRequestEngine.httpPost(postCommentPath, params, new RequestResponseComplete() {

            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (object != null && object instanceof JSONObject) {
                    CommentDataParser.postCommentResultDataParser((JSONObject) object,
                            listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }
}
