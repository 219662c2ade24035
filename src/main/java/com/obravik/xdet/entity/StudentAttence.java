/*
 * Attendance record for a student that adds the subject name and teacher name to the common fields
 * (id, status, date, period, sort order) held by Attence.
 */
package com.obravik.xdet.entity;

/**
 * @ClassName: StudentAttence
 * 
 */
public class StudentAttence extends Attence{
	private String teachName;//科目名称
	private String teacherName;//老师姓名
	/**
	 * The first five arguments go straight to the Attence constructor; only the two name fields
	 * are kept here.
	 */
	public StudentAttence(String attenceID, String attenceStatus,
			              String attenceDate, String period, int sortNo,
			              String teachName, String teacherName) {
		super(attenceID, attenceStatus, attenceDate, period, sortNo);
		this.teachName = teachName;
		this.teacherName = teacherName;
	}
	public String getTeachName() {
		return teachName;
	}
	public void setTeachName(String teachName) {
		this.teachName = teachName;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	
	
}
