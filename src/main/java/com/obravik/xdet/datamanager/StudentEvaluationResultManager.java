/*
 * Fetches a student's evaluation list, the subjects of one evaluation and the results for one
 * evaluation item from the server. Each public call builds a keyed parameter set from the shared
 * CommonParams and hands it to a private request method. That method issues an HTTP GET to its
 * configured path. In the callback, a JSONObject body goes to the matching
 * EvaluationStudentDataParser method with the listener, and anything else is reported to the
 * listener as a network error. The DataParserComplete listener is the only channel for results, so
 * callers wait on it rather than on a return value.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dataparser.EvaluationStudentDataParser;
import com.obravik.xdet.dbmanager.EvalStudentPersistence;
import com.obravik.xdet.dbmanager.MyEvaluationPersistence;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.EvaluationSubject;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.StudentEvaluationResult;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StudentEvaluationResultManager {
	/**
	 * Context, endpoint paths and common params are fixed at construction and shared by every
	 * request; cParams supplies uid, code and version on each call.
	 */
	private Context context;
	private String evaluationListPath;
	private String evaluationSubjectPath;
	private String evaluationResultPath;
	private CommonParams cParams;

	public StudentEvaluationResultManager(Context context, String evaluationListPath,
			String evaluationSubjectPath, String evaluationResultPath, CommonParams cParams) {
		this.context = context;
		this.evaluationListPath = evaluationListPath;
		this.evaluationSubjectPath = evaluationSubjectPath;
		this.evaluationResultPath = evaluationResultPath;
		this.cParams = cParams;
	}

	/**
	 * Requests the evaluation list for the current user; the key is computed from the uid on every
	 * call rather than stored.
	 */
	public void evaluationList(DataParserComplete listener) {
			RequestParams params = new RequestParams();
			params.put("uid", cParams.getUid());
			params.put("code", cParams.getCode());
			params.put("version", cParams.getVersion());
			params.put("key", new KeyUtils().getKey(cParams
					.getUid()));
			getEvaluationList(params, listener);
	}

	/**
	 * Requests the subjects of evaluation eid; besides the query params it builds idMap, so the
	 * parser receives the user id and eid along with the JSON response.
	 */
	public void evaluationSubject(String eid,
			DataParserComplete listener) {
			RequestParams params = new RequestParams();
			params.put("uid", cParams.getUid());
			params.put("code", cParams.getCode());
			params.put("eid", eid);
			params.put("key", new KeyUtils().getKey(cParams
					.getUid()));
			params.put("version", cParams.getVersion());
			LogUtils.e("evaluationSubject", evaluationSubjectPath
					+ params.toString());
			// idMap repeats the ids under parser-side keys: the uid goes in as "userid", not
			// "uid".
			HashMap<String,String> idMap = new HashMap<String,String>();
			idMap.put("userid", cParams.getUid());
			idMap.put("eid", eid);
			getEvaluationSubject(idMap,params, listener);
	}

	/**
	 * Requests results for evaluation eid and item tid; idMap carries userid, eid and tid, one key
	 * more than the subject request.
	 */
	public void evalutaionResult(String eid, String tid,
			DataParserComplete listener) {
			RequestParams params = new RequestParams();
			params.put("uid", cParams.getUid());
			params.put("code", cParams.getCode());
			params.put("eid", eid);
			params.put("tid", tid);
			params.put("key", new KeyUtils().getKey(cParams
					.getUid()));
			params.put("version", cParams.getVersion());
			LogUtils.e("", evaluationResultPath
					+ params.toString());
			HashMap<String,String> idMap = new HashMap<String,String>();
			idMap.put("userid", cParams.getUid());
			idMap.put("eid", eid);
			idMap.put("tid", tid);
			getEvaluationResult(idMap,params, listener);
	}

	/**
	 * The callback ignores resultCode and branches only on the type of object: any JSONObject is
	 * parsed, and anything else, null included, becomes network_error. listener is final so the
	 * anonymous callback can capture it.
	 */
	private void getEvaluationList(RequestParams params,
			final DataParserComplete listener) {
		JsonHttpRequestEngine.httpGet(evaluationListPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(Response.ResponseStatus resultCode,
							Object object) {
						if (object != null && object instanceof JSONObject) {
							EvaluationStudentDataParser
									.evaluationListDataParser(
											context,
											cParams.getUid(),
											(JSONObject) object, listener);
						} else {
							listener.parserCompleteFail(new Response(
									Response.ResponseError.network_error));
						}

					}
				});
	}

	/**
	 * Reads the stored evaluation list for the current uid and delivers it synchronously through
	 * parserCompleteSuccess; no network call is made.
	 */
	private void getEvalListFromDB(DataParserComplete listener) {
		List<Evaluation> ls = EvalStudentPersistence.selectAllEvalList(context,
				cParams.getUid());
		listener.parserCompleteSuccess(ls);
	}

	/**
	 * Same GET-and-parse pattern as getEvaluationList, but idMap rather than the bare uid is
	 * handed to the parser.
	 */
	private void getEvaluationSubject(final HashMap<String,String> idMap,
			RequestParams params, final DataParserComplete listener) {
		JsonHttpRequestEngine.httpGet(evaluationSubjectPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(Response.ResponseStatus resultCode,
							Object object) {
						if (object != null && object instanceof JSONObject) {
							EvaluationStudentDataParser
									.evaluationSubjectsDataParser(context,
											idMap, (JSONObject) object, listener);
						} else {
							listener.parserCompleteFail(new Response(
									Response.ResponseError.network_error));
						}

					}
				});
	}

	/**
	 * Synchronous DB counterpart of getEvaluationSubject, taking a map of the same shape.
	 */
	private void getEvalSubjectFromDB(HashMap<String,String> idMap,
			DataParserComplete listener) {
		List<EvaluationSubject> subjects = MyEvaluationPersistence
				.selectAllEvalSubject(context, idMap);
		listener.parserCompleteSuccess(subjects);
	}

	/**
	 * GET to evaluationResultPath; a JSONObject body goes to evaluationResultsDataParser with
	 * idMap, otherwise the listener gets network_error.
	 */
	private void getEvaluationResult(final HashMap<String,String> idMap,
			RequestParams params, final DataParserComplete listener) {
		JsonHttpRequestEngine.httpGet(evaluationResultPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(Response.ResponseStatus resultCode,
							Object object) {
						if (object != null && object instanceof JSONObject) {
							EvaluationStudentDataParser
									.evaluationResultsDataParser(context, idMap,
											(JSONObject) object, listener);
						} else {
							listener.parserCompleteFail(new Response(
									Response.ResponseError.network_error));
						}

					}
				});
	}

	/**
	 * Reads stored StudentEvaluationResult rows for idMap from MyEvaluationPersistence and passes
	 * them to the listener at once.
	 */
	private void getEvalSubjectResult(HashMap<String,String> idMap,  DataParserComplete listener) {
		List<StudentEvaluationResult> subjects = MyEvaluationPersistence.selectAllEvalSubjectResult(context, idMap);
		listener.parserCompleteSuccess(subjects);

	}
}
