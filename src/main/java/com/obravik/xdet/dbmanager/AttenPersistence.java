/*
 * Caches attendance data in four local tables: attendance options, a teacher's own attendance
 * history, attendance history per class, and a student's own history. Each insert method first
 * queries for a row with the same id in the same scope and inserts only when none is found. Saving
 * a record twice therefore keeps the first copy and never updates it. Each select method reads
 * every row for its scope, stepping through the cursor once per counted row and building one
 * entity per row, and returns an empty list when nothing matches. Class-scoped methods take the
 * user id and class id from an idMap under the keys "userid" and "cid".
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.AttenceOption;
import com.obravik.xdet.entity.StudentAttence;
import com.obravik.xdet.entity.TeacherAttence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttenPersistence {

	private static final String INSERT_ATTEN_OPTION = "insert into attenoption(id,no,name) values(?,?,?)";
	private static final String SELECT_ONLY_ATTEN_OPTION = "select * from attenoption where id =?";
	private static final String SELELCT_ALL_TEACH_ATTEN_HISTORY = "select * from attenhistory where userid=?";
	private static final String SELECT_ONLY_TEACH_ATTEN_HISTORY = "select * from attenhistory where userid=? and id=?";
	private static final String INSERT_TEACH_ATTEN_HISTORY = "insert into attenhistory(userid,id,tname,sname,sid,pname,date,status,no)values(?,?,?,?,?,?,?,?,?)";
	private static final String SELECT_ONLY_CLASS_ATTEN_HISTORY = "select * from classattenhistory where userid=? and cid=? and id=?";
	private static final String SELELCT_ALL_CLASS_ATTEN_HISTORY = "select * from classattenhistory where userid=? and cid=?";
	private static final String INSERT_CLASS_ATTEN_HISTORY = "insert into classattenhistory(userid,cid,id,tname,sname,sid,pname,date,status,no) values(?,?,?,?,?,?,?,?,?,?)";
	
	private static final String INSERT_STUDENT_ATTEN_HISTORY = "insert into studentattenhistory(userid,id,tname,sname,pname,teacher,date,no)values(?,?,?,?,?,?,?,?)";
	private static final String SELELCT_ALL_STUDENT_ATTEN_HISTORY = "select * from studentattenhistory where userid=?";
	private static final String SELECT_ONLY_STUDENT_ATTEN_HISTORY = "select * from studentattenhistory where userid=? and id=?";
	/**
	 * Option rows are not tied to a user, so the id alone decides whether to insert; the sort
	 * number is passed as a string.
	 */
	public static void insetAttenOption(Context context, AttenceOption attenceOption) {
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELECT_ONLY_ATTEN_OPTION, new String[]{attenceOption.getOptionID()});
		// A count of 0 means the option is new; an existing option keeps its stored name and sort
		// number even if the server later sends new ones.
		if(cursor.getCount() == 0){
			instance.insert(INSERT_ATTEN_OPTION, new String[]{attenceOption.getOptionID(),attenceOption.getSortNo()+"",attenceOption.getOptionName()});
		}
		cursor.close();
	}

	public static List<AttenceOption> selectAllAttenOption(Context context) {
		List<AttenceOption> attenceOptions = new ArrayList<AttenceOption>();
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		// Unlike the other reads, this one fetches the attenoption table through the helper's
		// table query with no user filter.
		Cursor cursor = instance.query("attenoption");
		if(cursor.getCount()>0){
			// The cursor must be moved to the first row before the loop, because a fresh cursor
			// sits before it. The loop then advances once per counted row, so with 3 rows it reads
			// rows 0, 1 and 2 and stops.
			cursor.moveToFirst();
			for(int i = 0;i <cursor.getCount(); i++)
			{
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				AttenceOption attenceOption = new AttenceOption(id, name, no);
				attenceOptions.add(attenceOption);
				cursor .moveToNext();
			}
		}
		cursor.close();
		return attenceOptions;
	}

	public static void insetTeachAttenHistory(Context context, String userid, TeacherAttence atten) {
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		// Teacher history is scoped by userid plus attendance id, so the same attendance id can be
		// stored once for each user.
		Cursor cursor = instance.rawQueryquery(SELECT_ONLY_TEACH_ATTEN_HISTORY, new String[]{userid,atten.getAttenceID()});
		if(cursor.getCount() == 0){
			instance.insert(INSERT_TEACH_ATTEN_HISTORY, new String[]{userid,atten.getAttenceID(),atten.getTeachName(),atten.getStudentName(),atten.getStudentId(),atten.getPeriodName(),atten.getAttenceDate(),atten.getAttenceStatus(),atten.getSortNo()+""});
		}
		cursor.close();
	}

	public static List<TeacherAttence> selectAllTeachAttenHistory(Context context, String userid) {
		List<TeacherAttence> attences = new ArrayList<TeacherAttence>();
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELELCT_ALL_TEACH_ATTEN_HISTORY, new String[]{userid});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i = 0; i<cursor.getCount(); i++){
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String tname = cursor.getString(cursor.getColumnIndex("tname"));
				String sname = cursor.getString(cursor.getColumnIndex("sname"));
				String studentid = cursor.getString(cursor.getColumnIndex("sid"));
				String pname = cursor.getString(cursor.getColumnIndex("pname"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				// Constructor order is id, status, date, period name, sort number, student name,
				// teacher name, student id, which differs from the order the columns are read
				// above.
				TeacherAttence atten = new TeacherAttence(id, status, date, pname, no, sname, tname, studentid);
				attences.add(atten);
				cursor.moveToNext();
				
			}
		}
		cursor.close();
		return attences;
	}

	public static void insetStudentAttenHistory(Context context, String userid,StudentAttence atten) {
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		// Student history uses its own table but the same userid plus id check, so one attendance
		// id is kept once per user.
		Cursor cursor = instance.rawQueryquery(SELECT_ONLY_STUDENT_ATTEN_HISTORY, new String[]{userid,atten.getAttenceID()});
		if(cursor.getCount() == 0){
			instance.insert(INSERT_STUDENT_ATTEN_HISTORY, new String[]{userid,atten.getAttenceID(),atten.getTeachName(),atten.getAttenceStatus(),atten.getPeriodName(),atten.getTeacherName(),atten.getAttenceDate(),atten.getSortNo()+""});
		}
		cursor.close();
	}

	public static List<StudentAttence> selectAllStudentAttenHistory(Context context, String userid) {
		List<StudentAttence> attences = new ArrayList<StudentAttence>();
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELELCT_ALL_STUDENT_ATTEN_HISTORY, new String[]{userid});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i = 0; i<cursor.getCount(); i++){
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String tname = cursor.getString(cursor.getColumnIndex("tname"));
				String sname = cursor.getString(cursor.getColumnIndex("sname"));
				String pname = cursor.getString(cursor.getColumnIndex("pname"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				
				String teacher = cursor.getString(cursor.getColumnIndex("teacher"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				StudentAttence atten = new StudentAttence(id, sname, date, pname, no, tname, teacher);
				attences.add(atten);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return attences;
	}

	/**
	 * Same duplicate check as the teacher history, but also scoped by the class id from idMap, so
	 * an attendance id can exist once per user and class.
	 */
	public static void insetClassAttenHistory(Context context, HashMap<String, String> idMap, TeacherAttence atten) {
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELECT_ONLY_CLASS_ATTEN_HISTORY, new String[]{idMap.get("userid"),idMap.get("cid"),atten.getAttenceID()});
		if(cursor.getCount() == 0){
			instance.insert(INSERT_CLASS_ATTEN_HISTORY, new String[]{idMap.get("userid"),idMap.get("cid"),atten.getAttenceID(),atten.getTeachName(),atten.getStudentName(),atten.getStudentId(),atten.getPeriodName(),atten.getAttenceDate(),atten.getAttenceStatus(),atten.getSortNo()+""});
		}
		cursor.close();
	}

	public static List<TeacherAttence> selectAllClassAttenHistory(Context context, HashMap<String, String> idMap) {
		List<TeacherAttence> attences = new ArrayList<TeacherAttence>();
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		// Both idMap entries filter the rows, matching the userid and cid that
		// insetClassAttenHistory stored with them.
		Cursor cursor = instance.rawQueryquery(SELELCT_ALL_CLASS_ATTEN_HISTORY, new String[]{idMap.get("userid"),idMap.get("cid")});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i = 0; i<cursor.getCount(); i++){
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String tname = cursor.getString(cursor.getColumnIndex("tname"));
				String sname = cursor.getString(cursor.getColumnIndex("sname"));
				String studentid = cursor.getString(cursor.getColumnIndex("sid"));
				String pname = cursor.getString(cursor.getColumnIndex("pname"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				// Built as in selectAllTeachAttenHistory, so callers get the same TeacherAttence
				// field order from either table.
				TeacherAttence atten = new TeacherAttence(id, status, date, pname, no, sname, tname, studentid);
				attences.add(atten);
				cursor.moveToNext();
				
			}
		}
		cursor.close();
		return attences;
	}

	
}
