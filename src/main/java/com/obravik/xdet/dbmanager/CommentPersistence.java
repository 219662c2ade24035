/*
 * Caches comment data in three tables: studentcomment keyed by userid and comment id,
 * commentstudent linking a userid, cid and yid to student ids, and commentstudentdetails keyed by
 * userid, cid, yid, uid and comment id. Each insert method first runs the matching single-row
 * select and inserts only when it finds nothing, so repeated saves of one record keep the first
 * stored values. The select methods bind the same keys and turn rows into StudentComment objects,
 * plain student id strings, or one DetailComment. Keys for the last two tables come from a HashMap
 * under the names userid, cid, yid and uid.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.DetailComment;
import com.obravik.xdet.entity.StudentComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentPersistence {
	private static final String INSERT_STUDENT_COMMENT = "insert into studentcomment(userid,id,content,teacher,year,date,no)"
			+ "values(?,?,?,?,?,?,?)";
	private static final String INSERT_COMMENT_STUDENT = "insert into commentstudent(userid,cid,yid,sid)"
			+ "values(?,?,?,?)";
	private static final String SELELCT_ALL_STUDENT_COMMENT = "select * from studentcomment where userid=?";
	private static final String SELECT_ONLY_STUDENT_COMMENT = "select * from studentcomment where userid=? and id=?";
	private static final String SELELCT_ALL_COMMENT_STUDENT = "select * from commentstudent where userid=? and cid=? and yid=?";
	private static final String SELECT_ONLY_COMMENT_STUDENT = "select * from commentstudent where userid=? and cid=? and yid=? and sid=?";

	private static final String INSERT_COMMENT_STUDENT_DETAILS = "insert into commentstudentdetails(userid,cid,yid,uid,id,teacher,content,date)"
			+ "values(?,?,?,?,?,?,?,?)";
	private static final String SELELCT_ALL_COMMENT_STUDENT_DETAILS = "select * from commentstudentdetails where userid=? and cid=? and yid=? and uid=?";
	private static final String SELECT_ONLY_COMMENT_STUDENT_DETAILS = "select * from commentstudentdetails where userid=? and cid=? and yid=? and uid=? and id=?";

	public static void insertStudentComment(Context context, String userID,
			StudentComment studentComment) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		// Existing rows are never updated, so a comment already stored under this userID and
		// comment id keeps its old content, teacher, year and date.
		Cursor cursor = dataBaseHelper.rawQueryquery(
				SELECT_ONLY_STUDENT_COMMENT,
				new String[] { userID, studentComment.getCommentID() });
		if (cursor.getCount() == 0) {
			// The int sort number is bound as text, so 3 is stored as "3"; selectAllStudentComment
			// reads it back with getInt.
			dataBaseHelper.insert(
					INSERT_STUDENT_COMMENT,
					new String[] { userID, studentComment.getCommentID(),
							studentComment.getContent(),
							studentComment.getTeacher(),
							studentComment.getTermYear(),
							studentComment.getDate(),
							studentComment.getSortNo() + "" });
		}
		cursor.close();
	}

	public static List<StudentComment> selectAllStudentComment(Context context,
			String userID) {
		List<StudentComment> list = new ArrayList<StudentComment>();
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dataBaseHelper.rawQueryquery(
				SELELCT_ALL_STUDENT_COMMENT, new String[] { userID });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String content = cursor.getString(cursor
						.getColumnIndex("content"));
				String teacher = cursor.getString(cursor
						.getColumnIndex("teacher"));
				String year = cursor.getString(cursor.getColumnIndex("year"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				// The constructor takes year before content and teacher, unlike the insert's
				// column order, so these string arguments must not be reordered to match the
				// columns.
				StudentComment studentComment = new StudentComment(id, year,
						content, teacher, date, no);
				list.add(studentComment);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}

	public static void insertCommentStudent(Context context,
			HashMap<String, String> book, String sid) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		// All four keys make a link unique: the same sid under another cid or yid is a separate
		// row and gets its own insert.
		Cursor cursor = dataBaseHelper.rawQueryquery(
				SELECT_ONLY_COMMENT_STUDENT,
				new String[] { book.get("userid"), book.get("cid"),
						book.get("yid"), sid });
		if (cursor.getCount() == 0) {
			dataBaseHelper.insert(
					INSERT_COMMENT_STUDENT,
					new String[] { book.get("userid"), book.get("cid"),
							book.get("yid"), sid });
		}
		cursor.close();
	}

	public static List<String> selectAllCommentStudent(Context context,
			HashMap<String, String> book) {
		List<String> list = new ArrayList<String>();
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dataBaseHelper.rawQueryquery(
				SELELCT_ALL_COMMENT_STUDENT,
				new String[] { book.get("userid"), book.get("cid"),
						book.get("yid") });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				// Only the sid column is collected, in cursor order; an empty list means no
				// student is linked to this userid, cid and yid.
				String id = cursor.getString(cursor.getColumnIndex("sid"));
				list.add(id);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}

	public static void insertCommentDetalis(Context context,
			HashMap<String, String> book, DetailComment detailComment) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		// The book map must carry uid as well as userid, cid and yid; the comment id from
		// detailComment is the fifth key of the duplicate check.
		Cursor cursor = dataBaseHelper.rawQueryquery(
				SELECT_ONLY_COMMENT_STUDENT_DETAILS,
				new String[] { book.get("userid"), book.get("cid"),
						book.get("yid"), book.get("uid"),
						detailComment.getCommentID() });
		if (cursor.getCount() == 0) {
			dataBaseHelper.insert(
					INSERT_COMMENT_STUDENT_DETAILS,
					new String[] { book.get("userid"), book.get("cid"),
							book.get("yid"), book.get("uid"),
							detailComment.getCommentID(),
							detailComment.getTeacher(),
							detailComment.getContent(), detailComment.getDate() });
		}
		cursor.close();
	}

	public static DetailComment selectAllCommentDetalis(Context context,
			HashMap<String, String> book) {
		DetailComment detailComment = null;
		DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dataBaseHelper.rawQueryquery(
				SELELCT_ALL_COMMENT_STUDENT_DETAILS,
				new String[] { book.get("userid"), book.get("cid"),
						book.get("yid"), book.get("uid") });
		// Only the first matching row becomes the result; further rows for the same four keys are
		// ignored, and null is returned when none exist.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String teacher = cursor.getString(cursor.getColumnIndex("teacher"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			// The constructor takes id, content, teacher, date, while the columns above are read
			// as id, teacher, content, date.
			detailComment = new DetailComment(id, content, teacher, date);
			cursor.moveToNext();
		}
		cursor.close();
		return detailComment;
	}
}
