/*
 * Caches school reference data in local tables: teaching classes and class students keyed by user,
 * term years keyed by school code, and weekdays and lesson periods keyed by a code. Each insert
 * method runs the matching single-row select on the owner key plus the record id and inserts only
 * when nothing is found. Each select method returns all rows for the owner key converted back into
 * entity objects. Int fields go to the database as strings built with + "" and come back through
 * getInt. Every method gets the DataBaseHelper through getInstance(context) and closes its cursor
 * at the end.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.ClassStudent;
import com.obravik.xdet.entity.Period;
import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.entity.TermYear;
import com.obravik.xdet.entity.Weeks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonPersistence {
	private static final String INSERT_TEACHER_CLASS = "insert into teacherclass(userid,id,name,no)"
			+ "values(?,?,?,?)";
	private static final String SELELCT_ALL_TEACHER_CLASS = "select * from teacherclass where userid=?";
	private static final String SELECT_ONLY_TEACHER_CLASS = "select * from teacherclass where userid=? and id=?";

	private static final String INSERT_PERIOD = "insert into period(code,id,name,afternoon,no)"
			+ "values(?,?,?,?,?)";
	private static final String SELELCT_ALL_PERIOD = "select * from period where code=? ";
	private static final String SELECT_ONLY_PERIOD = "select * from period where code=? and id=?";

	private static final String INSERT_WEEK = "insert into week(code,id,name,no)"
			+ "values(?,?,?,?)";
	private static final String SELELCT_ALL_WEEK = "select * from week where code=? ";
	private static final String SELECT_ONLY_WEEK = "select * from week where code=? and id=?";

	private static final String INSERT_TERMYEAR = "insert into termyear(schoolcode,id,pid,name,type,active,no)"
			+ "values(?,?,?,?,?,?,?)";
	private static final String SELELCT_ALL_TERMYEAR = "select * from termyear where schoolcode=?";
	private static final String SELECT_ONLY_TERMYEAR = "select * from termyear where schoolcode=? and id=?";

	private static final String INSERT_CLASS_STUDENT = "insert into classstudent(userid,tid,id,name,code,cid)"
			+ "values(?,?,?,?,?,?)";
	private static final String SELELCT_ALL_CLASS_STUDENT = "select * from classstudent where userid=? and tid=?";
	private static final String SELECT_ONLY_CLASS_STUDENT = "select * from classstudent where userid=? and tid=? and id=?";

	public static void insertTeachClass(Context context, String userID,
			TeachClass teachClass) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		// A class already stored for this userID keeps its first name and sort number; later calls
		// with the same class id change nothing.
		Cursor cursor = dataBaseHelper.rawQueryquery(SELECT_ONLY_TEACHER_CLASS,
				new String[] { userID, teachClass.getClassID() });
		if (cursor.getCount() == 0) {
			dataBaseHelper.insert(
					INSERT_TEACHER_CLASS,
					new String[] { userID, teachClass.getClassID(),
							teachClass.getClassName(),
							teachClass.getSortNo() + "" });
		}
		// The lookup cursor is closed whether or not a row was inserted.
		cursor.close();
	}

	public static List<TeachClass> selectAllTeachClass(Context context,
			String userID) {
		List<TeachClass> list = new ArrayList<TeachClass>();
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		// The query has no ORDER BY, so the list order is not tied to the no column that is read
		// into each TeachClass.
		Cursor cursor = dataBaseHelper.rawQueryquery(SELELCT_ALL_TEACHER_CLASS,
				new String[] { userID });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				TeachClass teachClass = new TeachClass(id, name, no);
				list.add(teachClass);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}

	public static void insertClassStudent(Context context,
			HashMap<String, String> book, ClassStudent classStudent) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		// Students here are keyed by userid and tid from the book map, while the class id travels
		// inside ClassStudent and lands in the cid column without taking part in the duplicate
		// check.
		Cursor cursor = dataBaseHelper.rawQueryquery(SELECT_ONLY_CLASS_STUDENT,
				new String[] { book.get("userid"), book.get("tid"),
						classStudent.getStudentID() });
		if (cursor.getCount() == 0) {
			dataBaseHelper.insert(
					INSERT_CLASS_STUDENT,
					new String[] { book.get("userid"), book.get("tid"),
							classStudent.getStudentID(),
							classStudent.getStudentName(),
							classStudent.getStudentCode(),
							classStudent.getcID() });
		}
		cursor.close();
	}

	public static List<ClassStudent> selectAllClassStudent(Context context,
			HashMap<String, String> book) {
		List<ClassStudent> list = new ArrayList<ClassStudent>();
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dataBaseHelper.rawQueryquery(SELELCT_ALL_CLASS_STUDENT,
				new String[] { book.get("userid"), book.get("tid") });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String cid = cursor.getString(cursor.getColumnIndex("cid"));
				// The four-argument constructor takes cid second, before name and code, unlike the
				// column order of the insert.
				ClassStudent classStudent = new ClassStudent(id, cid, name, code);
				list.add(classStudent);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}

	public static void insertTermYear(Context context, String schoolcode,
			TermYear termYear) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		// Term years are keyed by schoolcode and term id only, with no userid, unlike the class
		// tables above.
		Cursor cursor = dataBaseHelper
				.rawQueryquery(SELECT_ONLY_TERMYEAR, new String[] {
						schoolcode, termYear.getTermID() });
		if (cursor.getCount() == 0) {
			// type and active are ints stored as text; for example, active 1 becomes "1" and
			// getInt reads it back as 1.
			dataBaseHelper.insert(INSERT_TERMYEAR, new String[] { schoolcode,
					termYear.getTermID(), termYear.getParentID(),
					termYear.getTermName(), termYear.getType() + "",
					termYear.getActive() + "", termYear.getSortNo() + "" });
		}
		cursor.close();
	}

	public static List<TermYear> selectAllTermYear(Context context,
			String schoolcode) {
		List<TermYear> list = new ArrayList<TermYear>();
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dataBaseHelper.rawQueryquery(SELELCT_ALL_TERMYEAR,
				new String[] { schoolcode });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String pid = cursor.getString(cursor.getColumnIndex("pid"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				int active = cursor.getInt(cursor.getColumnIndex("active"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				// The constructor takes id, name, pid, while the columns are read as id, pid,
				// name; swapping the string arguments would put the parent id into the name.
				TermYear termYear = new TermYear(id, name, pid, type, active, no);
				list.add(termYear);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}

	public static void insertWeek(Context context, String code, Weeks weeks) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		// Weekdays are keyed by code and weekday id, so a weekday already present keeps its stored
		// name and sort number.
		Cursor cursor = dataBaseHelper.rawQueryquery(SELECT_ONLY_WEEK,
				new String[] { code, weeks.getWeekDayID() });
		if (cursor.getCount() == 0) {
			dataBaseHelper.insert(
					INSERT_WEEK,
					new String[] { code, weeks.getWeekDayID(), weeks.getName(),
							weeks.getSortNo() + "" });
		}
		cursor.close();
	}

	/**
	 * Returns ArrayList rather than List, unlike the other select methods; the list is empty,
	 * never null, when no row has this code.
	 */
	public static ArrayList<Weeks> selectAllWeek(Context context, String code) {
		ArrayList<Weeks> list = new ArrayList<Weeks>();
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dataBaseHelper.rawQueryquery(SELELCT_ALL_WEEK,
				new String[] { code });
		// With a count of zero the cursor is never moved and the empty list is returned as is.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				Weeks weeks = new Weeks(id, name, no);
				list.add(weeks);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}

	public static void insertPeriod(Context context, String code, Period period) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dataBaseHelper.rawQueryquery(SELECT_ONLY_PERIOD,
				new String[] { code, period.getPeriodID() });
		// The afternoon flag is an int bound as text with + "", so 0 is stored as "0", and
		// selectAllPeriod reads it back with getInt.
		if (cursor.getCount() == 0) {
			dataBaseHelper.insert(INSERT_PERIOD, new String[] { code,
					period.getPeriodID(), period.getName(),
					period.getAfternoon() + "", period.getSortNo() + "" });
		}
		cursor.close();
	}

	public static ArrayList<Period> selectAllPeriod(Context context, String code) {
		ArrayList<Period> list = new ArrayList<Period>();
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dataBaseHelper.rawQueryquery(SELELCT_ALL_PERIOD,
				new String[] { code });
		// For n matching rows the loop runs exactly n times, reading id, name, afternoon and no
		// from each row before moving on.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int afternoon = cursor.getInt(cursor.getColumnIndex("afternoon"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				Period period = new Period(id, name, afternoon, no);
				list.add(period);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}
}
