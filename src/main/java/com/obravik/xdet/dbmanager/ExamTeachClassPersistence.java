/*
 * Stores which classes belong to an exam, per user, in the teachclass table. Inserts are scoped by
 * the "userid" and "eid" entries of the map, skip any class already stored under the same three
 * keys and leave existing rows unchanged. The select returns every class under the same user and
 * exam as TeachClass objects, or an empty list.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.TeachClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe 考试班级
 *
 */
public class ExamTeachClassPersistence {
	/**
	 * @desc 插入考试班级列表
	 */
	private final static String INSERT_TEACHCLASS="insert into teachclass(userid,eid,id,no,name) values(?,?,?,?,?)";
	/**
	 * @desc 查询考试班级列表
	 */
	private final static String SELECT_ALL_TEACHCLASS="select * from teachclass where userid = ? and eid = ?";
	/**
	 * @desc 查询一个考试班级
	 */
	private final static String SELECT_ONLY_TEACHCLASS="select * from teachclass where userid = ? and eid=? and id =?";
	
	/**
	 * @desc 插入考试班级
	 * @param context
	 */
	public static void insetTeachClass(Context context,HashMap<String,String> user,TeachClass teachClass){
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		// The check includes eid, so one class id can be stored once for each exam.
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_ONLY_TEACHCLASS, new String[]{user.get("userid"),user.get("eid"),teachClass.getClassID()});
		if (cursor.getCount()==0){
			// Here the sort number comes before the name, matching this table's column list; the
			// evaluationclass insert uses the opposite order.
			dataBaseHelper.insert(INSERT_TEACHCLASS, new String[]{user.get("userid"),user.get("eid"),teachClass.getClassID(),teachClass.getSortNo()+"",teachClass.getClassName()});	
		}
		cursor.close();
		
	}

	public static List<TeachClass> selectAllTeachClass(Context context,HashMap<String,String> user){
		List<TeachClass> exams=new ArrayList<TeachClass>();
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_ALL_TEACHCLASS, new String[]{user.get("userid"),user.get("eid")});
		// With no rows the empty list is returned and the cursor is still closed.
		if (cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				String classid=cursor.getString(cursor.getColumnIndex("id"));
				String classname=cursor.getString(cursor.getColumnIndex("name"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				TeachClass teachClass =new TeachClass(classid, classname,no);
				exams.add(teachClass);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return exams;
	}
}
