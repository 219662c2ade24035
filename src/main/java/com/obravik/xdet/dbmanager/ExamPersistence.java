/*
 * Keeps the per-user exam list in the exam table: insetExam adds an exam only if no row with the
 * same user and exam id exists, and selectAllExam returns every stored exam of a user as Exam
 * objects, or an empty list when there are none.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.Exam;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 考试列表的持久层
 *
 */
public class ExamPersistence {

	/**
	 * @desc 插入考试列表
	 */
	private final static String INSERT_EXAM="insert into exam(userid,id,no,name) values(?,?,?,?)";
	/**
	 * @desc 查询考试列表
	 */
	private final static String SELECT_ALL_EXAM="select * from exam where userid = ?";
	/**
	 * @desc 查询一个考试列表
	 */
	private final static String SELECT_ONLY_EXAM="select * from exam where userid = ? and id =?";
	
	/**
	 * @desc 插入考试列表
	 * @param context
	 */
	public static void insetExam(Context context,String uid,Exam exam){
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		// A matching (uid, exam id) row makes the call do nothing; a stored name or sort number is
		// not updated.
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_ONLY_EXAM, new String[]{uid,exam.getExamID()});
		if (cursor.getCount()==0){
			// Values follow the column order userid, id, no, name; the int sort number is bound as
			// a string.
			dataBaseHelper.insert(INSERT_EXAM, new String[]{uid,exam.getExamID(),exam.getSortNo()+"",exam.getExamName()});	
		}
		cursor.close();
		
	}
	
	public static List<Exam> selectAllExam(Context context,String uid){
		List<Exam> exams=new ArrayList<Exam>();
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		// The query has no ORDER BY, so the sort number is only carried into each Exam, not used
		// to order the list.
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_ALL_EXAM, new String[]{uid});
		if (cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				String classid=cursor.getString(cursor.getColumnIndex("id"));
				String classname=cursor.getString(cursor.getColumnIndex("name"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				Exam exam =new Exam(classid, classname,no);
				exams.add(exam);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return exams;
	}
	
}
