/*
 * Saves and loads a user's timetable across three tables: course holds the weekly grid of day,
 * period, name and course id, detail_course holds teacher, room and subject per course id, and
 * today_course is read for one date. Both insert methods skip the write when a row for the same
 * user and course id already exists. getTodayDayCourseFromDB also deletes the user's today_course
 * rows when nothing matches the given date.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.Course;
import com.obravik.xdet.entity.DetailCourse;

import java.util.ArrayList;

/**
 * 负责课表课程的操作，增删改查
 */
public class TimetablePersistence{
	//查找课表信息的sql语句
	private static final String LOAD_ALL_COURSE = "select week,period,coursename,courseID from course where user=?";
	//查找课程详细信息的sql语句
	private static final String LOAD_DETAIL_COURSE = "select teacher,coursename,room,subject from detail_course where user = ? and courseID = ?";
	//查找今日课程的sql语句
	private static final String LOAD_TODAY_COURSE = "select day,period,coursename,courseID from today_course where user = ? and timestamp = ?";
	//清空今日课程
	private static final String CLEAR_TODAY_COURSE = "delete from today_course where user = ?";
	//插入一条课表
	private static final String INSERT_INTO_COURSE = "insert into course (user,week,period,coursename,courseID) values(?,?,?,?,?) ;";
	//插入一条详细课程
	private static final String INSERT_INTO_COURSEDETAIL = "insert into detail_course (user,courseID,teacher,coursename,room,subject) values(?,?,?,?,?,?) ;";
	
	/**
	 * Used by insertCourse to test whether this user already has a course row with the given
	 * course id.
	 */
	private static final String SELECT_ONLY_COURSE = "select * from course where user=? and courseID=?";
	//判断获取详细课程ID=？是否存在
	private static final String SELECT_ONLY_COURSEDETAIL = "select * from detail_course where user=? and courseID=?";
	
	/**
	 * 根据登录的用户名和课表ID插入账号下课表表的上课情况
	 * @param context
	 * @param user
	 * @param course
	 */
	public static void insertCourse(Context context,String user,Course course){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		// Uniqueness is user plus course id only, so a course id that appears in two time slots is
		// stored once, at the first day and period saved.
		Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_COURSE, new String[]{user,course.getCourseID()});
		if(cursor.getCount() == 0){
			// The day int is turned into text for the week column, and getSection is written into
			// the period column.
			dbHelper.insert(INSERT_INTO_COURSE, new String[]{
					user,course.getDay()+"",course.getSection(),course.getCourse(),course.getCourseID()
			});
		}
		cursor.close();
	}
	/**
	 * 根据课程ID插入账号下课表信息
	 * @param context
	 * @param user
	 * @param courseID
	 * @param detailCourse
	 */
	public static void insertDetailCourse(Context context,String user,String courseID,DetailCourse detailCourse){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_COURSEDETAIL, new String[]{user,courseID});
		if(cursor.getCount() == 0){
			dbHelper.insert(INSERT_INTO_COURSEDETAIL, new String[]{
					user,courseID,detailCourse.getTeacher(),detailCourse.getCourseName(),detailCourse.getRoom(),detailCourse.getSubject()
			});
		}
		cursor.close();
	}
	/**
	 * 获取所有课程
	 * @param cxt
	 * @param userID
	 * @return
	 */
	public static ArrayList<Course> getAllCourseFromDB(Context cxt,String userID){
		ArrayList<Course> allCourse = null;
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(cxt);
		Cursor cursor = dbHelper.rawQueryquery(LOAD_ALL_COURSE, new String[]{userID});
		allCourse = new ArrayList<Course>();
		// On a fresh cursor moveToNext steps onto the first row, so the loop handles an empty
		// result without a count check and returns an empty list.
		while(cursor.moveToNext()){
			int day = cursor.getInt(cursor.getColumnIndex("week"));
			int period = cursor.getInt(cursor.getColumnIndex("period"));
			String coursename = cursor.getString(cursor.getColumnIndex("coursename"));
			String courseID = cursor.getString(cursor.getColumnIndex("courseID"));
			Course course = new Course(day, period, coursename, courseID);
			allCourse.add(course);
		}
		cursor.close();
		return allCourse;
	}

	/**
	 * 获取当天课程
	 * @param cxt
	 * @param userID
	 * @param date
	 * @return
	 */
	public static ArrayList<Course> getTodayDayCourseFromDB(Context cxt,String userID,String date){
		ArrayList<Course> todayCourses = null;
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(cxt);
		Cursor cursor = dbHelper.rawQueryquery(LOAD_TODAY_COURSE, new String[]{userID,date});
		todayCourses = new ArrayList<Course>();
		// When the date matches no rows, every today_course row for this user is deleted,
		// including rows stored under other dates; when rows match, the table is left as is.
		if(cursor.getCount() >0){
		while(cursor.moveToNext()){
			int day =  cursor.getInt(cursor.getColumnIndex("day"));
			int period =  cursor.getInt(cursor.getColumnIndex("period"));
			String courseID = cursor.getString(cursor.getColumnIndex("courseID"));
			String courseName = cursor.getString(cursor.getColumnIndex("coursename"));
			Course course = new Course(day, period, courseName, courseID);
			todayCourses.add(course);
		}
		}else{
			dbHelper.executeSQL(CLEAR_TODAY_COURSE, new String[]{userID});
		}
		cursor.close();
		return todayCourses;
	}
	/**
	 * 获取详细课程内容
	 * @param cxt
	 * @param userID
	 * @param courseID
	 * @return
	 */
	public static DetailCourse getDetailCourseFromDB(Context cxt,String userID,String courseID){
		DetailCourse dc = null;
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(cxt);
		Cursor cursor = dbHelper.rawQueryquery(LOAD_DETAIL_COURSE, new String[]{userID,courseID});
		// If several rows match, each pass overwrites dc so the last row wins; with no match the
		// method returns null, which callers must handle.
		if(cursor.getCount() >0){
		while(cursor.moveToNext()){
			String courseName = cursor.getString(cursor.getColumnIndex("coursename"));
			String teacher = cursor.getString(cursor.getColumnIndex("teacher"));
			String subject = cursor.getString(cursor.getColumnIndex("subject"));
			String room = cursor.getString(cursor.getColumnIndex("room"));
			// The constructor takes courseName, teacher, subject, room, an order different from
			// the teacher, coursename, room, subject order of the insert.
			dc = new DetailCourse(courseName, teacher, subject, room);
		}
		}
		cursor.close();
		return dc;
	}
}
