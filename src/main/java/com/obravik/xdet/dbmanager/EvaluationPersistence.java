/*
 * Stores and reads back evaluation data in four local tables: the evaluation list per user, the
 * classes of each evaluation, the result options of each class, and the items of each option.
 * Every insert method first looks up the row by its key columns and inserts only when nothing
 * matches, so repeating a call leaves one row and never updates an existing one. Methods below the
 * list level take a map whose "userid", "eid" and, for results, "tid" entries scope the query, so
 * a reader sees only what was written under the same map values. All work goes through the shared
 * DataBaseHelper instance, and each cursor is closed before the method returns.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.EvaluateResult;
import com.obravik.xdet.entity.EvaluateResultItem;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.ObjectiveResultItem;
import com.obravik.xdet.entity.TeachClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluationPersistence {
	
	private static final String INSERT_EVAL_LIST="insert into evaluationlist(userid,id,name,enddate,no,status) values(?,?,?,?,?,?)";
	
	private static final String SELECT_ONLY_EVAL_LIST="select * from evaluationlist where userid=? and id =?";
	
	private static final String SELELCT_ALL_EVAL_LIST="select * from evaluationlist where userid=?";
	
	private static final String INSERT_EVAL_CLASS="insert into evaluationclass(userid,eid,id,name,no) values(?,?,?,?,?)";
	
	private static final String SELECT_ONLY_EVAL_CLASS="select * from evaluationclass where userid=? and eid=? and id =?";
	
	private static final String SELELCT_ALL_EVAL_CLASS="select * from evaluationclass where userid=? and eid=?";
	
	private static final String INSERT_EVAL_OBJ_RESUL="insert into objectiveresult(userid,eid,tid,pid,name,no) values(?,?,?,?,?,?)";
	/**
	 * The key of an objectiveresult row is userid, eid, tid and pid, where pid holds the result's
	 * option id.
	 */
	private static final String SELECT_ONLY_OBJ_RESULT="select * from objectiveresult where userid=? and eid=? and tid =? and pid=?";
	private static final String SELELCT_ALL_OBJ_RESULT="select * from objectiveresult where userid=? and eid=? and tid =?";
	
	
	/**
	 * Items are keyed by their parent result's four keys plus oid, so the same item id can appear
	 * under different results.
	 */
	private static final String INSERT_EVAL_OBJ_RESUL_OPTION="insert into objectiveresultoption(userid,eid,tid,pid,oid,name,rate,no) values(?,?,?,?,?,?,?,?)";
	
	private static final String SELECT_ONLY_OBJ_RESULT_OPTION="select * from objectiveresultoption where userid=? and eid=? and tid =? and pid=? and oid =?";
	
	private static final String SELELCT_ALL_OBJ_RESULT_OPTION="select * from objectiveresultoption where userid=? and eid=? and tid =? and pid=?";
	
//==================================【列表】===========================================	
	/**
	 * @desc 插入列表
	 * @param context
	 */
	public static void insertEvalList(Context context,String uid,Evaluation eval){
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		// Lookup on (uid, evaluation id); a non-empty cursor means the evaluation is already
		// stored and the call does nothing.
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_ONLY_EVAL_LIST, new String[]{uid,eval.getEvaID()});
		if (cursor.getCount()==0){
			// Sort number and status are ints turned into strings with +"" because insert binds
			// only strings, e.g. status 1 is passed as "1".
			dataBaseHelper.insert(INSERT_EVAL_LIST, new String[]{uid,eval.getEvaID(),eval.getEvaName(),eval.getEndDate(),eval.getSortNo()+"",eval.getStatus()+""});
		}
		cursor.close();
		
	}
	
	public static List<Evaluation> selectAllEvalList(Context context,String uid){
		List<Evaluation> evaluations=new ArrayList<Evaluation>();
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		Cursor cursor=dataBaseHelper.rawQueryquery(SELELCT_ALL_EVAL_LIST, new String[]{uid});
		// The empty check skips moveToFirst on a cursor with no rows, so the result is then an
		// empty list, never null.
		if (cursor.getCount()>0){
			cursor.moveToFirst();
			// Reads exactly getCount rows in query order, advancing with moveToNext at the end of
			// each pass.
			for(int i=0;i<cursor.getCount();i++){
				String evaid=cursor.getString(cursor.getColumnIndex("id"));
				String evaname=cursor.getString(cursor.getColumnIndex("name"));
				String enddate =cursor.getString(cursor.getColumnIndex("enddate"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				int status=cursor.getInt(cursor.getColumnIndex("status"));
				// The constructor takes status before the sort number, the reverse of the column
				// order in the table.
				Evaluation evaluation =new Evaluation(evaid, evaname,enddate,status,no);
				evaluations.add(evaluation);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return evaluations;
	}
	
//==================================【列表】===========================================
	
//==================================【班级】===========================================		
	/**
	 * @desc 插入班级
	 * @param context
	 */
	public static void insertEvalClass(Context context,HashMap<String,String> usermap,TeachClass teachClass){
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		// The key is userid and eid from the map plus the class id, so the same class can be
		// stored once under each evaluation.
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_ONLY_EVAL_CLASS, new String[]{usermap.get("userid"),usermap.get("eid"),teachClass.getClassID()});
		if (cursor.getCount()==0){
			dataBaseHelper.insert(INSERT_EVAL_CLASS, new String[]{usermap.get("userid"),usermap.get("eid"),teachClass.getClassID(),teachClass.getClassName(),teachClass.getSortNo()+""});	
		}
		cursor.close();
		
	}
	
	public static List<TeachClass> selectAllEvalClass(Context context,HashMap<String,String> usermap){
		List<TeachClass> teachClass=new ArrayList<TeachClass>();
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		// Only classes stored under the same "userid" and "eid" map values are returned.
		Cursor cursor=dataBaseHelper.rawQueryquery(SELELCT_ALL_EVAL_CLASS, new String[]{usermap.get("userid"),usermap.get("eid")});
		if (cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				String classid=cursor.getString(cursor.getColumnIndex("id"));
				String classname=cursor.getString(cursor.getColumnIndex("name"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				TeachClass teach =new TeachClass(classid, classname,no);
				teachClass.add(teach);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return teachClass;
	}
	
//==================================【班级】===========================================
	
//==================================【项目】===========================================	
	public static void insertEvalObjResult(Context context,HashMap<String,String> usermap,EvaluateResult result){
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_ONLY_OBJ_RESULT, new String[]{usermap.get("userid"),usermap.get("eid"),usermap.get("tid"),result.getOptionID()});
		// Existence is checked on the result row alone: items are written only together with a new
		// result row, so if the result already exists the whole block is skipped and items added
		// to it later are not stored.
		if (cursor.getCount()==0){
			dataBaseHelper.insert(INSERT_EVAL_OBJ_RESUL, new String[]{usermap.get("userid"),usermap.get("eid"),usermap.get("tid"),result.getOptionID(),result.getOptionName(),result.getSortNo()+""});	
			List<EvaluateResultItem> resultItems=result.getResultItems();
			for(int i=0;i<resultItems.size();i++){
				// Each item must be an ObjectiveResultItem; any other EvaluateResultItem subtype
				// makes the cast throw ClassCastException.
				ObjectiveResultItem item=(ObjectiveResultItem)resultItems.get(i);
				// Each item gets its own lookup, so two items with the same id in one result list
				// produce a single row.
				Cursor cursoritem=dataBaseHelper.rawQueryquery(SELECT_ONLY_OBJ_RESULT_OPTION, new String[]{usermap.get("userid"),usermap.get("eid"),usermap.get("tid"),result.getOptionID(),item.getItemID()});	
				if (cursoritem.getCount()==0){
					// The rate is stored as the item's string; only the sort number needs
					// conversion.
					dataBaseHelper.insert(INSERT_EVAL_OBJ_RESUL_OPTION, new String[]{usermap.get("userid"),usermap.get("eid"),usermap.get("tid"),result.getOptionID(),item.getItemID(),item.getItemName(),item.getRate(),item.getSortNo()+""});
				}
				cursoritem.close();
			}
		}
		cursor.close();
	}
	
	/**
	 * Rebuilds the results of one userid, eid and tid: each result row triggers a second query for
	 * its items, which become ObjectiveResultItem objects inside an EvaluateResult.
	 */
	public static List<EvaluateResult> getEvalObjResult(Context context,HashMap<String,String> usermap){
		List<EvaluateResult> evaluateResults=new ArrayList<EvaluateResult>();
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		Cursor cursor=dataBaseHelper.rawQueryquery(SELELCT_ALL_OBJ_RESULT, new String[]{usermap.get("userid"),usermap.get("eid"),usermap.get("tid")});
		if (cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				String optionid=cursor.getString(cursor.getColumnIndex("pid"));
				String optionname=cursor.getString(cursor.getColumnIndex("name"));
				int optionno=cursor.getInt(cursor.getColumnIndex("no"));
				// The outer cursor stays open while this inner query runs; the item cursor is
				// closed before the outer cursor moves on.
				Cursor cursoritem=dataBaseHelper.rawQueryquery(SELELCT_ALL_OBJ_RESULT_OPTION, new String[]{usermap.get("userid"),usermap.get("eid"),usermap.get("tid"),optionid});
				// A result with no stored item rows is left out of the returned list entirely
				// rather than returned with an empty item list.
				if (cursoritem.getCount()>0){
					cursoritem.moveToFirst();
					ArrayList<EvaluateResultItem> list=new ArrayList<EvaluateResultItem> ();
					for(int j=0;j<cursoritem.getCount();j++){
						String itemid=cursoritem.getString(cursoritem.getColumnIndex("oid"));
						String rate=cursoritem.getString(cursoritem.getColumnIndex("rate"));
						String itemname=cursoritem.getString(cursoritem.getColumnIndex("name"));
						int itemno=cursoritem.getInt(cursoritem.getColumnIndex("no"));
						ObjectiveResultItem item=new ObjectiveResultItem(itemno, itemid, itemname, rate);
						list.add(item);
						cursoritem.moveToNext();
					}
					
					EvaluateResult result=new EvaluateResult(optionid,optionname,optionno,list);	
					evaluateResults.add(result);
				}
				cursoritem.close();
				cursor.moveToNext();
			}
		}
		cursor.close();
		return evaluateResults;
	}
}
