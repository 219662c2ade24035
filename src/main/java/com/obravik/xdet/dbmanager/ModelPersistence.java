/*
 * Stores and reads rows of the model table through the shared DataBaseHelper instance, scoped by
 * the "schoolid" and "type" entries of a caller-supplied map. insetModel writes a row only when
 * none exists for the same schoolid, id and type. selectModelByUserid reads every row for a
 * schoolid and type back into FunctionModel objects, and deleteModelByUserid removes those same
 * rows, so callers must fill both map keys before any call.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.FunctionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 职责：数据库中的功能模块表处理工具类
 *
 */
public class ModelPersistence{	
	//插入功能模块
	private static final String INSERT_MODEL = "insert into model (schoolid,id,no,type,name,code) values (?,?,?,?,?,?) ;";
	//查找功能模块是否已经存在
	private static final String SELECT_ONLY_BY_ID = "select * from model where schoolid=? and id=? and type=?";
	//根据学校id和类型查找功能
	private static final String SELELCT_ALL_BY_USERID = "select * from model where schoolid=? and type=?";
	//根据学校id和类型删除
	private static final String DELETE_ALL_USERID = "delete from model where schoolid=? and type=?";

	
	/**
	 * Check-then-insert: the select on schoolid, id and type decides whether to write, so saving
	 * the same model twice leaves one row, and the stored no, name and code are never updated
	 * afterwards.
	 */
	public static void insetModel(Context context,HashMap<String, String > map,FunctionModel model){
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor = db.rawQueryquery(SELECT_ONLY_BY_ID,new String[]{map.get("schoolid"),model.getId(),map.get("type")});
		if(cursor.getCount() == 0){
			// The no field is turned into text with +"" because the insert arguments are a String
			// array.
			db.insert(INSERT_MODEL, new String[]{map.get("schoolid"),model.getId(),model.getNo()+"",map.get("type"),model.getName(),model.getCode()});
		}
		cursor.close();
	}
	/**
	 * 根据schoolid和type获取功能模块列表
	 * @param context
	 * @param map
	 * @return
	 */
	public static List<FunctionModel> selectModelByUserid(Context context,HashMap<String, String > map){
	    List<FunctionModel> allFunctionModels = new ArrayList<FunctionModel>();
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor= db.rawQueryquery(SELELCT_ALL_BY_USERID, new String[]{map.get("schoolid"),map.get("type")});
		// The count check guards moveToFirst, so an empty result returns an empty list rather than
		// null; the loop runs getCount times, moving one row per pass.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				FunctionModel functionModel = new FunctionModel(id,no,name,code);
				allFunctionModels.add(functionModel);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return allFunctionModels;
	}
	
	public static void deleteModelByUserid(Context context, HashMap<String, String > map){
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		db.executeSQL(DELETE_ALL_USERID, new String[]{map.get("schoolid"),map.get("type")});
	}
}
