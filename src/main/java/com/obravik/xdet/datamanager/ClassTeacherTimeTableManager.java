/*
 * Requests the timetable for one class id from a single endpoint and hands the JSON reply to
 * TimetableDataParser, which reports to the caller's DataParserComplete; a null or non-JSON reply
 * is reported as a network_error failure.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dataparser.TimetableDataParser;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import org.json.JSONObject;

public class ClassTeacherTimeTableManager {

	private Context context;
	
	private CommonParams cParams;

	private String classTimeTablePath;

	public ClassTeacherTimeTableManager(Context context,
			String classTimeTablePath, CommonParams cParams) {
		this.context = context;
		this.classTimeTablePath = classTimeTablePath;
		this.cParams = cParams;
	}

	/**
	 * Only code, cid, version and a key derived from cid are sent; no uid is included, yet the
	 * parser later receives the uid from cParams. The full path and parameters are logged at error
	 * level before the request goes out.
	 */
	public void getAllCourse(String cid,DataParserComplete parserListener) {
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("cid", cid);
		params.put("key", new KeyUtils().getKey(cid));
		params.put("version", cParams.getVersion());
		LogUtils.e("ClassTeacherTimeTableManager","allCoursePath = "+classTimeTablePath+params.toString());
		getAllCourseFromServer(params,parserListener);
		
	}

	private void getAllCourseFromServer(RequestParams params,final  DataParserComplete parserListener) {
		JsonHttpRequestEngine.httpGet(classTimeTablePath, params, new RequestResponseComplete() {
			@Override
			public void response(Response.ResponseStatus status, Object object) {
				// The status argument is ignored: the type of the reply object alone decides
				// between parsing and network_error.
				if (object != null && object instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) object;
					TimetableDataParser.timeTableJsonParser(context,cParams.getUid(),jsonObject,parserListener);
				} else {
					parserListener.parserCompleteFail(new Response(Response.ResponseError.network_error));
				}
			}
			
		});
	}

}
