/*
 * Drives a student's evaluation of teachers: it lists evaluations, lists the teachers in one
 * evaluation, fetches the option items for one teacher and posts the chosen option with a comment.
 * Each public method builds request params from CommonParams plus its ids and passes them to a
 * private method that sends one request to its path. Reads use JsonHttpRequestEngine.httpGet and
 * the submission uses httpPost. In every callback, a JSONObject body is handed to the matching
 * EvaluationTeacherDataParser method with the listener, and any other response is reported as
 * network_error.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dataparser.EvaluationTeacherDataParser;
import com.obravik.xdet.dbmanager.EvalTeacherPersistence;
import com.obravik.xdet.dbmanager.EvaluationPersistence;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.EvaluateTeacher;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.EvaluationOption;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StudentEvaluationTeacherManager {
	
	/**
	 * Paths are injected by the caller; each public method uses exactly one of them.
	 */
	private Context context;
	private String evluationListPath;
	private String evluationTeachersPath;
	private String evluationOptionPath;
	private String postEvluationPath;
	private CommonParams cParams;
	
	
	public StudentEvaluationTeacherManager(Context context,String evluationListPath,String evluationTeachersPath,String evluationOptionPath,String postEvluationPath,CommonParams cParams){
		this.context = context;
		this.evluationListPath = evluationListPath;
		this.evluationTeachersPath = evluationTeachersPath;
		this.evluationOptionPath = evluationOptionPath;
		this.postEvluationPath = postEvluationPath;
		this.cParams = cParams;
	}
	
	/**
	 * Requests the list of evaluations for the current user; code, uid, key and version are the
	 * base params repeated in every request here.
	 */
	public void evaluationList(DataParserComplete listener) {
			RequestParams params = new RequestParams();
			params.put("code", cParams.getCode());
			params.put("uid", cParams.getUid());
			params.put("key", new KeyUtils().getKey(cParams.getUid()));
			params.put("version", cParams.getVersion());
			getEvluationList(params, listener);

	}
	
	/**
	 * aid identifies the evaluation; it is sent as "aid" but stored in idMap under "eid", the key
	 * the parser receives.
	 */
	public void evaluationTeachers(String aid,DataParserComplete listener){
			RequestParams params = new RequestParams();
			params.put("code", cParams.getCode());
			params.put("uid", cParams.getUid());
			params.put("aid", aid);
			params.put("key", new KeyUtils().getKey(cParams.getUid()));
			params.put("version", cParams.getVersion());
			HashMap<String,String> idMap = new HashMap<String,String>();
			idMap.put("userid", cParams.getUid());
			idMap.put("eid", aid);
			getEvaluationTeacherList(idMap,params, listener);
	}
	
	/**
	 * Here "uid" is the caller-supplied argument, while the current user goes out as "sid"; the
	 * key is still derived from the current user's uid. Example: with current user 7 and argument
	 * uid 42, the request carries uid=42 and sid=7, and idMap holds userid=7 and uid=42.
	 */
	public void evaluationOptions(String aid,String gid,String uid,String tid,DataParserComplete listener){
			RequestParams params = new RequestParams();
			params.put("code", cParams.getCode());
			params.put("uid", uid);
			params.put("aid", aid);
			params.put("gid", gid);
			params.put("tid", tid);
			params.put("sid", cParams.getUid());
			params.put("key", new KeyUtils().getKey(cParams.getUid()));
			params.put("version", cParams.getVersion());
			LogUtils.e("evaluationOptions", evluationOptionPath + params.toString());
			HashMap<String,String> idMap = new HashMap<String,String>();
			idMap.put("userid", cParams.getUid());
			idMap.put("eid", aid);
			idMap.put("gid", gid);
			idMap.put("uid", uid);
			idMap.put("tid", tid);
			getEvaluationOptionList(idMap,params, listener);
	}
	
	/**
	 * Argument order is aid, gid, tid, uid, unlike evaluationOptions, which takes uid before tid,
	 * so calls must not be copied between the two unchanged. The selection is sent as "option" and
	 * the free text as "content"; no idMap is built, because the post parser gets only the JSON.
	 */
	public void postEvaluationOptions(String aid,String gid,String tid,String uid,String result,String content,
			DataParserComplete listener){
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("uid", uid);
		params.put("aid", aid);
		params.put("gid", gid);
		params.put("tid", tid);
		params.put("sid", cParams.getUid());
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("option", result);
		params.put("content", content);
		params.put("version", cParams.getVersion());
		postEvaluationResult(params, listener);
	}
	
	
	/**
	 * GET to the list path; a JSONObject body is parsed with the current uid, and anything else,
	 * null included, fails with network_error regardless of resultCode.
	 */
	private void getEvluationList(RequestParams params,final DataParserComplete listener){
		JsonHttpRequestEngine.httpGet(evluationListPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(Response.ResponseStatus resultCode,
							Object object) {
						if (object != null && object instanceof JSONObject) {
							EvaluationTeacherDataParser.evaluationListDataParser(context,cParams.getUid(),
									(JSONObject) object, listener);
						} else {
							listener.parserCompleteFail(new Response(
									Response.ResponseError.network_error));
						}

					}
				});
	}
	
	/**
	 * Synchronous read of stored evaluations for the current uid from EvaluationPersistence,
	 * delivered as a success.
	 */
	private void getEvalListFromDB(DataParserComplete listener) {
		List<Evaluation> ls = EvaluationPersistence.selectAllEvalList(context,cParams.getUid());
		listener.parserCompleteSuccess(ls);
	}
	
	/**
	 * Teachers for one evaluation; the parser receives userid and eid in idMap along with the
	 * response.
	 */
	private void getEvaluationTeacherList(final HashMap<String,String> idMap,
			RequestParams params, final DataParserComplete listener) {
		JsonHttpRequestEngine.httpGet(evluationTeachersPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(Response.ResponseStatus resultCode,
							Object object) {
						if (object != null && object instanceof JSONObject) {
							EvaluationTeacherDataParser.evaluateTeachersDataParser(context,idMap,(JSONObject)object, listener);
						} else {
							listener.parserCompleteFail(new Response(
									Response.ResponseError.network_error));
						}

					}
				});
	}
	
	/**
	 * Stored teachers for the idMap ids, returned through the listener at once.
	 */
	private void getEvalTeacherFromDB(HashMap<String,String> idMap, DataParserComplete listener){
		List<EvaluateTeacher> teachers = EvalTeacherPersistence.selectAllEvalTeacher(context, idMap);
		listener.parserCompleteSuccess(teachers);
	}
	
	
	/**
	 * Same pattern for option items, with the fuller idMap of userid, eid, gid, uid and tid.
	 */
	private void getEvaluationOptionList(final HashMap<String,String> idMap, RequestParams params,final DataParserComplete listener) {
		JsonHttpRequestEngine.httpGet(evluationOptionPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(Response.ResponseStatus resultCode,
							Object object) {
						if (object != null && object instanceof JSONObject) {
							EvaluationTeacherDataParser.evaluationOptionsDataParser(context,idMap,(JSONObject)object, listener);
						} else {
							listener.parserCompleteFail(new Response(
									Response.ResponseError.network_error));
						}

					}
				});
	}
	
	/**
	 * Stored options matching idMap, delivered synchronously.
	 */
	private void getEvalTeacherOptionFromDB(HashMap<String,String> idMap, DataParserComplete listener){
		List<EvaluationOption> options = EvalTeacherPersistence.selectEvalOption(context, idMap);
		listener.parserCompleteSuccess(options);
	}

	/**
	 * Submission uses POST rather than GET; the JSONObject reply goes to
	 * postEvaluateTeacherResult, and a missing or non-JSON reply is reported as network_error.
	 */
	private void postEvaluationResult(RequestParams params, final DataParserComplete listener) {
		JsonHttpRequestEngine.httpPost(postEvluationPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(Response.ResponseStatus resultCode,
							Object object) {
						if (object != null && object instanceof JSONObject) {
							EvaluationTeacherDataParser.postEvaluateTeacherResult((JSONObject)object, listener);
						} else {
							listener.parserCompleteFail(new Response(
									Response.ResponseError.network_error));
						}

					}
				});
	}
}
