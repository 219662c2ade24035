/*
 * Parses the server's JSON replies for exam and mark screens into entity lists and passes them to
 * a DataParserComplete callback. Every method follows the same gate: read "response", and on
 * success iterate "result", build one entity per element, and usually store it. The helper used
 * for storage differs per method, and teachmarksDataParser stores nothing. Non-success codes are
 * wrapped in Response, and JSONException becomes json_error. Rows stored before a parse failure
 * remain in the database even though the listener is told the call failed.
 */
package com.obravik.xdet.dataparser;

import android.content.Context;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dbmanager.ClassPerPersistence;
import com.obravik.xdet.dbmanager.ClassTeachMarkPersistence;
import com.obravik.xdet.dbmanager.ExamPersistence;
import com.obravik.xdet.dbmanager.ExamTeachClassPersistence;
import com.obravik.xdet.dbmanager.MarkPersistence;
import com.obravik.xdet.entity.ClassTeachExam;
import com.obravik.xdet.entity.Exam;
import com.obravik.xdet.entity.ExamSubject;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Response.ResponseError;
import com.obravik.xdet.entity.Response.ResponseStatus;
import com.obravik.xdet.entity.SubjectMark;
import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.entity.Teachmark;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and no fields, so nothing is shared between calls.
 */
public class MarkDataParser {


	/**
	 * 获取老师所教班级的考试数据
	 * @param context
	 * @param idMap
	 * @param studentJson
	 * @param listener
	 */
	public static void classExamDataParser(Context context, HashMap<String, String> idMap,JSONObject studentJson, DataParserComplete listener) {
		try {
			// Here the log call sits inside the try, but the catch only handles JSONException, so
			// other runtime errors still propagate to the caller.
			LogUtils.e("班主任classExamSubjectDataParser", studentJson.toString());
			
			int response = studentJson.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				
				ArrayList<ClassTeachExam> classSubjects = new ArrayList<ClassTeachExam>();			
				JSONArray result = studentJson.getJSONArray("result");
				
				for (int i = 0; i < result.length(); i++) {
					JSONObject commentJson = result.getJSONObject(i);
					String examID = commentJson.getString("id");
					String examName = commentJson.getString("name");
					int sortNo = commentJson.getInt("no");
					// The cid and cname values are copied onto every exam row, so each
					// ClassTeachExam is self-contained.
					String cid = commentJson.getString("cid");
					String cname = commentJson.getString("cname");
					
					ClassTeachExam exam = new ClassTeachExam(examID, examName , sortNo ,cid , cname);
					// Each exam is stored under the caller's idMap immediately, before the next
					// row is read.
					ClassPerPersistence.insertClassExam(context, idMap, exam);
					classSubjects.add(exam);
				}				
				listener.parserCompleteSuccess(classSubjects);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("examListDataParser", e.toString());			
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * 获取(班主任)某场考试的科目数据
	 * @param context
	 * @param idMap
	 * @param json
	 * @param listener
	 */
	public static void classExamSubjectDataParser(Context context, HashMap<String, String> idMap,JSONObject json, DataParserComplete listener) {
		try {
			LogUtils.e("classExamSubjectDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				
				ArrayList<ExamSubject> teachSubject = new ArrayList<ExamSubject>();			
				JSONArray result = json.getJSONArray("result");
							
				for (int i = 0; i < result.length(); i++) {
					JSONObject commentJson = result.getJSONObject(i);
					// The "id" and "subject" keys fill ExamSubject's id and name, whatever the
					// local variable names suggest.
					String classId = commentJson.getString("id");
					String className = commentJson.getString("subject");
					int sortNo = commentJson.getInt("no");
										
					ExamSubject subject = new ExamSubject(classId, className , sortNo);
					// Subjects are stored through ClassPerPersistence, the same helper that stores
					// the class exam list.
					ClassPerPersistence.insertClassExamSubject(context, idMap, subject);
					teachSubject.add(subject);
				}				
				listener.parserCompleteSuccess(teachSubject);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());			
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	

	/**
	 * 获取某场考试的各科目成绩信息
	 * @param context
	 * @param idMap
	 * @param json
	 * @param listener
	 */
	public static void examMarkDataParser(Context context,  HashMap<String, String> idMap,JSONObject json, DataParserComplete listener) {
		try {
			
			LogUtils.e("examMarkDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {			
				
				ArrayList<SubjectMark> subjectMarks = new ArrayList<SubjectMark>();			
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject commentJson = result.getJSONObject(i);
					String subjectId = commentJson.getString("id");
					String subjectName = commentJson.getString("subject");
					// The score stays a String, so values such as an empty string or a non-numeric
					// grade pass through without a parse error.
					String score = commentJson.getString("score");
					int sortNo = commentJson.getInt("no");
					
					SubjectMark subjectMark = new SubjectMark(subjectId, subjectName , score, sortNo);
					
					// Marks are stored one row at a time; a later malformed row leaves the earlier
					// marks saved.
					MarkPersistence.insertStudentMark(context, idMap, subjectMark);					
					subjectMarks.add(subjectMark);
				}				
				listener.parserCompleteSuccess(subjectMarks);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());			
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	
	/**
	 * 获得老师授课班级的数据
	 * @param context
	 * @param idMap
	 * @param json
	 * @param listener
	 */
	public static void teachClassesDataParser( Context context, HashMap<String, String> idMap,JSONObject json, DataParserComplete listener) {
		try {
			LogUtils.e("teachClassesDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {			
				ArrayList<TeachClass> teachClasses = new ArrayList<TeachClass>();					
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject classJson = result.getJSONObject(i);
					String classId = classJson.getString("id");
					String className = classJson.getString("name");
					int sortNo = classJson.getInt("no");
					
					TeachClass tClass = new TeachClass(classId, className, sortNo);
					
					// Teaching classes are stored through ExamTeachClassPersistence, keyed by
					// idMap.
					ExamTeachClassPersistence.insetTeachClass(context, idMap, tClass);
					teachClasses.add(tClass);
				}				
				listener.parserCompleteSuccess(teachClasses);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());			
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 *  获得该班级的该场考试成绩和排名信息
	 * @param context
	 * @param idMap
	 * @param json
	 * @param listener
	 */
	public static void teachmarksDataParser( Context context, HashMap<String, String> idMap,JSONObject json, DataParserComplete listener) {
		try {
			LogUtils.e("teachmarksDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {			
				ArrayList<Teachmark> teachMarks = new ArrayList<Teachmark>();					
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject commentJson = result.getJSONObject(i);
					String studentID = commentJson.getString("id");
					String studentCode = commentJson.getString("code");
					String studentName = commentJson.getString("name");
					String score = commentJson.getString("score");
					// rank must be an integer or a numeric string; a null or text rank fails the
					// whole reply with json_error.
					int rank = commentJson.getInt("rank");
					
					Teachmark teachmark = new Teachmark(studentID , studentCode , studentName , score , rank);
					// Rows are only added to the list here and never stored, unlike
					// classTeachmarksDataParser, which parses the same keys.
					teachMarks.add(teachmark);
				}				
				listener.parserCompleteSuccess(teachMarks);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());			
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * 获得老师班主任所教班级的考试成绩数据
	 * @param context
	 * @param idMap
	 * @param json
	 * @param listener
	 */
	public static void classTeachmarksDataParser( Context context, HashMap<String, String> idMap,JSONObject json, DataParserComplete listener) {
		try {
			LogUtils.e("teachmarksDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {			
				
				ArrayList<Teachmark> teachMarks = new ArrayList<Teachmark>();					
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject commentJson = result.getJSONObject(i);
					String studentID = commentJson.getString("id");
					String studentCode = commentJson.getString("code");
					String studentName = commentJson.getString("name");
					String score = commentJson.getString("score");
					int rank = commentJson.getInt("rank");
					
					Teachmark teachmark = new Teachmark(studentID , studentCode , studentName , score , rank);
					// The same Teachmark rows as teachmarksDataParser, but each one is also saved
					// through ClassTeachMarkPersistence.
					ClassTeachMarkPersistence.insetTeachMark(context, idMap, teachmark);					
					teachMarks.add(teachmark);
				}				
				listener.parserCompleteSuccess(teachMarks);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());			
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * 获得考试列表信息
	 * @param context
	 * @param userid
	 * @param studentJson
	 * @param listener
	 */
	public static void examListDataParser(Context context,String userid ,JSONObject studentJson, DataParserComplete listener) {
		try {
			LogUtils.e("classExamSubjectsDataParser", studentJson.toString());
			// The status gate works as it does in the other methods: any non-success code is
			// passed on unchanged in Response.
			int response = studentJson.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				
				ArrayList<Exam> examSubjects = new ArrayList<Exam>();			
				JSONArray result = studentJson.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject commentJson = result.getJSONObject(i);
					String subjectID = commentJson.getString("id");
					String subjectName = commentJson.getString("name");
					int sortNo = commentJson.getInt("no");
										
					Exam eSubject = new Exam(subjectID, subjectName , sortNo);
					// Exams are stored under userid rather than an idMap, the only method here
					// keyed that way.
					ExamPersistence.insetExam(context, userid , eSubject);					
					examSubjects.add(eSubject);
				}				
				// An empty "result" array still reports success, with an empty list.
				listener.parserCompleteSuccess(examSubjects);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());			
			// The failure reply carries only json_error, whichever field caused the exception.
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
}
