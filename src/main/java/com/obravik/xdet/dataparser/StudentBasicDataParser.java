/*
 * Parses a student's basic profile reply. On a success status it reads the class id, class name
 * and student code from the "result" object, turns each "teacher" entry into a ClassTeacherInfo
 * with id, name and phone, and passes one StudentBasic to the listener. Non-success codes and
 * JSONExceptions are reported as failures.
 */
package com.obravik.xdet.dataparser;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.entity.ClassTeacherInfo;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.StudentBasic;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentBasicDataParser {

	public static void studentBasicDataParse(JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("studentBasicDataParse", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				
				JSONObject result=jsonObject.getJSONObject("result");
				String classId = result.getString("cid");
				String className = result.getString("name");
				String studentCode = result.getString("scode");
				
				JSONArray teachers = result.getJSONArray("teacher");
				ArrayList<ClassTeacherInfo> infos = new ArrayList<ClassTeacherInfo>();
				for (int i = 0; i < teachers.length(); i++) {
					JSONObject json = teachers.getJSONObject(i);
					String teacherId = json.getString("tid");
					String teacherName = json.getString("name");
					String phone = json.getString("phone");
					ClassTeacherInfo info = new ClassTeacherInfo(teacherId, teacherName, phone);
					infos.add(info);
				}
				// The constructor takes the student code before the class name, the reverse of the
				// read order, so keep this order when changing fields.
				StudentBasic sBasic = new StudentBasic(classId, studentCode, className, infos);
				listener.parserCompleteSuccess(sBasic);
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			LogUtils.e("studentAttenceDataParser", e.toString());
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
}
