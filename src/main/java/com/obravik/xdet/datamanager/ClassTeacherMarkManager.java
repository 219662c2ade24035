/*
 * Loads three things for a class teacher, each from its own server endpoint: the exam list of a
 * school year, the subjects of one exam in one class, and the marks for one subject. Every JSON
 * reply is passed, together with an id map, to MarkDataParser, which reports to the caller's
 * DataParserComplete. Each public method builds both the request parameters and the id map, then
 * calls a private helper that runs the GET. A reply that is null or not a JSONObject is reported
 * as a network_error failure.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.xdet.dataparser.MarkDataParser;
import com.obravik.xdet.dbmanager.ClassPerPersistence;
import com.obravik.xdet.dbmanager.ClassTeachMarkPersistence;
import com.obravik.xdet.entity.ClassTeachExam;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.ExamSubject;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Teachmark;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClassTeacherMarkManager {

	@SuppressWarnings("unused")
	private static final String TAG = ClassTeacherMarkManager.class.getName();

	/**
	 * Supplies code, uid and version to every request; the values are read from it on each call.
	 */
	private CommonParams cParams;

	private String classExamListPath;

	private String classExamSubjectPath;

	private String classExamMarkPath;

	private Context context;

	public ClassTeacherMarkManager(Context context, String classExamListPath,
			String classExamSubjectPath, String classExamMarkPath,
			CommonParams cParams) {
		this.context = context;
		this.classExamListPath = classExamListPath;
		this.classExamSubjectPath = classExamSubjectPath;
		this.classExamMarkPath = classExamMarkPath;
		this.cParams = cParams;
	}

	/**
	 * The year id is sent as "yid". The key here comes from the uid, unlike the subject and mark
	 * requests, whose keys come from cid or sid.
	 */
	public void classExamList(String yearId,DataParserComplete parserListener) {
		RequestParams params = new RequestParams();
		params.put("code",cParams.getCode());
		params.put("uid", cParams.getUid());
		params.put("yid", yearId);
		params.put("key",new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		// The id map holds the uid under "userid" plus the year id, and travels to the parser
		// together with the reply.
		final HashMap<String,String> idMap = new HashMap<String, String>();
		idMap.put("userid", cParams.getUid());
		idMap.put("yid", yearId);
		getClassExamList(idMap,params,parserListener);		
	}

	/**
	 * This request sends no uid, and its key is derived from cid. For example, two users with the
	 * same school code and version who ask for the same eid and cid send identical parameters;
	 * only their id maps differ by "userid".
	 */
	public void classExamSubject(String eid,String cid,DataParserComplete parserListener) {
		RequestParams params = new RequestParams();
		params.put("code",cParams.getCode());
		params.put("cid", cid);
		params.put("eid", eid);
		params.put("key", new KeyUtils().getKey(cid));
		params.put("version", cParams.getVersion());
		final HashMap<String,String> idMap = new HashMap<String, String>();
		idMap.put("userid", cParams.getUid());
		idMap.put("eid", eid);
		idMap.put("cid", cid);
		getClassExamSubject(idMap,params,parserListener);
	}

	/**
	 * Sends code, cid, eid, sid and version, with the key derived from sid. The uid goes only into
	 * the id map, under "userid", next to cid, eid and sid.
	 */
	public void classExamMark(String eid,String cid,String sid,DataParserComplete parserListener) {
		RequestParams params = new RequestParams();
		params.put("code",cParams.getCode());
		params.put("cid", cid);
		params.put("eid", eid);
		params.put("sid", sid);
		params.put("key", new KeyUtils().getKey(sid));
		params.put("version", cParams.getVersion());
		final HashMap<String,String> idMap = new HashMap<String, String>();
		idMap.put("userid", cParams.getUid());
		idMap.put("cid", cid);
		idMap.put("eid", eid);
		idMap.put("sid", sid);
		getClassExamMark(idMap,params,parserListener);
	}

	private void getClassExamList(final HashMap<String,String> idMap,RequestParams params, final DataParserComplete parserListener) {
		JsonHttpRequestEngine.httpGet(classExamListPath, params, new RequestResponseComplete() {
					@Override
					public void response(Response.ResponseStatus status,Object object) {
						// Only a JSONObject reply reaches the parser. Null or any other type,
						// whatever the status, is reported as network_error.
						if (object != null && object instanceof JSONObject) {
							JSONObject responseJson = (JSONObject) object;
							// The id map built in classExamList is captured by this anonymous
							// callback, which is why the parameter is declared final.
							MarkDataParser.classExamDataParser(context, idMap, responseJson, parserListener);
						} else {
							parserListener.parserCompleteFail(new Response(Response.ResponseError.network_error));
						}
					}
					
				});
	}

	private void getClassExamListFromDB(HashMap<String,String> idMap,DataParserComplete parserListener) {
		List<ClassTeachExam> classExamList = ClassPerPersistence.selectAllClassExam(context, idMap);
		parserListener.parserCompleteSuccess(classExamList);
	}

	private void getClassExamSubject(final HashMap<String,String> idMap,RequestParams params,final DataParserComplete parserListener) {
		JsonHttpRequestEngine.httpGet(classExamSubjectPath, params, new RequestResponseComplete() {
					@Override
					public void response(Response.ResponseStatus status,Object object) {
						if (object != null && object instanceof JSONObject) {
							JSONObject responseJson = (JSONObject) object;
							// Same routing as the exam list, but with the subject parser and the
							// userid/eid/cid id map.
							MarkDataParser.classExamSubjectDataParser(context, idMap, responseJson, parserListener);
						} else {
							parserListener.parserCompleteFail(new Response(Response.ResponseError.network_error));
						}
					}
					
				});
	}

	private void getClassExamSubjectFromDB(HashMap<String,String> idMap, DataParserComplete parserListener) {
		List<ExamSubject> classExamSubject = ClassPerPersistence.selectAllClassExamSubject(context, idMap);
		parserListener.parserCompleteSuccess(classExamSubject);
	}

	private void getClassExamMark(final HashMap<String,String> idMap, RequestParams params,final DataParserComplete parserListener) {
		JsonHttpRequestEngine.httpGet(classExamMarkPath, params, new RequestResponseComplete() {
					@Override
					public void response(Response.ResponseStatus status,Object object) {
						if (object != null && object instanceof JSONObject) {
							JSONObject responseJson = (JSONObject) object;
							// Marks are parsed using the four-entry id map built in classExamMark.
							MarkDataParser.classTeachmarksDataParser(context, idMap,responseJson,parserListener);
						} else {
							parserListener.parserCompleteFail(new Response(Response.ResponseError.network_error));
						}
					}
					
				});
	}

	private void getExamMarkFromDB(HashMap<String,String> idMap,DataParserComplete parserListener) {
		List<Teachmark> examMark = ClassTeachMarkPersistence.selectAllTeachMark(context, idMap);
		parserListener.parserCompleteSuccess(examMark);
	}

}
