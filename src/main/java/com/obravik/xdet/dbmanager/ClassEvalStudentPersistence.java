/*
 * Caches, per user, a list of evaluations and the classes under each evaluation in local SQLite
 * tables, using the shared DataBaseHelper. Both inserts check first for a row with the same key
 * and insert only when none exists, so saved rows are never updated. Class rows are scoped by the
 * evaluation ID passed in idMap, and the matching select reads back only the classes under that
 * evaluation.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.EvaluationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassEvalStudentPersistence {
	
	//考试列表
	private static final String SELELCT_ALL_EVAL_LIST = "select * from classevallist where userid=?";
	private static final String SELECT_ONLY_EVAL_LIST = "select * from classevallist where userid=? and id =?";
	private static final String INSERT_EVAL_LIST = "insert into classevallist(userid,id,name,enddate,no,status) values(?,?,?,?,?,?)";
    /**
     * insert data
     */
	public static void insertEvalList(Context context,String userid,Evaluation eval){
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor = db.rawQueryquery(SELECT_ONLY_EVAL_LIST,new String[]{userid,eval.getEvaID()});
		if(cursor.getCount()==0){
			db.insert(INSERT_EVAL_LIST, new String[]{userid,eval.getEvaID(),eval.getEvaName(),eval.getEndDate(),eval.getSortNo()+"",eval.getStatus()+""});
		}
		cursor.close();
	}
	/**
	 * select data
	 */
	public static List<Evaluation> selectAllEvalList(Context context,String userid){
		List<Evaluation> evaluations = new ArrayList<Evaluation>();
     	DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor c = db.rawQueryquery(SELELCT_ALL_EVAL_LIST, new String[]{userid});
		if(c.getCount()>0){
			c.moveToFirst();
			for(int i=0;i<c.getCount();i++){
				String id = c.getString(c.getColumnIndex("id"));
				String name = c.getString(c.getColumnIndex("name"));
				String enddate = c.getString(c.getColumnIndex("enddate"));
				int no = c.getInt(c.getColumnIndex("no"));
				int status = c.getInt(c.getColumnIndex("status"));
				// The constructor takes status before the sort number, which is the reverse of the
				// column order in INSERT_EVAL_LIST.
				Evaluation evaluation = new Evaluation(id, name, enddate, status, no);
				evaluations.add(evaluation);
				c.moveToNext();
			}
		}
		c.close();
		return evaluations;
	}
	
	//实训课列表
	private static final String SELELCT_ALL_EVAL_CLASS = "select * from classevalclass where userid=? and eid=?";
	private static final String SELECT_ONLY_EVAL_CLASS = "select * from classevalclass where userid=? and eid=? and id =?";
	private static final String INSERT_EVAL_CLASS = "insert into classevalclass(userid,eid,id,gid,name,no) values(?,?,?,?,?,?)";
	/**
	 * idMap must hold "userid" and "eid"; a class is unique by class ID within that evaluation.
	 */
	public static void insertEvalClass(Context context,HashMap<String, String> idMap,EvaluationClass classes){
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor = db.rawQueryquery(SELECT_ONLY_EVAL_CLASS,new String[]{idMap.get("userid"),idMap.get("eid"),classes.getClassID()});
		if(cursor.getCount()==0){
			db.insert(INSERT_EVAL_CLASS, new String[]{idMap.get("userid"),idMap.get("eid"),classes.getClassID(),classes.getGroupID(),classes.getClassName(),classes.getSortNo()+""});
		}
		cursor.close();
	}
	/**
	 * Uses the same "userid" and "eid" keys as insertEvalClass, so only classes stored under that
	 * evaluation are returned.
	 */
	public static List<EvaluationClass> selectAllEvalClass(Context context,HashMap<String, String> idMap){
		List<EvaluationClass> classes = new ArrayList<EvaluationClass>();
     	DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor c = db.rawQueryquery(SELELCT_ALL_EVAL_CLASS, new String[]{idMap.get("userid"),idMap.get("eid")});
		if(c.getCount()>0){
			c.moveToFirst();
			for(int i=0;i<c.getCount();i++){
				String id = c.getString(c.getColumnIndex("id"));
				String name = c.getString(c.getColumnIndex("name"));
				String gid = c.getString(c.getColumnIndex("gid"));
				int no = c.getInt(c.getColumnIndex("no"));
				// The constructor order is id, name, sort number, then group ID.
				EvaluationClass teachClass = new EvaluationClass(id, name, no,gid);
				classes.add(teachClass);
				c.moveToNext();
			}
		}
		c.close();
		return classes;
	}
	

}
