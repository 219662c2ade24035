/*
 * Keeps one type value per user in user_type: insetUserType inserts a row or, when the user
 * already has one, overwrites its type, and selectUserType reads that type back.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;

/**
 * 数据库中用户属性表的方法操作
 */
public class UserTypePersistence {
	private static final String INSERT_USERTYPE = "insert into user_type(user,type) values(?,?)"; 
	private static final String SELECT_ONLY_USERTYPE = "select * from user_type where user = ?";
	private static final String UPDATE_USER_TYPE = "update user_type set type=? where user=?";
	
	/**
	 * 插入user,type到数据库中，已存在则更新type
	 */
	public static void insetUserType(Context context,String user,String type){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_USERTYPE, new String[]{user});
		// Select then insert or update acts as an upsert; the update binds type first and user
		// second to match the placeholders of UPDATE_USER_TYPE.
		if(cursor.getCount()==0){
			dbHelper.insert(INSERT_USERTYPE, new String[]{user,type});
		}else{
			dbHelper.executeSQL(UPDATE_USER_TYPE,new String[]{type,user});
		}
		cursor.close();
	}
	
	/**
	 * 根据用户名查找type
	 * @param context
	 * @param user
	 * @return
	 */
	public static String selectUserType(Context context,String user){
		// Returns the empty string, not null, when the user has no row; if several rows matched,
		// only the first would be read.
		String type = "";
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_USERTYPE, new String[]{user});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			type = cursor.getString(cursor.getColumnIndex("type"));
		}
		cursor.close();
		return type;
	}
}
