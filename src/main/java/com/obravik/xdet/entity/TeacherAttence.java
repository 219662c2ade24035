/*
 * Attendance record as seen by a teacher. It extends the base Attence data (id, status, date,
 * period and sort number passed to the parent) with the student's name and id and a teacher name,
 * all set through the constructor and changeable afterwards through setters.
 */
package com.obravik.xdet.entity;

public class TeacherAttence extends Attence {

	private String studentName;
	private String teachName;
	private String studentId;
	
	public TeacherAttence(String attenceID,String attenceStatus,
			String attenceDate,String period,int sortNo,String studentName,String teachName,String studentId) {
		super(attenceID,attenceStatus,attenceDate,period,sortNo);
		this.studentName = studentName;
		this.teachName = teachName;
		this.studentId = studentId;
	}
	
	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getTeachName() {
		return teachName;
	}

	public void setTeachName(String teachName) {
		this.teachName = teachName;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
}
