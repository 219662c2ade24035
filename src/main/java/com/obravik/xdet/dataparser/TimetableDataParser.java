/*
 * Parses two timetable replies from the server: the detail of one course slot and the full weekly
 * course grid. Both check the integer "response" against the success status. Both report
 * non-success codes and JSONExceptions to the DataParserComplete listener as failures, and pass
 * the built result to parserCompleteSuccess. Only the detail parser stores anything, saving the
 * course under the user id and pid before the success callback; the grid list is returned without
 * being stored.
 */
package com.obravik.xdet.dataparser;

import android.content.Context;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dbmanager.TimetablePersistence;
import com.obravik.xdet.entity.Course;
import com.obravik.xdet.entity.DetailCourse;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimetableDataParser {

	public static void detailCourseJsonParser(Context context, String userid,String pid, JSONObject jsonObject, DataParserComplete complete) {
		
		try {
			LogUtils.e("detailCourseJsonParser",jsonObject.toString());
			int response = jsonObject.getInt("response");
			if(Response.ResponseStatus.valueOf(response)==Response.ResponseStatus.success){
				// Here "result" is a single object, not an array as in timeTableJsonParser, so an
				// array reply fails with json_error.
				JSONObject resultJsonObject = jsonObject.getJSONObject("result");
				String coursename = resultJsonObject.getString("name");
				String teacher = resultJsonObject.getString("teacher");
				String room = resultJsonObject.getString("room");
				String subject = resultJsonObject.getString("subject");
				// The constructor takes subject before room, the reverse of the order in which the
				// fields are read above.
				DetailCourse dCourse = new DetailCourse(coursename, teacher, subject, room);
				// The detail is stored before the listener is told, so a listener that reads the
				// local copy will find it.
				TimetablePersistence.insertDetailCourse(context, userid,pid, dCourse);
				complete.parserCompleteSuccess(dCourse);
			}
			else{
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("detailCourseJsonParser", e.toString());
			complete.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}

	public static void timeTableJsonParser(Context context, String userid, JSONObject jsonObject,DataParserComplete complete) {
		
		try {
			LogUtils.e("timeTableJsonParser",jsonObject.toString());
			int response = jsonObject.getInt("response");
			if(Response.ResponseStatus.valueOf(response)==Response.ResponseStatus.success){
				// 接下来解析result里的数据
				ArrayList<Course> courseList = new ArrayList<>();
				JSONArray resultArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject courseJson = resultArray.getJSONObject(i);
					// Each course is placed by its "week" and "period" numbers; the list keeps the
					// order the server sent.
					int day = courseJson.getInt("week");
					int period = courseJson.getInt("period");
					String courseID = courseJson.getString("id");
					// 课表中以科目作为课程名显示
					String courseName = courseJson.getString("subject");
					Course course = new Course(day, period, courseName, courseID);
					courseList.add(course);
				}
				complete.parserCompleteSuccess(courseList);;
			}
			else{
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("timeTableJsonParser", e.toString());
			complete.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
}
