/*
 * Parses JSON replies for attendance requests and reports the outcome to a DataParserComplete
 * listener. Each method reads the "response" status. On success it walks the "result" field into
 * entity objects and hands a list, map or id to parserCompleteSuccess. Any other status goes to
 * parserCompleteFail as a Response, and a JSONException becomes a json_error Response. The history
 * and option parsers also write each parsed item through AttenPersistence as they go, which is why
 * they take a Context. Persistence happens during the loop, before the listener is called.
 */
package com.obravik.xdet.dataparser;

import android.content.Context;

import com.google.gson.Gson;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dbmanager.AttenPersistence;
import com.obravik.xdet.entity.Attence;
import com.obravik.xdet.entity.AttenceOption;
import com.obravik.xdet.entity.AttenceTimetable;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Response.ResponseError;
import com.obravik.xdet.entity.Response.ResponseStatus;
import com.obravik.xdet.entity.StudentAttence;
import com.obravik.xdet.entity.TeacherAttence;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤数据解析类
 */
public class AttenceDataParser {

	/**
	 * Each array element needs id, tname, pname, sname, teacher, date and no. Each StudentAttence
	 * is stored under userid before it is added to the list. If a later element throws, the rows
	 * already stored stay stored even though the listener receives a failure.
	 */
	public static void studentAttenceDataParser(Context context,String userid, JSONObject result,
			DataParserComplete msgDataParserComplete) {
		try {
			LogUtils.e("studentAttenceDataParser", result.toString());
			int rc = result.getInt("response");
			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				ArrayList<Attence> attenceList = new ArrayList<Attence>();
				JSONArray jsonArray = result.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					String attenceID = object.getString("id");
					String courseName = object.getString("tname");
					String period = object.getString("pname");
					String status = object.getString("sname");
					String teacher = object.getString("teacher");
					String date = object.getString("date");
					int no = object.getInt("no");
					// The constructor receives the status name third and the period number fifth.
					// This order differs from the order the fields are read in.
					StudentAttence attence = new StudentAttence(attenceID, status, date, period, no,
						courseName,teacher);
					AttenPersistence.insetStudentAttenHistory(context, userid, attence);
					attenceList.add(attence);
				}
				// An empty "result" array still counts as success and delivers an empty list.
				msgDataParserComplete.parserCompleteSuccess(attenceList);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}
		} catch (JSONException e) {
			LogUtils.e("studentAttenceDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
			
		}
	}

	/**
	 * Builds one AttenceTimetable per element from pid, name, tid and pno. Nothing is persisted.
	 * The finished list is logged as JSON before delivery.
	 */
	public static void todayAttenceTBDataParser(JSONObject result,DataParserComplete msgDataParserComplete) {
		// Logged before the try block, so the raw reply is written out even when parsing later
		// fails.
		LogUtils.e("todayAttenceTBDataParser", result.toString());
		try {
			int rc = result.getInt("response");
			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				ArrayList<AttenceTimetable> tbArrayList = new ArrayList<AttenceTimetable>();
				JSONArray jsonArray = result.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					String peroid_ID = object.getString("pid");
					String couseName = object.getString("name");
					String teachID = object.getString("tid");
					int period = object.getInt("pno");
					AttenceTimetable tb = new AttenceTimetable(peroid_ID, couseName,
							teachID, period);
					tbArrayList.add(tb);
				}
				LogUtils.e("todayAttenceTBDataParser", new Gson().toJson(tbArrayList));
				msgDataParserComplete.parserCompleteSuccess(tbArrayList);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}
		} catch (JSONException e) {
			LogUtils.e("todayAttenceTBDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * Builds a map from each element's "sid" to its "oid". If the same sid appears twice, the
	 * later element's oid replaces the earlier one. An empty array yields an empty map on the
	 * success path.
	 */
	public static void todayAttenceStatusDataParser(JSONObject result,DataParserComplete msgDataParserComplete) {
		LogUtils.e("todayAttenceStatusDataParser", result.toString());
		try {
			int rc = result.getInt("response");
			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				HashMap<String, String> attenceStatusMap = new HashMap<String, String>();
				JSONArray jsonArray = result.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					String id = object.getString("sid");
					String oid = object.getString("oid");
					attenceStatusMap.put(id, oid);
				}
				msgDataParserComplete.parserCompleteSuccess(attenceStatusMap);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}
		} catch (JSONException e) {
			LogUtils.e("todayAttenceTBDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * Each AttenceOption built from id, name and no is saved with insetAttenOption as soon as it
	 * is parsed, in array order. The list passed to the listener keeps that same order.
	 */
	public static void attenceOptionsDataParser(Context context, JSONObject result,
			DataParserComplete msgDataParserComplete) {
		LogUtils.e("attenceOptionsDataParser", result.toString());
		try {
			int rc = result.getInt("response");
			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				ArrayList<AttenceOption> arrayList = new ArrayList<AttenceOption>();
				JSONArray jsonArray = result.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					String id = object.getString("id");
					String name = object.getString("name");
					int no = object.getInt("no");
					AttenceOption attenceOption = new AttenceOption(id, name, no);
					AttenPersistence.insetAttenOption(context, attenceOption);
					arrayList.add(attenceOption);
				}
				msgDataParserComplete.parserCompleteSuccess(arrayList);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}
		} catch (JSONException e) {
			LogUtils.e("attenceOptionsDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * On success, only the "id" string of the nested "result" object is passed on. The raw reply
	 * is not logged here.
	 */
	public static void postAttenceDataParser(JSONObject result, DataParserComplete msgDataParserComplete) {
		try {
			int rc = result.getInt("response");
			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				JSONObject object = result.getJSONObject("result");
				String commID = object.getString("id");
				msgDataParserComplete.parserCompleteSuccess(commID);

			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}
		} catch (JSONException e) {
			LogUtils.e("postAttenceDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		
		}
		
	}

	/**
	 * Each element needs id, tname, sname, sid, pname, date, status and no. Each TeacherAttence is
	 * stored as history for the single userid, then collected into a list typed as Attence.
	 */
	public static void teacherAttenceDataParser(Context context,String userid, JSONObject result,
			DataParserComplete msgDataParserComplete) {
		try {
			LogUtils.e("code", result.toString());
			int rc = result.getInt("response");

			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				ArrayList<Attence> attenceList = new ArrayList<Attence>();
				JSONArray jsonArray = result.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject commentJson = jsonArray.getJSONObject(i);
					String attID = commentJson.getString("id");
					String teachName = commentJson.getString("tname");
					String studentName = commentJson.getString("sname");
					String studentId = commentJson.getString("sid");
					String period = commentJson.getString("pname");
					String date = commentJson.getString("date");
					String status = commentJson.getString("status");
					int no = commentJson.getInt("no");
					// The argument order is id, status, date, period, no, student name, teacher
					// name, student id.
					TeacherAttence attence = new TeacherAttence(attID, status, date,
							period, no, studentName, teachName,studentId);
					AttenPersistence.insetTeachAttenHistory(context, userid, attence);
					attenceList.add(attence);
				}
				msgDataParserComplete.parserCompleteSuccess(attenceList);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}

		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}
	
	
	/**
	 * Parses exactly like teacherAttenceDataParser. The difference is that each record is stored
	 * with insetClassAttenHistory keyed by the caller's idMap instead of one user id.
	 */
	public static void classTeacherAttenceDataParser(Context context,HashMap<String, String> idMap, JSONObject result,
			DataParserComplete msgDataParserComplete) {
		try {
			LogUtils.e("code", result.toString());
			int rc = result.getInt("response");

			if (ResponseStatus.valueOf(rc) == ResponseStatus.success) {
				ArrayList<Attence> attenceList = new ArrayList<Attence>();
				JSONArray jsonArray = result.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject commentJson = jsonArray.getJSONObject(i);
					String attID = commentJson.getString("id");
					String teachName = commentJson.getString("tname");
					String studentName = commentJson.getString("sname");
					String studentId = commentJson.getString("sid");
					String period = commentJson.getString("pname");
					String date = commentJson.getString("date");
					String status = commentJson.getString("status");
					int no = commentJson.getInt("no");
					TeacherAttence attence = new TeacherAttence(attID, status, date,
							period, no, studentName, teachName,studentId);
					AttenPersistence.insetClassAttenHistory(context, idMap, attence);
					attenceList.add(attence);
				}
				msgDataParserComplete.parserCompleteSuccess(attenceList);
			} else {
				msgDataParserComplete.parserCompleteFail(new Response(rc));
			}

		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			msgDataParserComplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}
}
