/*
 * Stores reminder alarms in the alarmclock table. Each row holds the user, date and pid, plus the
 * month, day, hour, minute and requestcode of the alarm. Callers can check whether a reminder
 * exists for a (userid, date, pid) triple, load it as a Remind, update its time fields, or delete
 * it. insertAlarmClock instead replaces by (userid, pid, requestcode), so the two kinds of call
 * match rows by different keys.
 */
package com.obravik.xdet.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.Remind;

public class AlarmClockManager {
	
	private static final String INSERT_CLOCK_TIME = "insert into alarmclock (userid,date,pid,month,day,hour,min,requestcode) values (?,?,?,?,?,?,?,?);";
	private static final String DELETE_OLD_ALARM = "delete from alarmclock where userid=? and pid=? and requestcode=?";
	private static final String SELECT_ONLY_PID = "select * from alarmclock where userid=? and date=? and pid=?";
	/**
	 * Only a where-clause fragment, used with the ContentValues update in updateOnlyPid rather
	 * than run as a statement.
	 */
	private static final String UPDATE_ONLY_PID_CONDITION = "userid=? and date=? and pid=?";
	private static final String DELETE_ONLY_PID = "delete from alarmclock where userid=? and date=? and pid=?";
	
	public static void insertAlarmClock( Context context,Remind remind) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		//提醒新增修改  首先应该删除原有相应的提醒
		dataBaseHelper.executeSQL(DELETE_OLD_ALARM, new String[] { remind.getUserid(),remind.getPid(),remind.getRequestcode()+""});
		dataBaseHelper.insert(INSERT_CLOCK_TIME, new String[] {remind.getUserid(),remind.getDate(),remind.getPid(), remind.getMonth() + "", remind.getDay()+"",remind.getHour()+"",remind.getMin()+"",remind.getRequestcode()+"" });
	}

	public static boolean judgeOnlyPid(Context context, String userid, String date,
			String pid) {
		boolean isExist = false;
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dataBaseHelper.rawQueryquery(SELECT_ONLY_PID, new String[]{userid,date,pid});
		// True for one or more matches, so duplicate rows still count as existing.
		if(cursor.getCount()>0){
			isExist = true; // 有pid 则返回true
		}
		if(cursor != null){
			cursor.close();
		}
		return isExist;
	}

	public static Remind selectOnlyPid(Context context, String userid,
			String date, String pid) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dataBaseHelper.rawQueryquery(SELECT_ONLY_PID, new String[]{userid,date,pid});
		// Expects at least one matching row, as judgeOnlyPid reports; when several match, only the
		// first is read.
		cursor.moveToFirst();
		int month = cursor.getInt(cursor.getColumnIndex("month"));
		int day = cursor.getInt(cursor.getColumnIndex("day"));
		int hour = cursor.getInt(cursor.getColumnIndex("hour"));
		int min = cursor.getInt(cursor.getColumnIndex("min"));
		int requestcode = cursor.getInt(cursor.getColumnIndex("requestcode"));
		// 新建本地提醒对象
		Remind remind = new Remind(userid, date, pid, month, day, hour, min, requestcode);
		if(cursor != null){
			cursor.close();
		}
		return remind;
	}

	public static void updateOnlyPid(Context context, Remind remind) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		
		ContentValues values = new ContentValues();
		values.put("month", remind.getMonth());
		values.put("day",remind.getDay());
		values.put("hour",remind.getHour());
		values.put("min",remind.getMin());
		values.put("requestcode",remind.getRequestcode());
		// Only the time fields and requestcode change; userid, date and pid select the rows and
		// stay as they are.
		dataBaseHelper.update("alarmclock", values, UPDATE_ONLY_PID_CONDITION, new String[]{remind.getUserid(),remind.getDate(),remind.getPid()});
	}

	public static void deleteOnlyPid(Context context, String userid, String date,
			String pid) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		dataBaseHelper.executeSQL(DELETE_ONLY_PID, new String[]{userid,date,pid});
	}
}
