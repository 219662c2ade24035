/*
 * Requests the student's basic profile: studentBasicInfo fills the four identity fields (code,
 * uid, a key from the uid, version) and getStudentBasic sends them as a GET to the configured
 * path. A JSONObject reply goes to StudentBasicDataParser together with the listener; anything
 * else reports network_error.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.xdet.dataparser.StudentBasicDataParser;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Response.ResponseError;
import com.obravik.xdet.entity.Response.ResponseStatus;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import org.json.JSONObject;

public class StudentBasicManager {

	private String studentBasicPath;
	
	private CommonParams cParams;
	/**
	 * Stored but never read by any shown method; the basic-info parser takes no Context.
	 */
	private Context context;
	
	/**
	 * 学生基本信息
	 * @param context
	 * @param basicPath
	 * @param commonParams
	 */
	public StudentBasicManager(Context context, String basicPath, 
			CommonParams commonParams) {
		
		this.context = context;
		this.studentBasicPath = basicPath;
		this.cParams = commonParams;
	}
	
	/**
	 * 学生基本信息
	 * @param listener
	 */
	public void studentBasicInfo(DataParserComplete listener) {
		// Only the identity fields are sent; the profile needs no extra ids.
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		getStudentBasic(requestParams, listener);
	}
	
	private void getStudentBasic(final RequestParams requestParams, 
			final DataParserComplete listener) {
		// resultCode is not consulted; only the reply's type picks between parsing and
		// network_error.
		JsonHttpRequestEngine.httpGet(studentBasicPath, requestParams, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus resultCode, Object object) {
				if (null != object && object instanceof JSONObject) {
					// Unlike the other managers, no uid or Context is passed on, only the JSON and
					// the listener.
					StudentBasicDataParser.studentBasicDataParse((JSONObject) object, listener);
				} else {
					listener.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}
}
