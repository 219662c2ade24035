/*
 * Static helpers that call three school messaging endpoints: two GETs, one for department users
 * and one for classes with their students, and one POST that sends a notice to given recipients.
 * Each URL is the data URL from the GlobalParameters singleton followed by a fixed path, so that
 * base URL must be set before any call. Replies go to SchoolDataParser, and a null or non-JSON
 * reply is reported to the listener as network_error.
 */
package com.obravik.xdet.datamanager;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.xdet.GlobalParameters;
import com.obravik.xdet.dataparser.SchoolDataParser;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import org.json.JSONObject;

public class SchoolDataAPIManager {

	/**
	 * Paths are joined to the data URL without any separator, so the leading slash here provides
	 * it.
	 */
	private static final String SCHOOL_DEPT_PATH = "/other/message/deptuser?";
	private static final String SCHOOL_CLASS_PATH = "/other/message/classstudent?";

	/**
	 * The key is derived from uid, so the two must match. Each request also carries the same fixed
	 * "date" value, and the parsed result reaches listener only after the GET completes.
	 */
	public static void getSchoolDetpData(String schoolcode, String uid,final DataParserComplete listener) {
		RequestParams params = new RequestParams();
		params.put("code", schoolcode);
		params.put("uid", uid);
		params.put("date", "1900-01-01");
		params.put("key", new KeyUtils().getKey(uid));
		JsonHttpRequestEngine.httpGet(GlobalParameters.getInstance().getDataURL()+ SCHOOL_DEPT_PATH, params, new RequestResponseComplete() {
			@Override
			public void response(Response.ResponseStatus status, Object object) {
				if (object != null && object instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) object;
					SchoolDataParser.schoolDataParser(jsonObject,listener);
				} else {
					listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
				}
			}
			
		});

	}

	/**
	 * Same parameters as the department request; only the path and the parser (schoolClassParser)
	 * differ.
	 */
	public static void getSchoolClassData(String schoolcode, String uid,final DataParserComplete listener) {
		RequestParams params = new RequestParams();
		params.put("code", schoolcode);
		params.put("uid", uid);
		params.put("date", "1900-01-01");
		params.put("key", new KeyUtils().getKey(uid));
		// Logs the URL at error level.
		Log.e("stu", "地址: "+GlobalParameters.getInstance().getDataURL()+SCHOOL_CLASS_PATH);
		JsonHttpRequestEngine.httpGet(GlobalParameters.getInstance().getDataURL()+SCHOOL_CLASS_PATH, params, new RequestResponseComplete() {
			@Override
			public void response(Response.ResponseStatus status, Object object) {
				if (object != null && object instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) object;
					SchoolDataParser.schoolClassParser(jsonObject, listener);
				} else {
					listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
				}
			}
			
		});
	}

	/**
	 * The recipients go as a single "recuid" string, and the key is again derived from the
	 * sender's uid.
	 */
	public static void sendNoticeByUser(String schoolcode, String uid,String reciverUids,String title,String content, final DataParserComplete listener) {
		RequestParams params = new RequestParams();
		params.put("code", schoolcode);
		params.put("uid", uid);
		params.put("title", title);
		params.put("content", content);
		params.put("recuid", reciverUids);
		params.put("key", new KeyUtils().getKey(uid));
		// Unlike the two GETs, this path is written inline rather than as a constant, and the
		// reply goes to commonPostDataParser rather than to a list parser.
		JsonHttpRequestEngine.httpPost(GlobalParameters.getInstance().getDataURL()+"/other/message/sendmsg?", params, new RequestResponseComplete() {
			@Override
			public void response(Response.ResponseStatus status, Object object) {
				if (object != null && object instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) object;
					SchoolDataParser.commonPostDataParser(jsonObject,listener);
				} else {
					listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
				}
			}
			
		});
	}

}
