/*
 * Caches evaluation subjects and their per-subject result options in the evalsubject and
 * evalsubjectresult tables through the shared DataBaseHelper. Each insert method first queries for
 * a matching row and inserts only when none exists, so repeated saves of the same item add no
 * duplicates and never update stored values. Each select method turns matching rows back into
 * entity objects in cursor order. The scope comes from a map: "userid" and "eid" for subjects,
 * plus "tid" for results, and reads must use the same keys and values as the writes.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.EvaluationSubject;
import com.obravik.xdet.entity.StudentEvaluationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 职责：根据查询的评价量存储到数据库
 *
 */
public class MyEvaluationPersistence {
	//插入根据评价量详情
	private static final String INSERT_EVAL_SUBJECT = "insert into evalsubject(userid,eid,id,gid,name,no)values(?,?,?,?,?,?)";
	//查找题目是否已经存在
	private static final String SELECT_ONLY_EVAL_SUBJECT = "select * from evalsubject where userid=? and eid=? and id=?";
	//根据用户id和评价量id查找题目
	private static final String SELELCT_ALL_EVAL_SUBJECT = "select * from evalsubject where userid=? and eid=?";
	
	//插入评价量详情-----------------根据评价量提交评价结果表
	private static final String INSERT_EVAL_SUBJECT_RESULT = "insert into evalsubjectresult(userid,eid,tid,id,name,option,score,no)" +
			"values(?,?,?,?,?,?,?,?)";
	//查找评价结果是否已经存在
	private static final String SELECT_ONLY_EVAL_SUBJECT_RESULT = "select * from evalsubjectresult where userid=? and eid=? and tid=? and name=?";
	//根据题目id查找评价结果
	private static final String SELELCT_ALL_EVAL_SUBJECT_RESULT = "select * from evalsubjectresult where userid=? and eid=? and tid=?";
	
	
	/**
	 * 根据学生用户名和评价量ID，存放评价量题目的详情
	 * @param context
	 * @param map
	 * @param evaluationSubject
	 */
	public static void insertEvalSubject(Context context,HashMap<String, String > map,EvaluationSubject evaluationSubject){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		// Uniqueness is userid plus eid plus subject id; a second call with the same three values
		// leaves the stored group id, name and sort number unchanged, since there is no update
		// path.
		Cursor cursor= dbHelper.rawQueryquery(SELECT_ONLY_EVAL_SUBJECT, new String[]{map.get("userid"),map.get("eid"),evaluationSubject.getSubjectID()});
		if(cursor.getCount()==0){
			dbHelper.insert(INSERT_EVAL_SUBJECT, new String[]{map.get("userid"),map.get("eid"),evaluationSubject.getSubjectID(),evaluationSubject.getGroupID(),
					evaluationSubject.getSubjectName(),evaluationSubject.getSortNo()+""});
		}
		cursor.close();
	}
	
	/**
	 * 根据用户名和评价量ID，获取评价量题目
	 * @param context
	 * @param map
	 * @return
	 */
	public static List<EvaluationSubject> selectAllEvalSubject(Context context,HashMap<String, String > map){
		List<EvaluationSubject> evaluationSubjects = new ArrayList<EvaluationSubject>();
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor cursor= dbHelper.rawQueryquery(SELELCT_ALL_EVAL_SUBJECT, new String[]{map.get("userid"),map.get("eid")});
		// Columns map to the constructor as id to subjectId, gid to groupId, name to subjectName
		// and no to sortNo; an empty result returns an empty list.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				String subjectId = cursor.getString(cursor.getColumnIndex("id"));
				String groupId = cursor.getString(cursor.getColumnIndex("gid"));
				String subjectName = cursor.getString(cursor.getColumnIndex("name"));
				int sortNo = cursor.getInt(cursor.getColumnIndex("no"));
				EvaluationSubject evaluationSubject = new EvaluationSubject(subjectId,groupId,subjectName,sortNo);
				evaluationSubjects.add(evaluationSubject);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return evaluationSubjects;
	}
	
	/**
	 * 根据学生用户名和评价量ID,评价量题目ID，存放评价量题目的结果
	 * @param context
	 * @param map
	 * @param studentEvaluationResult
	 */
	public static void insertEvalSubjectResult(Context context,HashMap<String, String > map,StudentEvaluationResult studentEvaluationResult){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		// Existence is tested by option name, not option id, within userid, eid and tid, so two
		// options that share a name but differ in id are stored only once, as the first one saved.
		Cursor cursor= dbHelper.rawQueryquery(SELECT_ONLY_EVAL_SUBJECT_RESULT, new String[]{map.get("userid"),map.get("eid"),map.get("tid"),studentEvaluationResult.getOptionName()});
		if(cursor.getCount()==0){
			// The id column receives the option id and the option column receives getSelectOpt;
			// the score is written as the string the entity returns, while the sort number is
			// converted to text.
			dbHelper.insert(INSERT_EVAL_SUBJECT_RESULT, new String[]{map.get("userid"),map.get("eid"),map.get("tid"),studentEvaluationResult.getOptionID(),
					studentEvaluationResult.getOptionName(),studentEvaluationResult.getSelectOpt(),studentEvaluationResult.getScore(),studentEvaluationResult.getSortNo()+""});
		}
		cursor.close();
	}
	
	/**
	 * 根据用户名和评价量ID，获取评价结果题目结果
	 * @param context
	 * @param map
	 * @return
	 */
	public static List<StudentEvaluationResult> selectAllEvalSubjectResult(Context context,HashMap<String, String > map){
		List<StudentEvaluationResult> studentEvaluationResults = new ArrayList<StudentEvaluationResult>();
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		// Reads every stored option for one subject; the query filters on all three keys, so a
		// result saved under a different tid is not returned.
		Cursor cursor= dbHelper.rawQueryquery(SELELCT_ALL_EVAL_SUBJECT_RESULT, new String[]{map.get("userid"),map.get("eid"),map.get("tid")});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				String optionId = cursor.getString(cursor.getColumnIndex("id"));
				String optionName = cursor.getString(cursor.getColumnIndex("name"));
				String selectOpt = cursor.getString(cursor.getColumnIndex("option"));
				// Score is read back as a string, matching how it was written, and passed
				// unchanged into the StudentEvaluationResult constructor.
				String score = cursor.getString(cursor.getColumnIndex("score"));
				int sortNo = cursor.getInt(cursor.getColumnIndex("no"));
				StudentEvaluationResult studentEvaluationResult = new StudentEvaluationResult(optionId,optionName,selectOpt,score,sortNo);
				studentEvaluationResults.add(studentEvaluationResult);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return studentEvaluationResults;
	}
}
