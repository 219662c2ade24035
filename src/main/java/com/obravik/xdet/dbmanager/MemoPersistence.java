/*
 * Manages memo rows in the memo table, looked up by user, date and a pid. Inserts write a row with
 * no existence check, so the same memo inserted twice gives two rows; updates change only the
 * content of rows matching user, date and pid; deletes match on content, week and pname instead of
 * pid. Readers return all memos of a user, the memos of one date and pid, or a single memo, and
 * only qureMemo reads the pType column into the memo's type.
 */
package com.obravik.xdet.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.Memo;

import java.util.ArrayList;
import java.util.List;

public class MemoPersistence {
	
	private final static String INSERT_MEMO=
			"insert into memo (userid,date,pid,pname,week,subject,content) values (?,?,?,?,?,?,?);";
	/**
	 * Same as INSERT_MEMO with the extra pType column filled from the memo's type.
	 */
	private final static String INSERT_MEMO_NEW=
			"insert into memo (userid,date,pid,pname,week,subject,content,pType) values (?,?,?,?,?,?,?,?);";
	private final static String DELELE_MEMO="delete from memo where userid=? and date=? and content=? and week=? and pname=?";
/**
 * A bare selection clause without "where", passed to the helper's update together with the table
 * name and arguments.
 */
private final static String UPDATE_MEMO_CONTENT="userid=? and date=? and pid=?";
	private final static String SELECT_MEMO_LIST="select * from memo where userid=?";
	private final static String SELECT_MEMO_ONLY_PID="select * from memo where userid=? and date=? and pid=?";
	/**
	 * Same query text as SELECT_MEMO_ONLY_PID.
	 */
	private final static String SELECT_ONLY_PID="select * from memo where userid=? and date=? and pid=?";
	
	@Deprecated
	public static void insertMemo(Context context,String uid,String pid,Memo memo){
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		// pType is not part of this statement, so it receives no value from the memo.
		dataBaseHelper.insert(INSERT_MEMO,new String[]{uid,memo.getDate(),pid,memo.getPname(),memo.getWeek(),memo.getSubject(),memo.getContent()});
	}
	
	public static void insertMemonew(Context context,String uid,String pid,Memo memo){
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		// The int type becomes a string with +"" to fit the string argument array.
		dataBaseHelper.insert(INSERT_MEMO_NEW,new String[]{uid,memo.getDate(),pid,memo.getPname(),memo.getWeek(),memo.getSubject(),memo.getContent(),memo.getType()+""});
	}
	
	public static void updateMemoContent(Context context,String uid,String date,String pid,String content){
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		ContentValues values=new ContentValues();
		values.put("content", content);
		// Every row matching uid, date and pid gets the new content; nothing is created when no
		// row matches.
		dataBaseHelper.update("memo", values, UPDATE_MEMO_CONTENT,new String[]{uid,date,pid});
	}
	
	public static List<Memo> qureOnlyPid(Context context,String uid,String date,String pid){
		List<Memo> listMemos=new ArrayList<Memo>();
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_ONLY_PID,new String[]{uid,date,pid});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String week = cursor.getString(cursor.getColumnIndex("week"));
				String pname = cursor.getString(cursor.getColumnIndex("pname"));
				String subject = cursor.getString(cursor.getColumnIndex("subject"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				
				// The date comes from the argument, not the row, and pType is not read, so these
				// memos keep the type a new Memo starts with.
				Memo memo = new Memo(date, week, pname, subject, content);
				listMemos.add(memo);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return listMemos;
	}

	public static List<Memo> qureMemo(Context context,String uid){
		List<Memo> listMemos=new ArrayList<Memo>();
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_MEMO_LIST,new String[]{uid});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String date =cursor.getString(cursor.getColumnIndex("date"));
				String week = cursor.getString(cursor.getColumnIndex("week"));
				String pname = cursor.getString(cursor.getColumnIndex("pname"));
				String subject = cursor.getString(cursor.getColumnIndex("subject"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				int type = 0;
				// getColumnIndex returns -1 when the result has no pType column; type then stays 0
				// instead of the read failing.
				int pType = cursor.getColumnIndex("pType");
				if (pType!=-1){
					type = cursor.getInt(pType);
				}
				
				Memo memo = new Memo(date, week, pname, subject, content);
				memo.setType(type);
				listMemos.add(memo);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return listMemos;
	}
	
	public static Memo qureOnlyMemo(Context context,String uid,String date,String pid){
		// When no row matches, the caller gets this empty Memo, never null.
		Memo memo=new Memo();
		DataBaseHelper dataBaseHelper=DataBaseHelper.getInstance(context);
		Cursor cursor=dataBaseHelper.rawQueryquery(SELECT_MEMO_ONLY_PID,new String[]{uid,date,pid});
		// Only the first matching row is used; further rows with the same user, date and pid are
		// ignored.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
				String week = cursor.getString(cursor.getColumnIndex("week"));
				String pname = cursor.getString(cursor.getColumnIndex("pname"));
				String subject = cursor.getString(cursor.getColumnIndex("subject"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				memo = new Memo(date, week, pname, subject, content);
		}
		if (cursor != null) {
			cursor.close();
		}
		return memo;
	}
	
	/**
	 * @desc 删除备忘录
	 * @param context
	 * @param userid
	 * @param memo
	 */
	public static void deleteMemo(Context context,String userid,Memo memo){
		DataBaseHelper dataBaseHelper=	DataBaseHelper.getInstance(context);
		// Rows are matched on user, date, content, week and pname, not on pid, so every memo with
		// identical text, week and period name on that date is removed together.
		dataBaseHelper.executeSQL(DELELE_MEMO, new String[]{userid,memo.getDate(),memo.getContent(),memo.getWeek(),memo.getPname()});
	}
}
