/*
 * Keeps the local user_info table of accounts that have logged in and reads back the most recent
 * one. saveLoginSuccessUser inserts or updates a row keyed by uid and stamps it with the given
 * time. lastUserInfo picks the row with the greatest timestamp and returns its fields as a string
 * map.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;

import java.util.HashMap;

public class AcountPersistence {
	private static final String LOAD_LAST_USER = "select * from user_info order by timestamp desc limit 1;";
	private static final String SAVE_LOGIN_USER = "insert into user_info (code,uid,name,type,role,timestamp,schoolid) values (?,?,?,?,?,?,?);";
	/**
	 * Placeholder order ends with uid in the where clause, and the argument array in
	 * saveLoginSuccessUser must follow that order.
	 */
	private static final String UPDATE_USER_INFO = "update user_info set name=?,type=?,role=?,code=?,timestamp=?, schoolid=? where uid=?";
	private static final String QUERY_SINGLE_USER = "select * from user_info where uid = ?;";

	public static void saveLoginSuccessUser(Context cxt, String code, String uid, String name,
			int type, int role, String time, String schoolId) {
		DataBaseHelper instance = DataBaseHelper.getInstance(cxt);
		Cursor cursor = instance.rawQueryquery(QUERY_SINGLE_USER, new String[] { uid });
		// No row for this uid means insert; otherwise every other column is overwritten, so saving
		// with a later time makes this user the one lastUserInfo returns.
		if (cursor.getCount() <= 0) {
			instance.insert(SAVE_LOGIN_USER, new String[] { code, uid, name, type + "", role + "", time,schoolId });
		} else {
			instance.update(UPDATE_USER_INFO, new String[] {name, type + "", role + "", code, time,schoolId,uid });
		}
		cursor.close();

	}

	public static HashMap<String, String> lastUserInfo(Context cxt) {
		DataBaseHelper instance = DataBaseHelper.getInstance(cxt);
		Cursor cursor = instance.rawQueryquery(LOAD_LAST_USER, null);
		// Stays null when the table is empty, so callers must check for null rather than an empty
		// map.
		HashMap<String, String> userInfoHashMap = null;
		if (cursor.getCount() > 0 && cursor.moveToNext()) {
			userInfoHashMap = new HashMap<String, String>();
			String code = cursor.getString(cursor.getColumnIndex("code"));
			String uid = cursor.getString(cursor.getColumnIndex("uid"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String role = cursor.getString(cursor.getColumnIndex("role"));
			String schoolId = cursor.getString(cursor.getColumnIndex("schoolid"));
			
			userInfoHashMap.put("uid", uid);
			userInfoHashMap.put("name", name);
			userInfoHashMap.put("code", code);
			userInfoHashMap.put("type", type);
			userInfoHashMap.put("role", role);
			// The map key is "schoolId" although the column is "schoolid"; readers of the map must
			// use the key as written here.
			userInfoHashMap.put("schoolId", schoolId);
		}
		cursor.close();
		return userInfoHashMap;
	}
	
	
}
