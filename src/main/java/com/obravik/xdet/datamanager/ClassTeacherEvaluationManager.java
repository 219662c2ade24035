/*
 * Fetches a user's evaluation list, and the classes of one evaluation, from two server endpoints.
 * Each JSON reply goes to EvaluationStudentDataParser, which reports to the caller's
 * DataParserComplete. Public methods build the request parameters from the shared CommonParams,
 * and private helpers run the GET and route the reply. A reply that is null or not a JSONObject is
 * reported to the listener as a network_error failure instead.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dataparser.EvaluationStudentDataParser;
import com.obravik.xdet.dbmanager.ClassEvalStudentPersistence;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.EvaluationClass;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClassTeacherEvaluationManager {
	
	@SuppressWarnings("unused")
	private static final String TAG = ClassTeacherMarkManager.class.getName();

	/**
	 * Endpoint for the evaluation list request, filled from the constructor's second argument.
	 */
	private String studentEvaluationListPath;

	private CommonParams cParams;

	private Context context;

	/**
	 * Endpoint for the classes of one evaluation, filled from the constructor argument named
	 * acompanyclassesPath.
	 */
	private String evaluationClassListPath;

	public ClassTeacherEvaluationManager(Context context,
			String studentEvaluationListPath, String acompanyclassesPath,
			CommonParams cParams) {
		this.context = context;
		this.studentEvaluationListPath = studentEvaluationListPath;
		this.evaluationClassListPath = acompanyclassesPath;
		this.cParams = cParams;
	}

	/**
	 * Sends uid, code, key and version for the current user. The key is derived by KeyUtils from
	 * that same uid, so the two must stay paired. The result reaches the caller only through
	 * parserListener, once the request completes.
	 */
	public void evaluationList(DataParserComplete parserListener) {
		RequestParams params = new RequestParams();
		params.put("uid", cParams.getUid());
		params.put("code", cParams.getCode());
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version",cParams.getVersion());
		getEvaluationList(params,parserListener);
	}

	public void evaluationClasses(String eid,DataParserComplete parserListener) {
		RequestParams params = new RequestParams();
		params.put("uid", cParams.getUid());
		params.put("code", cParams.getCode());
		params.put("eid", eid);
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version",cParams.getVersion());
		LogUtils.e("evaluationClasses", params.toString());
		// The id map travels to the parser with the reply. It holds the uid under "userid" and the
		// evaluation id under "eid", while the request itself names the uid "uid".
		final HashMap<String,String> idMap = new HashMap<String, String>();
		idMap.put("userid", cParams.getUid());
		idMap.put("eid", eid);
		getEvaluationClasses(idMap,params,parserListener);
	}

	private void getEvaluationList(final RequestParams params,final DataParserComplete parserListener) {
		JsonHttpRequestEngine.httpGet(studentEvaluationListPath, params, new RequestResponseComplete() {
					@Override
					public void response(Response.ResponseStatus status,Object object) {
						// The status argument is not consulted, so success depends only on
						// receiving a JSONObject. Anything else, including null, becomes a
						// network_error failure, and the parser never sees a non-JSON reply.
						if (object != null && object instanceof JSONObject) {
							JSONObject responseJson = (JSONObject) object;
							// The parser receives the bare uid rather than an id map, since the
							// list request carries no other id.
							EvaluationStudentDataParser.classEvaluationListDataParser(context, cParams.getUid(), responseJson, parserListener);
						} else {
							parserListener.parserCompleteFail(new Response(Response.ResponseError.network_error));
						}
					}
					
				});
	}

	private void getEvalListFromDB(final DataParserComplete parserListener) {
		
		List<Evaluation> evaluationList = ClassEvalStudentPersistence
				.selectAllEvalList(context, cParams.getUid());
		parserListener.parserCompleteSuccess(evaluationList);
	}

	private void getEvaluationClasses(final HashMap<String,String> idMap, final RequestParams params,final DataParserComplete parserListener) {
		JsonHttpRequestEngine.httpGet(evaluationClassListPath, params, new RequestResponseComplete() {
			@Override
			public void response(Response.ResponseStatus status,Object object) {
				if (object != null && object instanceof JSONObject) {
					JSONObject responseJson = (JSONObject) object;
					EvaluationStudentDataParser.classEvaluationClassesDataParser(context, idMap, responseJson,parserListener);
				} else {
					parserListener.parserCompleteFail(new Response(Response.ResponseError.network_error));
				}
			}
			
		});
	}

	private void getEvalClassFromDB(HashMap<String,String> idMap,
			final DataParserComplete parserListener) {
		List<EvaluationClass> evalClassList = ClassEvalStudentPersistence.selectAllEvalClass(context, idMap);
		parserListener.parserCompleteSuccess(evalClassList);
	}
}
