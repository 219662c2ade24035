/*
 * Fetches one page of student attendance records: studentAttenceRercods builds the identity fields
 * plus the requested page, and getAttenceRecords sends them as a GET to the path given at
 * construction. A JSONObject reply goes, with the Context and the current uid, to
 * AttenceDataParser, which also receives the caller's listener; any other reply reports
 * network_error.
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
import com.obravik.xdet.entity.Response.ResponseError;
import com.obravik.xdet.entity.Response.ResponseStatus;
import com.obravik.xdet.entity.StudentAttence;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.List;

import org.json.JSONObject;

public class StudentAttenceManager {
	
	// 考勤记录接口
	private String attenceRecordPath;
	
	/**
	 * Supplies code, uid and version through its getters on each request.
	 */
	private CommonParams cParams;
	/**
	 * Passed to the attendance parser together with the uid.
	 */
	private Context context;
	
	/**
	 * 考勤的接口
	 * @param context
	 * @param attenceRecordPath
	 * @param cParams
	 */
	public StudentAttenceManager(Context context, String attenceRecordPath, 
			CommonParams cParams) {
		// Stored without checks; a null path or cParams only fails once a request is made.
		this.context = context;
		this.attenceRecordPath = attenceRecordPath;
		this.cParams = cParams;
	}
	
	/**
	 * 考勤纪录
	 * @param page
	 * @param listener
	 */
	public void studentAttenceRercods(String page, DataParserComplete listener) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		// The page is sent exactly as the caller passes it, as a string, and is not checked or
		// converted here.
		requestParams.put("page", page);
		requestParams.put("version", cParams.getVersion());
		
		getAttenceRecords(requestParams, listener);
	}
	
	private void getAttenceRecords(final RequestParams requestParams, 
			final DataParserComplete listener) {
		// resultCode is ignored; whether the reply is a JSONObject alone decides between parsing
		// and failure.
		JsonHttpRequestEngine.httpGet(attenceRecordPath, requestParams, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus resultCode, Object object) {
				// A null reply or any non-JSONObject reply, such as an array, is reported as
				// network_error.
				if (null != object && object instanceof JSONObject) {
					AttenceDataParser.studentAttenceDataParser(context, 
							cParams.getUid(), (JSONObject) object, listener);
				} else {
					listener.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void getStudentAttenFromDB(final DataParserComplete listener){
		List<StudentAttence> studentAttenceHistories = AttenPersistence.selectAllStudentAttenHistory(context, cParams.getUid());
		listener.parserCompleteSuccess(studentAttenceHistories);
	}	
}
