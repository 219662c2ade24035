/*
 * Loads a student's exam list and the marks of one exam from the server. Each public method
 * assembles code, uid, key and version from CommonParams, with the mark request adding the exam
 * id, and delegates to a private method that issues an HTTP GET. The callback hands a JSONObject
 * body to the matching MarkDataParser method with the listener, and reports network_error for
 * anything else. Private DB readers return stored exams or marks through the same listener
 * synchronously.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.xdet.dataparser.MarkDataParser;
import com.obravik.xdet.dbmanager.ExamPersistence;
import com.obravik.xdet.dbmanager.MarkPersistence;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Exam;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.SubjectMark;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StudentMarkManager {
	private static final String TAG = TimeTableManager.class.getName();
	
	/**
	 * Set once in the constructor and read by every request.
	 */
	private Context context;
	private String examListPath;
	private String examMarkPath;
	private CommonParams cParams;
	
	public StudentMarkManager(Context cxt,String elPath,String emPath,CommonParams cp){
		context = cxt;
		examListPath = elPath;
		examMarkPath = emPath;
		cParams = cp;
	}
	
	
	public void examList(DataParserComplete listener){
			RequestParams params = new RequestParams();
			params.put("code", cParams.getCode());
			params.put("uid", cParams.getUid());
			params.put("key", new KeyUtils().getKey(cParams.getUid()));
			params.put("version", cParams.getVersion());
			getExamListFromServer(params, listener);
	}
	
	/**
	 * eid selects the exam; idMap passes userid and eid to the parser together with the response.
	 */
	public void examMark(String eid,DataParserComplete listener){
			RequestParams params = new RequestParams();
			params.put("code", cParams.getCode());
			params.put("uid", cParams.getUid());
			params.put("eid", eid);
			params.put("key", new KeyUtils().getKey(cParams.getUid()));
			params.put("version", cParams.getVersion());
			HashMap<String,String> idMap = new HashMap<String,String>();
			idMap.put("userid", cParams.getUid());
			idMap.put("eid",eid);
			getExamMarkFromServer(idMap,params, listener);
	}

	/**
	 * Only the object's type decides the branch: a JSONObject is parsed with the current uid,
	 * while null or any other type fails with network_error, whatever resultCode says.
	 */
	private void getExamListFromServer(RequestParams params,
			final DataParserComplete listener) {
		JsonHttpRequestEngine.httpGet(examListPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(Response.ResponseStatus resultCode,
							Object object) {
						if (object != null && object instanceof JSONObject) {
							MarkDataParser.examListDataParser(context,cParams.getUid(),(JSONObject)object, listener);
						} else {
							listener.parserCompleteFail(new Response(
									Response.ResponseError.network_error));
						}

					}
				});
	}
	
	/**
	 * Reads every stored exam for the current uid and passes the list to the listener without a
	 * request.
	 */
	private void getExamListFormDB(DataParserComplete listener) {
		List<Exam> alls = ExamPersistence.selectAllExam(context, cParams.getUid());
		listener.parserCompleteSuccess(alls);
	}
	
	/**
	 * Marks for one exam; same branch rule as the list request, with idMap going to
	 * examMarkDataParser.
	 */
	private void getExamMarkFromServer(final HashMap<String,String> idMap,
			RequestParams params, final DataParserComplete listener) {
		JsonHttpRequestEngine.httpGet(examMarkPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(Response.ResponseStatus resultCode,
							Object object) {
						if (object != null && object instanceof JSONObject) {
							MarkDataParser.examMarkDataParser(context,idMap,(JSONObject)object, listener);
						} else {
							listener.parserCompleteFail(new Response(
									Response.ResponseError.network_error));
						}

					}
				});
	}

	/**
	 * Stored marks for the idMap ids, delivered at once through parserCompleteSuccess.
	 */
	private void getStudentMarkFromDB(HashMap<String,String> idMap,DataParserComplete listener) {
		List<SubjectMark> marks = MarkPersistence.selectAllStudentMark(context, idMap);
		listener.parserCompleteSuccess(marks);
	}
}
