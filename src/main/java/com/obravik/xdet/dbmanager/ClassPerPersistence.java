/*
 * Caches, per user, a catalogue of teaching exams and the subjects under each exam in two local
 * SQLite tables, using the shared DataBaseHelper. Each insert queries by key and writes only when
 * no row matches, so repeated saves neither duplicate nor refresh data. Parent IDs come in an
 * idMap: "yid" scopes the exam list, while "eid" and "cid" scope subjects, and the same keys must
 * be supplied when reading back.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.ClassTeachExam;
import com.obravik.xdet.entity.ExamSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassPerPersistence {
	
	//实训目录
	private static final String SELELCT_ALL_CLASS_EXAM = "select * from classexamlist where userid=? and yid=?";
	private static final String SELECT_ONLY_CLASS_EXAM = "select * from classexamlist where userid=? and yid=? and id=?";
	private static final String INSERT_CLASS_EXAM = "insert into classexamlist(userid,yid,id,name,cid,cname,no)values(?,?,?,?,?,?,?)";
	/**
	 * idMap must hold "userid" and "yid". An exam whose ID is already stored under that scope is
	 * skipped, and its stored name and class fields stay as first saved.
	 */
	public static void insertClassExam(Context context,HashMap<String, String> idMap,ClassTeachExam exam){
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor = db.rawQueryquery(SELECT_ONLY_CLASS_EXAM, new String[]{idMap.get("userid"),idMap.get("yid"),exam.getExamID()});
		if(cursor.getCount()==0){
			db.insert(INSERT_CLASS_EXAM, new String[]{idMap.get("userid"),idMap.get("yid"),exam.getExamID(),
					exam.getExamName(),exam.getCid(),exam.getCname(),exam.getSortNo()+""});
		}
		cursor.close();
	}

	/**
	 * Returns an empty list when no exam is stored for the given user and yid.
	 */
	public static List<ClassTeachExam> selectAllClassExam(Context context,HashMap<String, String> idMap){
		List<ClassTeachExam> exams = new ArrayList<ClassTeachExam>();
     	DataBaseHelper db = DataBaseHelper.getInstance(context);
     	Cursor c = db.rawQueryquery(SELELCT_ALL_CLASS_EXAM, new String[]{idMap.get("userid"),idMap.get("yid")});
     	if(c.getCount()>0){
     		c.moveToFirst();
     		for(int i=0;i<c.getCount();i++){
     			String id = c.getString(c.getColumnIndex("id"));
     			String name = c.getString(c.getColumnIndex("name"));
     			String cid = c.getString(c.getColumnIndex("cid"));
     			String cname = c.getString(c.getColumnIndex("cname"));
     			int no = c.getInt(c.getColumnIndex("no"));
     			// The constructor order is id, name, sort number, cid, cname, which differs from
     			// the column order in INSERT_CLASS_EXAM.
     			ClassTeachExam exam = new ClassTeachExam(id, name, no, cid, cname);
     			exams.add(exam);
     			c.moveToNext();
     		}
     	}
     	c.close();
     	return exams;
	}
	
	
	//实训项目
	private static final String SELELCT_ALL_CLASS_EXAM_SUBJECT = "select * from classevalsubject where userid=? and eid=? and cid=?";
	private static final String SELECT_ONLY_CLASS_EXAM_SUBJECT = "select * from classevalsubject where userid=? and eid=? and cid=? and id=?";
	private static final String INSERT_CLASS_EXAM_SUBJECT = "insert into classevalsubject(userid,eid,cid,id,subject,no)values(?,?,?,?,?,?)";
	/**
	 * idMap must carry "userid", "eid" and "cid"; a subject is unique by subject ID within those
	 * three keys.
	 */
	public static void insertClassExamSubject(Context context,HashMap<String, String> idMap,ExamSubject subject){
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor = db.rawQueryquery(SELECT_ONLY_CLASS_EXAM_SUBJECT,new String[]{idMap.get("userid"),idMap.get("eid"),idMap.get("cid"),subject.getSubjectID()});
		if(cursor.getCount()==0){
			db.insert(INSERT_CLASS_EXAM_SUBJECT, new String[]{idMap.get("userid"),idMap.get("eid"),idMap.get("cid"),subject.getSubjectID(),subject.getSubjectName(),subject.getSortNo()+""});
		}
		cursor.close();
	}
	
	/**
	 * Reads the subjects for the same userid, eid and cid that insertClassExamSubject used.
	 */
	public static List<ExamSubject> selectAllClassExamSubject(Context context,HashMap<String, String> idMap){
		List<ExamSubject> subjects = new ArrayList<ExamSubject>();
     	DataBaseHelper db = DataBaseHelper.getInstance(context);
     	Cursor c = db.rawQueryquery(SELELCT_ALL_CLASS_EXAM_SUBJECT, new String[]{idMap.get("userid"),idMap.get("eid"),idMap.get("cid")});
     	if(c.getCount()>0){
     		c.moveToFirst();
     		for(int i=0;i<c.getCount();i++){
     			String id = c.getString(c.getColumnIndex("id"));
     			// The subject's name is stored in and read from the "subject" column.
     			String name = c.getString(c.getColumnIndex("subject"));
     			int no = c.getInt(c.getColumnIndex("no"));
     			ExamSubject subject = new ExamSubject(id, name, no);
     			subjects.add(subject);
     			c.moveToNext();
     		}
     	}
     	c.close();
     	return subjects;
	}

}
