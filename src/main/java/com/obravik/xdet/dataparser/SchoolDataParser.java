/*
 * Turns server JSON replies into section entities for the school directory: departments with their
 * teachers, and classes with their students, plus a plain status check for posted data. Each
 * method reads the integer "response" status first and reports a non-success code through
 * parserCompleteFail. A JSONException from any missing or mistyped key becomes a json_error
 * failure. The two list parsers call parserCompleteSuccess once per section as it is built, not
 * once with a whole list, so a listener may get several success calls, or none when "data" is
 * empty.
 */
package com.obravik.xdet.dataparser;

import com.obravik.common.utils.StringUtils;
import com.obravik.xdet.entity.ChildItemEntity;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.SectionEntity;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolDataParser {
	/**
	 * 解析部门及其教师列表，每个部门回调一次
	 * @param jsonObject
	 * @param parserComplete
	 */
	public static void schoolDataParser(JSONObject jsonObject,DataParserComplete parserComplete){
		try {
			int statusCode = jsonObject.getInt("response");
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					String deptId = json.getString("deptid");
					String sectionName = json.getString("deptname");
					int sortNo = 0;
					if(StringUtils.isIntNumber(json.getString("deptno"))){
						sortNo = Integer.parseInt(json.getString("deptno"));
					}
					JSONArray teachArrays = json.getJSONArray("userlist");
					ArrayList<ChildItemEntity> itemArrays = new ArrayList<>();
					for (int j = 0; j < teachArrays.length(); j++) {
						JSONObject entityObject = teachArrays.getJSONObject(j);
						int isort = 0;
						if(StringUtils.isIntNumber(entityObject.getString("teachercode"))){
							isort = Integer.parseInt(entityObject.getString("teachercode"));
						}
						String uid= entityObject.getString("teacherid");
						String uname=entityObject.getString("teachername");
						// Teachers get an empty third field and a false flag, and user type 0 so
						// they can be told apart from the students built by schoolClassParser with
						// type 1.
						ChildItemEntity itemEntity = new ChildItemEntity(uid, uname,"", isort, false);
						itemEntity.setUserType(0);
						itemArrays.add(itemEntity);
					}
					SectionEntity sectionEntity = new SectionEntity(deptId,sectionName,sortNo,false,itemArrays);
					parserComplete.parserCompleteSuccess(sectionEntity);
				}
			}else{
				parserComplete.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			parserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	/**
	 * Same shape as schoolDataParser but over "classid", "classname", "classno" and the student
	 * list "slist"; each class becomes one section passed to its own success callback.
	 */
	public static void schoolClassParser(JSONObject jsonObject,DataParserComplete parserComplete){
		try {
			int statusCode = jsonObject.getInt("response");
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// The top-level "date" key must exist, since getString throws JSONException when
				// it is absent, which fails the whole reply as json_error before any class is
				// delivered.
				String date = jsonObject.getString("date");
				ArrayList<SectionEntity> result = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					String classId = json.getString("classid");
					String sectionName = json.getString("classname");
					int sortNo = 0;
					if(StringUtils.isIntNumber(json.getString("classno"))){
						sortNo = Integer.parseInt(json.getString("classno"));
					}
					JSONArray teachArrays = json.getJSONArray("slist");
					ArrayList<ChildItemEntity> itemArrays = new ArrayList<>();
					for (int j = 0; j < teachArrays.length(); j++) {
						JSONObject entityObject = teachArrays.getJSONObject(j);
						int isort = 0;
						if(StringUtils.isIntNumber(entityObject.getString("studentcode"))){
							isort = Integer.parseInt(entityObject.getString("studentcode"));
						}
						String uid= entityObject.getString("studentid");
						String uname=entityObject.getString("studentname");
						ChildItemEntity itemEntity = new ChildItemEntity(uid, uname,"", isort, false);
						itemEntity.setUserType(1);
						itemArrays.add(itemEntity);
					}
					SectionEntity sectionEntity = new SectionEntity(classId,sectionName,sortNo,false,itemArrays);
					parserComplete.parserCompleteSuccess(sectionEntity);
				}
			}else{
				parserComplete.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			parserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	/**
	 * For replies with no payload: a success status is passed on as the string "success", any
	 * other code as a Response built from it.
	 */
	public static void commonPostDataParser(JSONObject jsonObject,DataParserComplete parserComplete){
		try {
			int statusCode = jsonObject.getInt("response");
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				parserComplete.parserCompleteSuccess("success");
			}else{
				parserComplete.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			parserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
}
