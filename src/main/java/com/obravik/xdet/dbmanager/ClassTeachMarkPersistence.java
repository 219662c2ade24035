/*
 * Caches the marks of students for a user, keyed by cid, eid and sid taken from an idMap, in a
 * local SQLite table via the shared DataBaseHelper. insetTeachMark writes a student's mark only
 * when that student has no row yet under the same keys, and selectAllTeachMark rebuilds every
 * stored mark for those keys.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.Teachmark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassTeachMarkPersistence {
  
  /**
   * Marks are scoped by userid, cid, eid and sid; within that scope each student appears at most
   * once, by studentid.
   */
  private static final String SELECT_ALL_TEACHMARK = "select * from classteachmark where userid = ? and cid= ? and eid =? and sid =?";
  private static final String SELECT_ONLY_TEACHMARK="select * from classteachmark where userid = ? and cid= ? and eid =? and sid =? and studentid= ?";
  private static final String INSERT_TEACHMARK="insert into classteachmark(userid,cid,eid,sid,studentid,code,name,score,rank) values(?,?,?,?,?,?,?,?,?)";
  
  
  /**
   * idMap must hold "userid", "cid", "eid" and "sid". A later call for a student already stored
   * does not replace the earlier score or rank.
   */
  public static void insetTeachMark(Context context,HashMap<String, String> idMap,Teachmark  teachmark){
	  DataBaseHelper db = DataBaseHelper.getInstance(context);
	  Cursor cursor = db.rawQueryquery(SELECT_ONLY_TEACHMARK, new String[]{idMap.get("userid"),idMap.get("cid"),idMap.get("eid"),idMap.get("sid"),teachmark.getStudentId()});
	  if(cursor.getCount()==0){
		  // Rank is stored as decimal text, for example 3 becomes "3", while score is stored as
		  // given.
		  db.insert(INSERT_TEACHMARK, new String[]{idMap.get("userid"),idMap.get("cid"),idMap.get("eid"),idMap.get("sid"),teachmark.getStudentId(),
				  teachmark.getCode(),teachmark.getName(),teachmark.getScore(),teachmark.getRank()+""});
	  }
	  cursor.close();
  }
  
  /**
   * Returns an empty list when no marks exist for the given keys.
   */
  public static List<Teachmark> selectAllTeachMark(Context context,HashMap<String, String> idMap){
	  List<Teachmark> teachmarks = new ArrayList<Teachmark>();
	  DataBaseHelper db = DataBaseHelper.getInstance(context);
	  Cursor c = db.rawQueryquery(SELECT_ALL_TEACHMARK, new String[]{idMap.get("userid"),idMap.get("cid"),idMap.get("eid"),idMap.get("sid")});
	  if(c.getCount()>0){
		  c.moveToFirst();
		  for(int i=0;i<c.getCount();i++){
			  String  studentid = c.getString(c.getColumnIndex("studentid")); 
			  String  code  = c.getString(c.getColumnIndex("code")); 
			  String  name  = c.getString(c.getColumnIndex("name")); 
			  String  score = c.getString(c.getColumnIndex("score")); 
			  // Rank is read back as an int, while score stays a string.
			  int     rank  = c.getInt(c.getColumnIndex("rank")); 
			  Teachmark  teachmark = new Teachmark(studentid, code, name, score, rank);
			  teachmarks.add(teachmark);
			  c.moveToNext();
		  }
	  }
	 c.close();
	  return teachmarks;
  }
  
}
