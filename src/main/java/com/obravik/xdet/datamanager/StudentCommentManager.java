/*
 * Fetches the comments written about the student: studentComments builds the identity fields
 * (code, uid, a key derived from the uid, version) and getStudentComments sends them as a GET to
 * the configured path. A JSONObject reply goes, with the Context and the current uid, to
 * CommentDataParser, which is also given the caller's listener; any other reply is reported as
 * network_error.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.xdet.dataparser.CommentDataParser;
import com.obravik.xdet.dbmanager.CommentPersistence;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Response.ResponseError;
import com.obravik.xdet.entity.Response.ResponseStatus;
import com.obravik.xdet.entity.StudentComment;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.List;

import org.json.JSONObject;

public class StudentCommentManager {
	
	/**
	 * Endpoint for the comment list, fixed at construction.
	 */
	private String commentpath;
	
	/**
	 * Its getters are called on every request, so the current uid is used both in the request and
	 * for the parser.
	 */
	private CommonParams cParams;
	private Context context;
	
	/**
	 * 学生点评的接口
	 * @param context
	 * @param commentpath
	 * @param cParams
	 */
	public StudentCommentManager(Context context, String commentpath,
			CommonParams cParams){
		// References are stored as given with no null checks.
		this.context = context;
		this.commentpath = commentpath;
		this.cParams = cParams;
	}
	
	/**
	 * 学生点评
	 * @param listener
	 */
	public void studentComments(DataParserComplete listener) {
		// No page or filter parameter is sent; the call asks for the comment list with the
		// identity fields alone.
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		// The key is computed again from the uid on each call through a new KeyUtils instance.
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		getStudentComments(requestParams, listener);
	}
	
	private void getStudentComments(final RequestParams requestParams, 
			final DataParserComplete listener) {
		// The decision ignores resultCode and depends only on whether the reply is a JSONObject.
		JsonHttpRequestEngine.httpGet(commentpath, requestParams, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus resultCode, Object object) {
				if (null != object && object instanceof JSONObject) {
					// The uid is read from cParams again when the reply arrives, not captured when
					// the request was built.
					CommentDataParser.studentCommentsDataParser(context,
							cParams.getUid(), (JSONObject) object, listener);
				} else {
					// Covers null and every reply that is not a JSONObject, such as an array or a
					// plain string.
					listener.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void getStudentCommentFromDB(final DataParserComplete listener){
		List<StudentComment> studentComments = CommentPersistence.selectAllStudentComment(context, cParams.getUid());
		listener.parserCompleteSuccess(studentComments);
	}	
}
