/*
 * Turns server JSON replies about a teacher's classes and their students into entity lists, stores
 * each item locally as it is parsed, and then reports through a DataParserComplete listener. All
 * three methods follow the same path. Each reads the integer "response", and only when it maps to
 * the success status does it walk the "result" array, build one entity per element, hand it to a
 * persistence class and collect it. A non-success code goes to parserCompleteFail wrapped in a
 * Response, and any JSONException becomes a json_error failure. Items are stored inside the loop,
 * so a parse error partway through leaves the earlier items stored while the listener gets only
 * the failure.
 */
package com.obravik.xdet.dataparser;

import android.content.Context;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dbmanager.ClassTeacherCommonPersistence;
import com.obravik.xdet.dbmanager.CommonPersistence;
import com.obravik.xdet.entity.ClassStudent;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherCommonDataParser {
	
	/******************************   查看班级  *****************************/
    public static void teachClassesDataParser(Context context, String userid, JSONObject jsonObject, DataParserComplete completeListener){
		
		// A missing key or wrongly typed value anywhere in the reply jumps to the catch, so the
		// listener gets either the full list or a failure, never a partial list.
		try {
			LogUtils.e("teachClassesDataParser",jsonObject.toString());
			int response = jsonObject.getInt("response");
			if(Response.ResponseStatus.valueOf(response)==Response.ResponseStatus.success){
				ArrayList<TeachClass> teachClasses = new ArrayList<TeachClass>();
				JSONArray result = jsonObject.getJSONArray("result");
				for(int i=0;i<result.length();i++){
					JSONObject json = result.getJSONObject(i);
					String classId = json.getString("id");
					String className = json.getString("name");
					int sortNo = json.getInt("no");
					TeachClass tClass = new TeachClass(classId, className, sortNo);
					// Each class is stored under userid before it is added to the list. With three
					// classes where the third lacks "no", the first two are already stored, yet
					// the listener receives only json_error.
					CommonPersistence.insertTeachClass(context, userid,tClass);
					teachClasses.add(tClass);
				}
				completeListener.parserCompleteSuccess(teachClasses);
			}else{
				// The raw code is passed on so the caller can tell which non-success status the
				// server sent.
				completeListener.parserCompleteFail(new Response(response));
			}
			
		} catch (JSONException e) {
			LogUtils.e("teachClassesDataParser", e.toString());
			completeListener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
		
	}
	/******************************   查看学生  *****************************/
	public static void classStudentsDataParser(Context context, HashMap<String, String> idMap ,JSONObject jsonObject, DataParserComplete completeListener){
		
		LogUtils.e("classStudentsDataParser",jsonObject.toString());
		try {
			int response;
			response = jsonObject.getInt("response");
			if(Response.ResponseStatus.valueOf(response) == Response.ResponseStatus.success){
				
				ArrayList<ClassStudent> classStudents = new ArrayList<ClassStudent>();
				
				JSONArray result = jsonObject.getJSONArray("result");
				for(int i = 0; i < result.length(); i++){
					JSONObject json = result.getJSONObject(i);
					// 获取班级学生信息
					String studentId = json.getString("id");
					String studentName = json.getString("name");
					String studentCode = json.getString("code");
					// Each element carries its own "cid", which goes into the entity; the idMap
					// given to the persistence call travels unchanged for every student.
					String cid = json.getString("cid");
					ClassStudent cStudent = new ClassStudent(studentId,cid,studentName,studentCode);
					CommonPersistence.insertClassStudent(context, idMap, cStudent);
					classStudents.add(cStudent);
				}
				completeListener.parserCompleteSuccess(classStudents);
			}
			else
			{
				completeListener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("classStudentsDataParser", e.toString());
			completeListener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
		
	}
	
	/**
	 * Same flow as classStudentsDataParser, except that elements carry no "cid", the
	 * three-argument ClassStudent constructor is used, and rows go to
	 * ClassTeacherCommonPersistence instead of CommonPersistence.
	 */
	public static void classTeacherStudentsDataParser(Context context, HashMap<String, String> idMap ,JSONObject jsonObject, DataParserComplete completeListener){
		
		LogUtils.e("classStudentsDataParser",jsonObject.toString());
		try {
			int response;
			response = jsonObject.getInt("response");
			if(Response.ResponseStatus.valueOf(response) == Response.ResponseStatus.success){
				
				ArrayList<ClassStudent> classStudents = new ArrayList<ClassStudent>();
				
				JSONArray result = jsonObject.getJSONArray("result");
				for(int i = 0; i < result.length(); i++){
					JSONObject json = result.getJSONObject(i);
					// 获取班级学生信息
					String studentId = json.getString("id");
					String studentName = json.getString("name");
					String studentCode = json.getString("code");
					ClassStudent cStudent = new ClassStudent(studentId,studentName,studentCode);
					ClassTeacherCommonPersistence.insertClassStudent(context, idMap, cStudent);
					classStudents.add(cStudent);
				}
				completeListener.parserCompleteSuccess(classStudents);
			}
			else
			{
				completeListener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("classStudentsDataParser", e.toString());
			completeListener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
		
	}
	
}
