/*
 * Turns JSON replies from account requests into calls on a DataParserComplete listener. Each
 * static method reads an integer status. If it means success, the method passes a parsed value to
 * parserCompleteSuccess. Otherwise it passes a Response built from that status to
 * parserCompleteFail, and a JSONException becomes a json_error Response. The methods share no
 * state, so they can be called in any order. Login yields a map of user fields, NewDataParser
 * yields a list of BookWeekBean, and the remaining three yield the string "success".
 */
package com.obravik.xdet.dataparser;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.entity.BookWeekBean;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Response.ResponseError;
import com.obravik.xdet.entity.Response.ResponseStatus;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据解析类
 */
public class AcountDataParser {
	/**
	 * Log tag for caught JSONExceptions, set to the fully qualified class name.
	 */
	private static final String TAG = AcountDataParser.class.getName();
	/**
	 * On success, copies six fields of the nested "result" object into a string map for the
	 * listener. A missing field or a wrong type throws a JSONException, which becomes a json_error
	 * failure, so the listener never gets a partial map.
	 */
	public static void loginDataParser(JSONObject result,DataParserComplete listener) {
		try {
			LogUtils.e("loginDataParser", result.toString());
			int rc = result.getInt("response");
			if(ResponseStatus.valueOf(rc) == ResponseStatus.success){
				HashMap<String, String> user = new HashMap<String, String>();
				JSONObject resultObject = result.getJSONObject("result");
				String uid = resultObject.getString("uid");
				String name = resultObject.getString("name");
				// Only the user code is trimmed of surrounding whitespace; the other strings are
				// kept exactly as received.
				String code = resultObject.getString("code").trim();
				String dutiename = resultObject.getString("dutiename");
				int type = resultObject.getInt("type");
				int userType = resultObject.getInt("role");
				user.put("uid", uid);
				user.put("name", name);
				user.put("code", code);
				// Integer fields are stored as decimal strings so the map holds only strings; for
				// example, type 3 becomes "3".
				user.put("type",""+type);
				user.put("role",""+userType);
				user.put("dutiename", dutiename);
				listener.parserCompleteSuccess(user);
			}else{
				listener.parserCompleteFail(new Response(rc));
			}
		} catch (JSONException e) {
			listener.parserCompleteFail(new Response(ResponseError.json_error));
			LogUtils.e(TAG, e.toString());
		}

	}

	public static void logoutDataParser(JSONObject result,DataParserComplete listener) {
		try {
			int rc = result.getInt("response");
			if(ResponseStatus.valueOf(rc) == ResponseStatus.success){
				listener.parserCompleteSuccess("success");
			}else{
				listener.parserCompleteFail(new Response(rc));
			}
		} catch (JSONException e) {
			listener.parserCompleteFail(new Response(ResponseError.json_error));
			LogUtils.e(TAG, e.toString());
		}
	}

	/**
	 * Reads its status from the "code" key rather than "response" and treats only the value 1 as
	 * success. It then maps the "data" array through Gson. Only JSONException is caught here, so
	 * an exception thrown by Gson reaches the caller instead of parserCompleteFail.
	 */
	public static void NewDataParser(JSONObject result, DataParserComplete parserComplete) {
		try {
			LogUtils.e("modifyPWDDataParser", result.toString());
			int rc = result.getInt("code");
			if(rc ==1){
				JSONArray dds = result.getJSONArray("data");
				Log.e("modifyPWDDataParser", "data: "+dds.toString() );
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type, which Gson
				// needs to build BookWeekBean instances instead of plain maps.
				List<BookWeekBean> list = gson.fromJson(dds.toString(),  new TypeToken<List<BookWeekBean>>(){}.getType());
				Log.e("modifyPWDDataParser", "list:   "+new Gson().toJson(list));
				parserComplete.parserCompleteSuccess(list);
			}else{
				parserComplete.parserCompleteFail(new Response(rc));
			}
		} catch (JSONException e) {
			parserComplete.parserCompleteFail(new Response(ResponseError.json_error));
			LogUtils.e(TAG, e.toString());
		}
	}

	public static void modifyPWDDataParser(JSONObject result, DataParserComplete parserComplete) {
		try {
			LogUtils.e("modifyPWDDataParser", result.toString());
			int rc = result.getInt("response");
			if(ResponseStatus.valueOf(rc) == ResponseStatus.success){
				parserComplete.parserCompleteSuccess("success");
			}else{
				parserComplete.parserCompleteFail(new Response(rc));
			}
		} catch (JSONException e) {
			parserComplete.parserCompleteFail(new Response(ResponseError.json_error));
			LogUtils.e(TAG, e.toString());
		}
	}

	public static void settingOfflineMsgAlertDataParser(JSONObject result,
													DataParserComplete parserComplete) {
		try {
			LogUtils.e("modifyPWDDataParser", result.toString());
			int rc = result.getInt("response");
			if(ResponseStatus.valueOf(rc) == ResponseStatus.success){
				parserComplete.parserCompleteSuccess("success");
			}else{
				parserComplete.parserCompleteFail(new Response(rc));
			}
		} catch (JSONException e) {
			parserComplete.parserCompleteFail(new Response(ResponseError.json_error));
			LogUtils.e(TAG, e.toString());
		}
	}
}
