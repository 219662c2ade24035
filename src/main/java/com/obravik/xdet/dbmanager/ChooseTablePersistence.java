/*
 * Caches course-selection data per user in four local SQLite tables through the shared
 * DataBaseHelper: selectable courses, the seats chosen within a course group, the courses offered
 * for a seat's day and period, and each offered course's schedule slots. Every insert method first
 * queries by the row's key columns and inserts only when nothing matches, so repeated saves add no
 * duplicates but also never refresh a row already stored. Every select method walks its cursor
 * from the first row and rebuilds entity objects. Seat and course-info lookups take their parent
 * keys from an idMap, so callers must pass the same map keys when saving and reading.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.entity.SelectableCourseInfo;
import com.obravik.xdet.entity.SelectiveCourse;
import com.obravik.xdet.entity.SelectiveCourseSeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseTablePersistence {
	
	/**
	 * The choosecourse table is scoped by userid; a single course is identified by userid together
	 * with id.
	 */
	private static final String SELELCT_ALL_COURSE = "select * from choosecourse where userid=?";
	private static final String SELECT_ONLY_COURSE = "select * from choosecourse where userid=? and id=?";
	private static final String INSERT_COURSE = "insert into choosecourse(userid,id,gid,name,enddate,sdate,type,status,pstatus,no)values(?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Saves a course only if no row with this user and selective ID exists yet, so a second call
	 * with changed fields leaves the first stored values in place. Type, status and submit type
	 * are stored as the text of their numeric value(), for example an enum whose value() is 2 is
	 * written as "2".
	 */
	public static void insertCourse(Context context,String userid,SelectiveCourse course){
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor = db.rawQueryquery(SELECT_ONLY_COURSE, new String[]{userid,course.getSelectiveID()});
		if(cursor.getCount()==0){
			db.insert(INSERT_COURSE, new String[]{userid,course.getSelectiveID(),course.getGroupID(),course.getName(),course.getEndDate()
					,course.getStartDate(),course.getType().value()+"",course.getStatus().value()+"",course.getSubmitType().value()+"",course.getSortNo()+""});
		}
		// The cursor is closed whether or not the insert ran.
		cursor.close();
	}
	
	/**
	 * Returns an empty list, not null, when the user has no cached courses.
	 */
	public static List<SelectiveCourse> selectAllCourse(Context context,String userid){
		List<SelectiveCourse> courses = new ArrayList<SelectiveCourse>();
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor = db.rawQueryquery(SELELCT_ALL_COURSE,new String[]{userid});
		if(cursor.getCount()>0){
			// The cursor is positioned on the first row, and the loop then runs getCount times,
			// advancing once at the end of each pass.
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				String selectId = cursor.getString(cursor.getColumnIndex("id"));
				String groupID = cursor.getString(cursor.getColumnIndex("gid"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String endDate = cursor.getString(cursor.getColumnIndex("enddate"));
				String startDate = cursor.getString(cursor.getColumnIndex("sdate"));
				// These columns were written as numeric text and are read back as ints for the
				// entity constructor.
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				int status =cursor.getInt(cursor.getColumnIndex("status"));
				int pstatus = cursor.getInt(cursor.getColumnIndex("pstatus"));
				int sortNo = cursor.getInt(cursor.getColumnIndex("no"));
				// The constructor takes start date before end date and status before type, which
				// is a different order from the column order used in INSERT_COURSE.
				SelectiveCourse sCourse = new SelectiveCourse(selectId, groupID, name, startDate, endDate, status, type, pstatus, sortNo);
				courses.add(sCourse);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return courses;
	}
	
	/**
	 * Seats belong to a user, an eid and a gid; within that scope one seat is identified by its
	 * day (wid) and period (pid).
	 */
	private static final String SELELCT_ALL_COURSE_SEAT = "select * from courseseat where userid=? and eid=? and gid=?";
	private static final String SELECT_ONLY_COURSE_SEAT = "select * from courseseat where userid=? and eid=? and gid=? and wid=? and pid=?";
	private static final String INSERT_COURSE_SEAT = "insert into courseseat(userid,eid,gid,id,wid,pid,name,score,courseid,classid,no) values(?,?,?,?,?,?,?,?,?,?,?)";
	
    /**
     * idMap must hold the keys "userid", "eid" and "gid". The duplicate check matches on day and
     * period, not on the seat's select ID, so a second seat for the same wid and pid is not stored
     * even if its ID differs.
     */
    public static void insertCourseSeat(Context context,HashMap<String, String> idMap,SelectiveCourseSeat seat){
    	DataBaseHelper db = DataBaseHelper.getInstance(context);
    	Cursor cursor = db.rawQueryquery(SELECT_ONLY_COURSE_SEAT,new String[]{idMap.get("userid"),idMap.get("eid"),idMap.get("gid"),
    			seat.getDayID(),seat.getPreiod()});
    	if(cursor.getCount()==0){
    		db.insert(INSERT_COURSE_SEAT, new String[]{idMap.get("userid"),idMap.get("eid"),idMap.get("gid"),seat.getSelectID(),seat.getDayID(),
    				seat.getPreiod(),seat.getSelectedName(),seat.getScore(),seat.getCourseid(),seat.getClassid(),seat.getSortNo()+""});
    	}
    	cursor.close();
    }
    
    /**
     * Reads back every seat saved under the same userid, eid and gid that insertCourseSeat used.
     */
    public static List<SelectiveCourseSeat> selectAllCourseSeat(Context context,HashMap<String, String> idMap){
    	List<SelectiveCourseSeat> courses = new ArrayList<SelectiveCourseSeat>();
    	DataBaseHelper db = DataBaseHelper.getInstance(context);
    	Cursor cursor = db.rawQueryquery(SELELCT_ALL_COURSE_SEAT,new String[]{idMap.get("userid"),
    			idMap.get("eid"),idMap.get("gid")});
    	if(cursor.getCount()>0){
       		cursor.moveToFirst();
    		for(int i=0;i<cursor.getCount();i++){
    			String selectId = cursor.getString(cursor.getColumnIndex("id"));
    			String dayId = cursor.getString(cursor.getColumnIndex("wid"));
    			String perId = cursor.getString(cursor.getColumnIndex("pid"));
    			String couresName = cursor.getString(cursor.getColumnIndex("name"));
    			String score = cursor.getString(cursor.getColumnIndex("score"));
    			String courseid = cursor.getString(cursor.getColumnIndex("courseid"));
    			String classid = cursor.getString(cursor.getColumnIndex("classid"));
    			int sortNo = cursor.getInt(cursor.getColumnIndex("no"));
    			// The id, wid and pid columns become the select ID, day ID and period of the seat,
    			// which is the reverse of how insertCourseSeat stores them.
    			SelectiveCourseSeat sCourseSeat = new SelectiveCourseSeat(selectId, dayId, perId, couresName, score, sortNo,courseid,classid);
    			courses.add(sCourseSeat);
    			// Logs each course name read, at error level.
    			LogUtils.e("selectAllCourseSeat", "couresName = "+couresName);
    			cursor.moveToNext();
    		}
    	}
    	cursor.close();
    	return courses;
    }
    
    /**
     * Course info rows hang under a seat slot (userid, eid, gid, wid, pid) and are identified
     * within it by iid.
     */
    private static final String SELELCT_ALL_COURSE_INFO = "select * from courseinfo where userid=? and eid=? and gid=? and wid=? and pid=?";
	private static final String SELECT_ONLY_COURSE_INFO = "select * from courseinfo where userid=? and eid=? and gid=? and wid=? and pid=? and iid=?";
	private static final String INSERT_COURSE_INFO = "insert into courseinfo(userid,eid,gid,wid,pid,iid,name,teacher,classcount,selectcount,cid,no) values(?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Schedule rows repeat the course-info key and add newwid and newpid, one row per day and
	 * period at which the course is held.
	 */
	private static final String SELELCT_ALL_COURSE_INFO_SEAT = "select * from courseinfoseat where userid=? and eid=? and gid=? and wid=? and pid=? and iid=?";
	private static final String SELECT_ONLY_COURSE_INFO_SEAT = "select * from courseinfoseat where userid=? and eid=? and gid=? and wid=? and pid=? and iid=?and newwid=? and newpid=?";
	private static final String INSERT_COURSE_INFO_SEAT = "insert into courseinfoseat(userid,eid,gid,wid,pid,iid,newwid,newpid) values(?,?,?,?,?,?,?,?)";
    /**
     * idMap must carry "userid", "eid", "gid", "wid" and "pid". The course row and its schedule
     * rows are written together, but only when the course row is new; if it already exists, none
     * of its schedules are added or changed.
     */
    public static void insertCouseInfo(Context context,HashMap<String, String> idMap,SelectableCourseInfo info){
    	DataBaseHelper db = DataBaseHelper.getInstance(context);
    	Cursor cursor = db.rawQueryquery(SELECT_ONLY_COURSE_INFO,new String[]{idMap.get("userid"),idMap.get("eid"),idMap.get("gid"),
    			idMap.get("wid"),idMap.get("pid"),info.getCourseID()});
    	if(cursor.getCount()==0){
    		db.insert(INSERT_COURSE_INFO, new String[]{idMap.get("userid"),idMap.get("eid"),idMap.get("gid"),
    				idMap.get("wid"),idMap.get("pid"),info.getCourseID(),info.getCourseName(),info.getTeacher(),
    				info.getLimitCount()+"",info.getSelectedCount()+"",info.getCid(),info.getSortNo()+""});
    		// Each schedule entry is a map read with the keys "wid" and "pid"; its values are
    		// stored in the newwid and newpid columns so they do not clash with the parent slot's
    		// wid and pid.
    		List<HashMap<String, String>> items = info.getSchedules();
    		for(int i=0;i<items.size();i++){
    			HashMap<String, String> hashMap = items.get(i);
    			String newwid = hashMap.get("wid");
    			String newpid = hashMap.get("pid");
    			// Each schedule slot gets its own existence check, so duplicate entries in the
    			// schedule list produce only one row.
    			Cursor cursor1 = db.rawQueryquery(SELECT_ONLY_COURSE_INFO_SEAT,new String[]{idMap.get("userid"),idMap.get("eid"),
       			 idMap.get("gid"),
       			 idMap.get("wid"),
       			 idMap.get("pid"),
       			 info.getCourseID(),
       			 newwid,
       			 newpid});
    			if(cursor1.getCount()==0){
    				db.insert(INSERT_COURSE_INFO_SEAT, new String[]{idMap.get("userid"),idMap.get("eid"),
    						idMap.get("gid"),
    						idMap.get("wid"),
    						idMap.get("pid"),
    						info.getCourseID(),
    						newwid,
    						newpid});
    			}
    			cursor1.close();
    		}
    	}
    	cursor.close();
    }
    
    /**
     * For each course row a second query fetches its schedule rows, and they are rebuilt as maps
     * with the keys "wid" and "pid", the same shape insertCouseInfo reads from getSchedules.
     */
    public static List<SelectableCourseInfo> selectCouseInfo(Context context,HashMap<String, String> idMap){
    	List<SelectableCourseInfo> infos = new ArrayList<SelectableCourseInfo>();
     	DataBaseHelper db = DataBaseHelper.getInstance(context);
    	Cursor cursor = db.rawQueryquery(SELELCT_ALL_COURSE_INFO,new String[]{idMap.get("userid"),idMap.get("eid"),idMap.get("gid"),
    			idMap.get("wid"),idMap.get("pid")});
    	if(cursor.getCount()>0){
       		cursor.moveToFirst();
    		for(int i=0;i<cursor.getCount();i++){
    			String iid = cursor.getString(cursor.getColumnIndex("iid"));
    			String name = cursor.getString(cursor.getColumnIndex("name"));
    			String teacher = cursor.getString(cursor.getColumnIndex("teacher"));
    			String cid = cursor.getString(cursor.getColumnIndex("cid"));
    			int classcount = cursor.getInt(cursor.getColumnIndex("classcount"));
    			int selectcount = cursor.getInt(cursor.getColumnIndex("selectcount"));
    			int sortNo = cursor.getInt(cursor.getColumnIndex("no"));
    			// The inner query reuses the parent slot keys from idMap plus this row's iid,
    			// matching how the schedule rows were written.
    			Cursor cursor1 = db.rawQueryquery(SELELCT_ALL_COURSE_INFO_SEAT,new String[]{idMap.get("userid"),
        				idMap.get("eid"),
        				idMap.get("gid"),
        				idMap.get("wid"),
        				idMap.get("pid"),
        				iid});
    			// A course is added to the result only when it has at least one schedule row; a
    			// course saved with an empty schedule list is left out.
    			if(cursor1.getCount()>0){
          		cursor1.moveToFirst();
          		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String,String>>();
           		for(int j=0;j<cursor1.getCount();j++){
        			String newwid = cursor1.getString(cursor1.getColumnIndex("newwid"));
        			String newpid = cursor1.getString(cursor1.getColumnIndex("newpid"));
        			HashMap<String, String> hashMap = new HashMap<String, String>();
        			hashMap.put("wid", newwid);
        			hashMap.put("pid", newpid);
        			items.add(hashMap);
        			cursor1.moveToNext();
        		}
           		SelectableCourseInfo info = new SelectableCourseInfo(iid, name, teacher, classcount, selectcount, sortNo, cid, items);
           		infos.add(info);
    			} 
          		// The inner cursor is closed on every outer row, before the outer cursor moves on.
          		cursor1.close();
    			cursor.moveToNext();
    		}
    	}
    	cursor.close();
    	return infos;
    }

}
