/*
 * Caches exam scores in two tables: teachmark holds each student's score and rank within one class
 * of an exam, and studentmark holds a user's per-subject scores for an exam. Both insert methods
 * look the row up by its key and insert only when it is absent, so the first values written for a
 * key are kept and later calls with new scores change nothing. The map passed in scopes every
 * query: "userid" and "eid" for both tables, plus "tid" for class marks. Scores are kept as
 * strings, ranks and sort numbers as integers.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.SubjectMark;
import com.obravik.xdet.entity.Teachmark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe 成绩
 *
 */
public class MarkPersistence {
	/**
	 * @desc 插入班级学生成绩
	 */
	private final static String INSERT_TEACH_MARK="insert into teachmark(userid,eid,tid,studentid,code,name,score,rank) values(?,?,?,?,?,?,?,?)";
	/**
	 * @desc 查询班级学生成绩列表
	 */
	private final static String SELECT_ALL_TEACH_MARK="select * from teachmark where userid = ? and eid= ? and tid =?";
	/**
	 * @desc 查询一个学生的成绩
	 */
	private final static String SELECT_ONLY_TEACH_MARK="select * from teachmark where userid = ? and eid=? and tid=? and studentid= ?";
	
	/**
	 * @desc 插入班级学生成绩
	 * @param context
	 */
	public static void insertTeachMark(Context context,HashMap<String,String> usermap,Teachmark teachmark){
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		// A student row is keyed by userid, eid, tid and student id, so the same student can have
		// one row per class and exam.
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_ONLY_TEACH_MARK, new String[]{usermap.get("userid"),usermap.get("eid"),usermap.get("tid"),teachmark.getStudentId()});
		if (cursor.getCount()==0){
			// The score is stored as the string the entity gives; only the rank is converted from
			// int with +"".
			dataBaseHelper.insert(INSERT_TEACH_MARK, new String[]{usermap.get("userid"),usermap.get("eid"),usermap.get("tid"),teachmark.getStudentId(),teachmark.getCode(),teachmark.getName(),teachmark.getScore(),teachmark.getRank()+""});	
		}
		cursor.close();
		
	}

	public static List<Teachmark> selectAllTeachMark(Context context,HashMap<String,String> usermap){
		List<Teachmark> teachmarks=new ArrayList<Teachmark>();
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_ALL_TEACH_MARK, new String[]{usermap.get("userid"),usermap.get("eid"),usermap.get("tid")});
		if (cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				String studentId=cursor.getString(cursor.getColumnIndex("studentid"));
				String code=cursor.getString(cursor.getColumnIndex("code"));
				String name=cursor.getString(cursor.getColumnIndex("name"));
				String score =cursor.getString(cursor.getColumnIndex("score"));
				// Rank is read back with getInt, so a stored "3" comes back as 3.
				int rank=cursor.getInt(cursor.getColumnIndex("rank"));
				Teachmark teachmark =new Teachmark(studentId, code,name,score,rank);
				teachmarks.add(teachmark);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return teachmarks;
	}
	
	/**
	 * @desc 插入学生科目成绩
	 */
	private final static String INSERT_STUDENT_MARK="insert into studentmark(userid,eid,id,subject,score,no) values(?,?,?,?,?,?)";
	/**
	 * @desc 查询学生科目成绩列表
	 */
	private final static String SELECT_ALL_STUDENT_MARK="select * from studentmark where userid = ? and eid= ?";
	/**
	 * @desc 查询一个科目成绩
	 */
	private final static String SELECT_ONLY_STUDENT_MARK="select * from studentmark where userid = ? and eid=? and id=?";
	
	/**
	 * @desc 插入学生科目成绩
	 * @param context
	 */
	public static void insertStudentMark(Context context,HashMap<String,String> usermap,SubjectMark subjectmark){
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		// This key has no tid: subject marks belong to the user and exam, and the subject id tells
		// rows apart.
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_ONLY_STUDENT_MARK, new String[]{usermap.get("userid"),usermap.get("eid"),subjectmark.getSubjectId()});
		if (cursor.getCount()==0){
			// The subject name goes into the subject column and the sort number into no.
			dataBaseHelper.insert(INSERT_STUDENT_MARK, new String[]{usermap.get("userid"),usermap.get("eid"),subjectmark.getSubjectId(),subjectmark.getSubjectName(),subjectmark.getSubjectScore(),subjectmark.getSortNo()+""});	
		}
		cursor.close();
		
	}

	public static List<SubjectMark> selectAllStudentMark(Context context,HashMap<String,String> usermap){
		List<SubjectMark> marks=new ArrayList<SubjectMark>();
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		// Returns all subjects for the user and exam, one SubjectMark per row, or an empty list.
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_ALL_STUDENT_MARK, new String[]{usermap.get("userid"),usermap.get("eid")});
		if (cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				String subjectid=cursor.getString(cursor.getColumnIndex("id"));
				String subjectname=cursor.getString(cursor.getColumnIndex("subject"));
				String subjectscore =cursor.getString(cursor.getColumnIndex("score"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				SubjectMark mark=new SubjectMark(subjectid, subjectname,subjectscore,no);
				marks.add(mark);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return marks;
	}
}
