/*
 * Parses JSON replies for comment, feedback, school, password-question and function-module
 * requests, and reports each outcome to a DataParserComplete listener. Every method checks the
 * "response" status first. Success builds entities or maps from the "result" field for
 * parserCompleteSuccess. Any other status sends a Response carrying that code to
 * parserCompleteFail, and a JSONException sends a json_error Response. Some methods also write
 * what they parse through CommentPersistence or ModelPersistence during parsing, before the
 * listener runs.
 */
package com.obravik.xdet.dataparser;

import android.content.Context;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dbmanager.CommentPersistence;
import com.obravik.xdet.dbmanager.ModelPersistence;
import com.obravik.xdet.entity.DetailComment;
import com.obravik.xdet.entity.FunctionModel;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Response.ResponseError;
import com.obravik.xdet.entity.Response.ResponseStatus;
import com.obravik.xdet.entity.SchoolDetail;
import com.obravik.xdet.entity.Schools;
import com.obravik.xdet.entity.StudentComment;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评语数据解析类
 */
public class CommentDataParser {
	
	/**
	 * 解析已评语学生列表
	 */
	public static void commentedStudentsDataParser(Context context,
			HashMap<String, String> idMap, JSONObject result,
			DataParserComplete msgDataParserComplete) {
		// Collects the "id" of every element. Each id is saved with insertCommentStudent under
		// idMap as it is read, so ids stored before a failing element remain stored.
		try {
			LogUtils.e("commentedStudentsDataParser", result.toString());
			int rc = result.getInt("response");

			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				ArrayList<String> studentIDlist = new ArrayList<String>();
				JSONArray jsonArray = result.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject commentJson = jsonArray.getJSONObject(i);
					String studentID = commentJson.getString("id");
					CommentPersistence.insertCommentStudent(context, idMap,
							studentID);
					studentIDlist.add(studentID);
				}
				msgDataParserComplete.parserCompleteSuccess(studentIDlist);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}

		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

	/**
	 * 解析学生评语列表
	 */
	public static void studentCommentsDataParser(Context context,
			String userid, JSONObject result,
			DataParserComplete msgDataParserComplete) {
		// Each element needs id, content, teacher, year, date and no. Each StudentComment is
		// stored under userid before it joins the list handed to the listener.
		try {
			LogUtils.e("studentCommentsDataParser", result.toString());
			int rc = result.getInt("response");
			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				ArrayList<StudentComment> StudentCommentList = new ArrayList<StudentComment>();
				JSONArray jsonArray = result.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject commentJson = jsonArray.getJSONObject(i);
					String commentID = commentJson.getString("id");
					String content = commentJson.getString("content");
					String teacher = commentJson.getString("teacher");
					String year = commentJson.getString("year");
					String date = commentJson.getString("date");
					int no = commentJson.getInt("no");
					StudentComment comment = new StudentComment(commentID, year,
							content, teacher, date, no);
					CommentPersistence.insertStudentComment(context, userid,
							comment);
					StudentCommentList.add(comment);
				}

				msgDataParserComplete.parserCompleteSuccess(StudentCommentList);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}

		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * 解析评语详情
	 */
	public static void detailCommentDataParser(Context context,
			HashMap<String, String> idMap, JSONObject result,
			DataParserComplete msgDataParserComplete) {
		// "result" here is a single object, not an array. Its four fields become one
		// DetailComment, which is stored under idMap and then delivered.
		try {
			LogUtils.e("detailCommentDataParser", result.toString());
			int rc = result.getInt("response");
			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				JSONObject resultJSON = result.getJSONObject("result");
				String commID = resultJSON.getString("id");
				String content = resultJSON.getString("content");
				String teacher = resultJSON.getString("teacher");
				String date = resultJSON.getString("date");
				DetailComment dComment = new DetailComment(commID, content,
						teacher, date);
				CommentPersistence.insertCommentDetalis(context, idMap,
						dComment);
				msgDataParserComplete.parserCompleteSuccess(dComment);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}

		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

	/**
	 * The success value is the status code converted to a string, so the listener receives the
	 * decimal form of the success code.
	 */
	public static void postCommentResultDataParser(JSONObject result,DataParserComplete msgDataParserComplete) {
		try {
			LogUtils.e("postCommentResultDataParser", result.toString());
			int rc = result.getInt("response");
			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				
				msgDataParserComplete.parserCompleteSuccess(rc+"");
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}

		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}
		
	}

	/**
	 * A fixed "1" is delivered on success, whatever else the reply contains.
	 */
	public static void postFeedbackResultDataParser(JSONObject result,DataParserComplete msgDataParserComplete) {
		try {
			LogUtils.e("postFeedbackResultDataParser", result.toString());
			int rc = result.getInt("response");
			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				msgDataParserComplete.parserCompleteSuccess("1");
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}

		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}
		
	}

	/**
	 * 解析学校列表
	 */
	public static void schoolListResultDataParser(Context context,
			JSONObject result, DataParserComplete msgDataParserComplete) {
		// Each element's id, name and no become a Schools entry. Nothing is persisted here, so the
		// list exists only in the callback.
		try {
			LogUtils.e("schoolListResultDataParser", result.toString());
			int rc = result.getInt("response");

			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				ArrayList<Schools> schoolList = new ArrayList<Schools>();
				JSONArray jsonArray = result.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject schoolJson = jsonArray.getJSONObject(i);
					String id = schoolJson.getString("id");
					int no = schoolJson.getInt("no");
					String name = schoolJson.getString("name");
					Schools schools = new Schools(id, name, no);
					schoolList.add(schools);
				}
				msgDataParserComplete.parserCompleteSuccess(schoolList);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}

		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

	/**
	 * 解析学校详情
	 */
	public static void schoolDetalisResultDataParser(JSONObject result,
			DataParserComplete msgDataParserComplete) {
		try {
			LogUtils.e("schoolDetalisResultDataParser", result.toString());
			// Starts as null and is only given a value on the success path.
			SchoolDetail schoolDetail = null;
			int rc = result.getInt("response");
			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				JSONObject resultJSON = result.getJSONObject("result");
				String keycode = resultJSON.getString("keycode");
				String code = resultJSON.getString("code");
				String date = resultJSON.getString("date");
				String log = resultJSON.getString("log");
				String file = resultJSON.getString("file");
				// All ten fields are read as strings with getString, so a missing key fails the
				// whole parse.
				String api = resultJSON.getString("api");
				String apioa = resultJSON.getString("apioa");
				String openfire = resultJSON.getString("openfire");
				String home = resultJSON.getString("home");
				String push = resultJSON.getString("push");
					// The constructor takes openfire before api and apioa, which differs from the
					// order the values are read in.
					schoolDetail = new SchoolDetail(keycode, code, date, log,
						file, openfire, api, apioa, home, push);
				msgDataParserComplete.parserCompleteSuccess(schoolDetail);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}

		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

	/**
	 * 解析密码问题
	 */
	public static void pwdProblemDataParser(JSONObject result,
			DataParserComplete msgDataParserComplete) {
		try {
			// optInt returns 0 for a missing key instead of throwing, so this log line cannot
			// fail. The getInt on the next line does throw in that case.
			LogUtils.e("getPwdProblemDataParser", "response: " + result.optInt("response"));
			int rc = result.getInt("response");
			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				JSONObject resultJSON = result.getJSONObject("result");
				// The map always holds exactly the keys id, answer and question, filled from the
				// nested object.
				HashMap<String, String> map = new HashMap<String, String>();
				String answer = resultJSON.getString("answer");
				String question = resultJSON.getString("question");
				String id = resultJSON.getString("id");
				map.put("id", id);
				map.put("answer", answer);
				map.put("question", question);
				msgDataParserComplete.parserCompleteSuccess(map);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}

		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

	/**
	 * 解析model列表
	 */
	public static void functionModelResultDataParser(Context context,
			HashMap<String, String> idMap, JSONObject result,
			DataParserComplete msgDataParserComplete) {

		// Replaces the function modules stored for idMap with those in the reply and delivers them
		// as a list of FunctionModel.
		try {
			LogUtils.e("functionModelResultDataParser", result.toString());
			int rc = result.getInt("response");
			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				ArrayList<FunctionModel> arrayList = new ArrayList<FunctionModel>();
				JSONArray jsonArray = result.getJSONArray("result");
				// Stored modules are deleted only when the reply has at least one entry, so an
				// empty array leaves the earlier cached modules in place. A non-empty reply that
				// then fails part way leaves only the entries inserted before the failure.
				if (jsonArray.length() > 0) {
					ModelPersistence.deleteModelByUserid(context, idMap);
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject schoolJson = jsonArray.getJSONObject(i);
					String id = schoolJson.getString("id");
					int no = schoolJson.getInt("no");
					String name = schoolJson.getString("name");
					String code = schoolJson.getString("code");
					FunctionModel functionModel = new FunctionModel(id,no,name,code);
					// Each entry is inserted right after it is parsed, in array order.
					ModelPersistence.insetModel(context, idMap, functionModel);
					arrayList.add(functionModel);
				}
				msgDataParserComplete.parserCompleteSuccess(arrayList);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}

		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}
}
