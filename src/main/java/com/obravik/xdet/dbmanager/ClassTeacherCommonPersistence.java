/*
 * Stores and reads students per user and class in the classclassstudent table. insertClassStudent
 * writes a row only when no row with the same userid, cid and student id exists.
 * selectAllClassStudent returns every row for a userid and cid pair as ClassStudent objects, with
 * both keys taken from the book map.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.ClassStudent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassTeacherCommonPersistence {
	private static final String INSERT_CLASS_STUDENT = "insert into classclassstudent(userid,cid,id,name,code)"
			+ "values(?,?,?,?,?)";
	private static final String SELELCT_ALL_CLASS_STUDENT = "select * from classclassstudent where userid=? and cid=?";
	private static final String SELECT_ONLY_CLASS_STUDENT = "select * from classclassstudent where userid=? and cid=? and id=?";

	public static void insertClassStudent(Context context,
			HashMap<String, String> book, ClassStudent classStudent) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		// The lookup binds the same three keys the insert uses, so saving one student twice leaves
		// a single row and never refreshes its stored name or code.
		Cursor cursor = dataBaseHelper.rawQueryquery(SELECT_ONLY_CLASS_STUDENT,
				new String[] { book.get("userid"), book.get("cid"),
						classStudent.getStudentID() });
		if (cursor.getCount() == 0) {
			dataBaseHelper.insert(
					INSERT_CLASS_STUDENT,
					new String[] { book.get("userid"), book.get("cid"),
							classStudent.getStudentID(),
							classStudent.getStudentName(),
							classStudent.getStudentCode() });
		}
		cursor.close();
	}

	public static List<ClassStudent> selectAllClassStudent(Context context,
			HashMap<String, String> book) {
		List<ClassStudent> list = new ArrayList<ClassStudent>();
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dataBaseHelper.rawQueryquery(SELELCT_ALL_CLASS_STUDENT,
				new String[] { book.get("userid"), book.get("cid") });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// The row count bounds the loop, and moveToFirst above plus moveToNext at the end keep
			// the cursor on row i; an empty result gives an empty list, not null.
			for (int i = 0; i < cursor.getCount(); i++) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				ClassStudent classStudent = new ClassStudent(id, name, code);
				list.add(classStudent);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}
}
