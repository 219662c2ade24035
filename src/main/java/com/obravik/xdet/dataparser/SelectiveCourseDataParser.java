/*
 * Parses the JSON replies for elective-course selection: course lists, seat lists, selectable
 * course details with schedules, scored and module choice tables, and the replies to submit,
 * delete and confirm requests. Each method reads the integer "response" status, and on success
 * builds entities from the "result" array or object and hands them to the DataParserComplete
 * listener in a single success call. A non-success code goes to parserCompleteFail as a Response
 * of that code, and any JSONException becomes a json_error failure. Only the course-list parser
 * writes anything, storing each parsed course through ChooseTablePersistence.
 */
package com.obravik.xdet.dataparser;

import android.content.Context;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dbmanager.ChooseTablePersistence;
import com.obravik.xdet.entity.ModelCourse;
import com.obravik.xdet.entity.ModelCourseEntity;
import com.obravik.xdet.entity.ModelCourseResult;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.ScoreCourse;
import com.obravik.xdet.entity.ScoreCourseResult;
import com.obravik.xdet.entity.SelectableCourseInfo;
import com.obravik.xdet.entity.SelectiveCourse;
import com.obravik.xdet.entity.SelectiveCourseSeat;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectiveCourseDataParser {

	/**
	 * 选修课数据解析
	 * @param context
	 * @param userid
	 * @param jsonObject
	 * @param listener
	 */
	public static void selectiveCoursesDataParser(Context context,String userid,JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("selectiveCoursesDataParser:", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				ArrayList<SelectiveCourse> selectiveCourses = new ArrayList<>();
				JSONArray result=jsonObject.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject json = result.getJSONObject(i);
					//选课表id
					String selectId = json.getString("id");
					//选课名称
					String name = json.getString("name");
					//选课分组id
					String groupID = json.getString("gid");
					//截止日期
					String endDate = json.getString("enddate");
					//开始日期
					String startDate = json.getString("sdate");
					//选课类型
					int type = json.getInt("type");
					//选课状态
					int status = json.getInt("status");
					int pstatus = json.getInt("pstatus");
					//排序号
					int sortNo = json.getInt("no");
					// The argument order differs from the read order: the group id comes before
					// the name and the start date before the end date, so keep it in line with the
					// SelectiveCourse constructor when adding fields.
					SelectiveCourse sCourse = new SelectiveCourse(selectId, groupID, name, startDate, endDate, status, type, pstatus, sortNo);
					// Persists under the given userid with the caller's context. Because this runs
					// inside the loop, storage and the returned list hold the same courses only
					// when the whole array parses.
					ChooseTablePersistence.insertCourse(context, userid, sCourse);
					selectiveCourses.add(sCourse);
				}
				// One success call carries the whole list; an empty "result" array still succeeds
				// with an empty list.
				listener.parserCompleteSuccess(selectiveCourses);
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			LogUtils.e("selectiveCoursesDataParser", e.toString());
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
	
	/**
	 * 选修课名单数据解析
	 * @param context
	 * @param jsonObject
	 * @param listener
	 */
	public static void selectiveCourseSeatsDataParser(Context context,HashMap<String, String> idMap,JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("selectiveCourseSeatsDataParser", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				ArrayList<SelectiveCourseSeat> selectiveCourseSeats = new ArrayList<>();
				JSONArray result=jsonObject.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject json = result.getJSONObject(i);
					//座位表id
					String selectId = json.getString("id");
					//课程名称
					String couresName = json.getString("name");
					//周id
					String dayId = json.getString("wid");
					//节次id
					String perId = json.getString("pid");
					//分数
					String score = json.getString("score");
					//课程id
					String courseid = json.getString("courseid");
					//班级id		
					String classid = json.getString("classid");					
					//排序号
					int sortNo = json.getInt("no");
					// The constructor puts the day and period ids before the course name, not in
					// the order the keys are read.
					SelectiveCourseSeat sCourseSeat = new SelectiveCourseSeat(selectId, dayId, perId, couresName, score, sortNo, courseid, classid);
					selectiveCourseSeats.add(sCourseSeat);
				}
				listener.parserCompleteSuccess(selectiveCourseSeats);
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			LogUtils.e("selectiveCourseSeatsDataParser", e.toString());
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
	/**
	 * 课程信息
	 * @param context
	 * @param idMap
	 * @param jsonObject
	 * @param listener
	 */
	public static void selectableCourseInfoDataParser(Context context,HashMap<String, String> idMap,JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("selectableCourseInfoDataParser", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				ArrayList<SelectableCourseInfo> selectableCourseInfos = new ArrayList<>();
				JSONArray result=jsonObject.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject json = result.getJSONObject(i);
					//课程id
					String courseId = json.getString("id");
					//课程名称
					String couresName = json.getString("name");
					//授课老师
					String teacher = json.getString("teacher");
					//限选人数
					int limitCount = json.getInt("classcount");
					//已选人数
					int selectCount = json.getInt("selectcount");
					//选修课id
					String cid = json.getString("cid");	
					//排序号
					int sortNo = json.getInt("no");
					
					//时间表
					JSONArray array = json.getJSONArray("schedule");
					// Each slot becomes its own map with just the keys "wid" and "pid", so a
					// course held in two periods yields two maps, e.g.
					// [{wid=1,pid=2},{wid=3,pid=2}].
					ArrayList<HashMap<String, String>> schedules = new ArrayList<HashMap<String, String>>();
					for (int j = 0; j < array.length(); j++) {
						JSONObject json1 = array.getJSONObject(j);
						String wid = json1.getString("wid");
						String pid = json1.getString("pid");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("wid", wid);
						map.put("pid", pid);
						schedules.add(map);
					}
					SelectableCourseInfo scInfo = new SelectableCourseInfo(courseId, couresName, teacher, limitCount, selectCount, sortNo, cid, schedules);
					selectableCourseInfos.add(scInfo);
				}
				listener.parserCompleteSuccess(selectableCourseInfos);
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			LogUtils.e("selectableCourseInfoDataParser", e.toString());
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
	
	/**
	 * A successful submission returns the new record's "id" from the "result" object as a string.
	 * A success status without that object still fails as json_error.
	 */
	public static void submitSelectiveCourseOption(JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("submitSelectiveCourseOption", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				JSONObject result = jsonObject.getJSONObject("result");
				String id = result.getString("id");
				listener.parserCompleteSuccess(id);
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			LogUtils.e("submitSelectiveCourseOption", e.toString());
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
	/**
	 * Deletion, like the score and module choice submissions below, passes the enum constant
	 * ResponseStatus.success to the listener rather than a string, so callers must not cast the
	 * payload to String.
	 */
	public static void submitSelectiveCourseOptionDelete(JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("submitSelectiveCourseOption", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				listener.parserCompleteSuccess(Response.ResponseStatus.success);
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			LogUtils.e("submitSelectiveCourseOption", e.toString());
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
	public static void submitScoreChoose(JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("submitScoreChoose", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				listener.parserCompleteSuccess(Response.ResponseStatus.success);
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			LogUtils.e("submitSelectiveCourseOption", e.toString());
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
	public static void submitModelChoose(JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("submitModelChoose", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				listener.parserCompleteSuccess(Response.ResponseStatus.success);
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			LogUtils.e("submitSelectiveCourseOption", e.toString());
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	/**
	 * Confirmation passes the string "success" and, unlike the other methods here, writes nothing
	 * to the log.
	 */
	public static void confirmSelectiveCourse(JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("confirmSelectiveCourse", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				listener.parserCompleteSuccess("success");
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
	
	/**
	 * 计分选课表数据解析
	 * @param jsonObject
	 * @param listener
	 */
	public static void scoreChooseTableDataParser(JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("scoreChooseTableDataParser", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			// A failing status is reported first; max and min are read only for success or status 0.
			if(Response.ResponseStatus.valueOf(statusCode)!=Response.ResponseStatus.success && statusCode != 0){
				listener.parserCompleteFail(new Response(statusCode));
				return;
			}
			int max = jsonObject.getInt("max");
			int min = jsonObject.getInt("min");
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				ArrayList<ScoreCourse> scoreCourses = new ArrayList<>();
				JSONArray result=jsonObject.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject json = result.getJSONObject(i);
					String id = json.getString("id");
					String cid = json.getString("cid");
					String score = json.getString("score");
					String rname = json.getString("rname");
					String schedule = json.getString("schedule");
					String tname = json.getString("tname");
					String name = json.getString("name");
					int no = json.getInt("no");
					ScoreCourse scoreCourse = new ScoreCourse(id, cid, no, score, rname, schedule, tname, name);
					scoreCourses.add(scoreCourse);
				}
				ScoreCourseResult result2 = new ScoreCourseResult(max, min, scoreCourses);
				listener.parserCompleteSuccess(result2);
			}else if(statusCode == 0){
				ArrayList<ScoreCourse> scoreCourses = new ArrayList<>();
				ScoreCourseResult result = new ScoreCourseResult(max, min, scoreCourses);
				listener.parserCompleteSuccess(result);
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			LogUtils.e("selectiveCourseSeatsDataParser", e.toString());
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
	/**
	 * Reads the same course fields as the scored table except "score", which is filled with an
	 * empty string, and returns a bare list without bounds.
	 */
	public static void allScoreChooseDataParser(JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("allScoreChooseDataParser", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				ArrayList<ScoreCourse> scoreCourses = new ArrayList<>();
				JSONArray result=jsonObject.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject json = result.getJSONObject(i);
					String id = json.getString("id");
					String cid = json.getString("cid");
					String rname = json.getString("rname");
					String schedule = json.getString("schedule");
					String tname = json.getString("tname");
					String name = json.getString("name");
					int no = json.getInt("no");
					ScoreCourse scoreCourse = new ScoreCourse(id, cid, no, "", rname, schedule, tname, name);
					scoreCourses.add(scoreCourse);
				}
				listener.parserCompleteSuccess(scoreCourses);
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			LogUtils.e("selectiveCourseSeatsDataParser", e.toString());
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
	/**
	 * Module counterpart of scoreChooseTableDataParser: each entry keeps only its id, name and
	 * sort number, wrapped in a ModelCourseResult with the reply's max and min.
	 */
	public static void modelChooseTableDataParser(JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("modelChooseTableDataParser", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			// As in scoreChooseTableDataParser, max and min are read only after a failing status
			// has been reported, and status 0 yields an empty result.
			if(Response.ResponseStatus.valueOf(statusCode)!=Response.ResponseStatus.success && statusCode != 0){
				listener.parserCompleteFail(new Response(statusCode));
				return;
			}
			int max = jsonObject.getInt("max");
			int min = jsonObject.getInt("min");
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				ArrayList<ModelCourse> modelCourses = new ArrayList<>();
				JSONArray result=jsonObject.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject json = result.getJSONObject(i);
					String id = json.getString("id");
					String name = json.getString("name");
					int no = json.getInt("no");
					ModelCourse modelCourse = new ModelCourse(id, name, no);
					modelCourses.add(modelCourse);
				}
				ModelCourseResult result2 = new ModelCourseResult(max, min, modelCourses);
				listener.parserCompleteSuccess(result2);
			}else if(statusCode == 0){
				ArrayList<ModelCourse> modelCourses = new ArrayList<>();
				ModelCourseResult result = new ModelCourseResult(max, min, modelCourses);
				listener.parserCompleteSuccess(result);
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			LogUtils.e("selectiveCourseSeatsDataParser", e.toString());
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
	/**
	 * Unlike modelChooseTableDataParser, the bounds here are per entry: each module carries its
	 * own "count", "max", "min" and "include" ints, and no top-level max or min is read.
	 */
	public static void allModelChooseDataParser(JSONObject jsonObject,DataParserComplete listener){
		try {
			LogUtils.e("allModelChooseDataParser", jsonObject.toString());
			int statusCode = jsonObject.getInt("response"); 
			
			if(Response.ResponseStatus.valueOf(statusCode)==Response.ResponseStatus.success){
				ArrayList<ModelCourseEntity> entities = new ArrayList<>();
				JSONArray result=jsonObject.getJSONArray("result");
				
				for (int i = 0; i < result.length(); i++) {
					JSONObject json = result.getJSONObject(i);
					String id = json.getString("id");
					String name = json.getString("name");
					int no = json.getInt("no");
					int count = json.getInt("count");
					int max = json.getInt("max");
					int min = json.getInt("min");
					int include = json.getInt("include");
					ModelCourseEntity modelEntity = new ModelCourseEntity(id, name, no, count, max, min, include);
					entities.add(modelEntity);
				}
				listener.parserCompleteSuccess(entities);
			}else{
				listener.parserCompleteFail(new Response(statusCode));
			}
		} catch (JSONException e) {
			LogUtils.e("selectiveCourseSeatsDataParser", e.toString());
			listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
}
