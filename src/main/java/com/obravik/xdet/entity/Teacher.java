/*
 * Teacher role that builds the teacher's shared request parameters once at construction. It serves
 * marks, attendance, evaluation-result, student-evaluation and class-roster calls by lazily
 * creating one request object or manager per area and delegating to it. Every endpoint URL is the
 * role's data root path followed by a fixed suffix from the constants below, captured when the
 * owning request object is first created. Callers never call an init method themselves, because
 * each public entry point runs the matching init first. Results come back through the
 * DataParserComplete listener the caller passes in.
 */
package com.obravik.xdet.entity;

import android.content.Context;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.datamanageImpl.CommonRequestImpl;
import com.obravik.xdet.datamanageImpl.TeacherAttenceRequestImpl;
import com.obravik.xdet.datamanageImpl.TeacherMarkRequestImpl;
import com.obravik.xdet.datamanager.TeacherCommonManager;
import com.obravik.xdet.datamanager.TeacherEvaluationResultManager;
import com.obravik.xdet.datamanager.TeacherEvaluationStudentManager;
import com.obravik.xdet.interfaces.DataParserComplete;

public class Teacher extends Role {
	/**
	 * Created on the first evaluation-result call and reused afterwards; like the other two
	 * managers it receives the same cParams instance as every request object of this role.
	 */
	private TeacherEvaluationResultManager terManager;

	/**
	 * Built by initEvaluationStudentManager with six endpoint paths that are fixed from that
	 * moment on.
	 */
	private TeacherEvaluationStudentManager tesManager;

	private TeacherCommonManager tcManager;

	/**
	 * Endpoint suffixes, each appended to getDataRootPath() by a private getter below; each ends
	 * in '?' so request parameters can follow as a URL query string.
	 */
	private static final String TEACHER_EXAM_LIST = "/teacher/exam/list?";
	private static final String TEACHER_CLASS_PAHT = "/teacher/exam/teach?";
	private static final String TEACHER_CLASS_MARK = "/teacher/exam/data?";
	
	/**
	 * Attendance suffixes; the status, options, submit, records and grade paths all go into the
	 * single TeacherAttenceRequestImpl built in initAttenceRequest.
	 */
	private static final String TEACHER_TODAY_ATTENCE_TB_PATH = "/teacher/attendance/getdate?";
	private static final String TEACHER_ATTENCE_OF_SCHOOL = "/teachapi/teacher/Attendance/SelectAllData?";
	private static final String TEACHER_TODAY_ATTENCE_STATUS_PATH = "/teacher/attendance/status?";
	private static final String TEACHER_ATTENCE_OPTIONS_PATH = "/teacher/attendance/option?";
	private static final String TEACHER_GRADE_OF_SCHOOL = "/other/common/getgrade?";
	private static final String TEACHER_POST_ATTENCE_PATH = "/teacher/attendance/submit?";
	private static final String TEACHER_ATTENCE_RECORDS_PATH = "/teacher/attendance/data?";
	private static final String TEACHER_EVALUATION_LIST_PATH = "/teacher/appraiseteacher/list?";
	private static final String TEACHER_EVALUATION_CLASS_PATH = "/teacher/appraiseteacher/teach?";
	private static final String EVALUATION_RESULT_PATH = "/teacher/appraiseteacher/data?";
	private static final String EVALUATION_STUDNET_LISIT_PATH = "/teacher/evaluatestudent/list?";
	private static final String EVALUATION_STUDNET_CLASS_PATH = "/teacher/evaluatestudent/teach?";
	private static final String EVALUATION_STUDNET_OPTIONS_PATH = "/teacher/evaluatestudent/project?";
	private static final String EVALUATED_STUDNET_PATH = "/teacher/evaluatestudent/student?";
	private static final String EVALUATED_STUDNET_DETALIS_PATH = "/teacher/evaluatestudent/detail?";
	private static final String POST_EVALUATION_STUDNET_PATH = "/teacher/evaluatestudent/Post?";
	private static final String TEACH_CLASS_LIST_PATH = "/teacher/common/teachlist?";
	private static final String CLASS_STUDENTS_PATH = "/teacher/common/teachstudent?";
	
	/**
	 * Schedule suffixes are appended to the role's base timetable path, not to the data root.
	 */
	private static final String TIME_TABLE_PATH = "/teacher/schedule/?";
	private static final String TODAY_TIME_TABLE_PATH = "";
	private static final String DETAIL_COURSE_PATH = "/teacher/schedule/info?";

	/**
	 * cParams must be built before commRequest, which takes it. The account manager is initialised
	 * last, after context, ids and commRequest are all set. loginName goes only into CommonParams
	 * and is not kept in a field here.
	 */
	public Teacher(Context cxt,String uid,String uname,String code,String schoolId,String loginName) {
		this.context = cxt;
		this.userID = uid;
		this.userName = uname;
		this.code = code;
		this.schoolId = schoolId;
		cParams = new CommonParams(cxt,uid,code,loginName);
		commRequest = new CommonRequestImpl(context, this.getDataRootPath(), cParams);
		super.initAcountManager();
	}

	@Override
	public String getTimetablePath() {
		// Example: with a base timetable path R, this returns R + "/teacher/schedule/?".
		return super.getTimetablePath() + TIME_TABLE_PATH;
	}

	@Override
	public String getTodayTimetablePath() {
		return TODAY_TIME_TABLE_PATH + super.getTimetablePath();
	}
	
	@Override
	public String getDetailCoursePath() {
		// Uses super.getTimetablePath(), not the overridden one, so the schedule suffix is not
		// doubled: with base R the result is R + "/teacher/schedule/info?".
		return super.getTimetablePath() + DETAIL_COURSE_PATH;
	}

	// Mark
	@Override
	public void initMarkRequest() {
		// The null check makes this idempotent: the mark request is created once with the exam
		// list, class and mark paths and reused by later calls.
		if (markRequest == null) {
			markRequest = new TeacherMarkRequestImpl(context, this.getTeacherExamList(), this.getTeacherClassPath(),
					this.getTeacherClassMark(), cParams);
		}
	}

	// Attence
	@Override
	public void initAttenceRequest() {
		// Logs the uid on every call; the second log appears only when the request object is
		// actually created.
		LogUtils.e("tag","teacher1=" + cParams.getUid());
		if (attenceRequest == null) {
			LogUtils.e("tag","teacher2=" + cParams.getUid());
			// Path order must match the TeacherAttenceRequestImpl constructor: today's timetable,
			// status, options, submit, records, then grade list.
			attenceRequest = new TeacherAttenceRequestImpl(context, this.getTeacherTodayAttenceTbPath(),
					this.getTeacherTodayAttenceStatusPath(), this.getTeacherAttenceOptionsPath(),
					this.getTeacherPostAttencePath(), this.getTeacherAttenceRecordsPath(),
					this.getGradePath(), cParams);
		}
	}

	// Evaluation Result
	private void initEvaluationResultManager() {
		if (terManager == null) {
			terManager = new TeacherEvaluationResultManager(context, this.getTeacherEvaluationListPath(),
					this.getTeacherEvaluationClassPath(), this.getEvaluationResultPath(), cParams);
		}
	}

	// Evaluation Student
	private void initEvaluationStudentManager() {
		if (tesManager == null) {
			// Paths are passed in the order list, class, project, student, detail, post; a
			// mismatch would send each call to the wrong endpoint.
			tesManager = new TeacherEvaluationStudentManager(context, this.getEvaluationStudnetLisitPath(),
					this.getEvaluationStudnetClassPath(), this.getEvaluationStudnetOptionsPath(),
					this.getEvaluatedStudnetPath(), this.getEvaluatedStudnetDetailPath(),
					this.getPostEvaluationStudnetPath(), cParams);
		}
	}

	private void initTeacherCommonManager() {
		if (tcManager == null) {
			tcManager = new TeacherCommonManager(context, this.getTeachClassListPath(), this.getClassStudentsPath(),
					cParams);
		}
	}
	
	public void getTodayAttenceTimetable(String date,DataParserComplete listener){
		// initAttenceRequest must run first so the field is non-null. The cast holds because
		// initAttenceRequest creates the field as a TeacherAttenceRequestImpl when it is null.
		initAttenceRequest();
		((TeacherAttenceRequestImpl)attenceRequest).todayAttenTimetable(date, listener);
	}
	
	public void getTodayAttenceTimetable(String date,GradeModel gradelModel,ClassModel classModel,DataParserComplete listener){
		// Only the ids of the grade and class models are forwarded; a null model throws
		// NullPointerException before the request method is reached.
		initAttenceRequest();
		((TeacherAttenceRequestImpl)attenceRequest).todayAttenTimetable(date, gradelModel.getId(), classModel.getId(),listener);
	}
	
	public void getAttenceStatus(String tid,String pid,String date,DataParserComplete listener){
		initAttenceRequest();
		((TeacherAttenceRequestImpl)attenceRequest).todayAttenStatus(tid, pid, date, listener);
	}
	
	public void getAttenceOptions(DataParserComplete listener){
		initAttenceRequest();
		((TeacherAttenceRequestImpl)attenceRequest).attenceOptions(listener);
	}
	
	public void postAttenceStatus(String yid,String oid,String pid,String tid,String sid,
			String cid,String date,DataParserComplete listener){
		initAttenceRequest();
		((TeacherAttenceRequestImpl)attenceRequest).postAttenceStatus(yid, oid, pid, tid, sid, cid, date,listener);
	}

	@Override
	public void getEvaluationList(DataParserComplete listener) {
		// Each evaluation-result entry point builds the manager on first use and then delegates,
		// passing aid and tid through unchanged.
		initEvaluationResultManager();
		terManager.evaluationList(listener);
	}

	@Override
	public void getEvaluationClasses(String aid,DataParserComplete listener) {
		initEvaluationResultManager();
		terManager.evaluationClasses(aid,listener);
	}

	@Override
	public void getObjectiveResults(String aid,String tid, DataParserComplete listener) {
		initEvaluationResultManager();
		terManager.objectoveResults(aid,tid,listener);
	}

	@Override
	public void getSubjectiveResults(String aid,String tid, DataParserComplete listener) {
		initEvaluationResultManager();
		terManager.subjectiveResults(aid,tid,listener);
	}

	@Override
	public void getStudentEvaluationList(DataParserComplete listener) {
		// Student-evaluation entry points all share one lazily built manager, so the six
		// evaluate-student paths are resolved only once per Teacher.
		initEvaluationStudentManager();
		tesManager.evluationList(listener);	
	}

	@Override
	public void getStudentEvaluationClasses(String eid,DataParserComplete listener) {
		initEvaluationStudentManager();
		tesManager.evluationClass(eid,listener);
	}

	@Override
	public void getStudentEvaluationOptions(String eid, String gid,
			String tid, DataParserComplete listener) {
		initEvaluationStudentManager();
		tesManager.evluationOptions(eid, gid, tid, listener);
	}

	@Override
	public void getEvaluatedStudens(String eid, String gid, String tid,
			DataParserComplete listener) {
		initEvaluationStudentManager();
		tesManager.evluatedStudents(eid, gid, tid, listener);
	}

	@Override
	public void getEvaluatedStudensDetail(String eid, String gid, String tid,
			String uid, DataParserComplete listener) {
		initEvaluationStudentManager();
		tesManager.evluatedStudentsDelatils(eid, gid, tid, uid, listener);
	}

	@Override
	public void postEvaluationOptions(String eid, String gid, String tid,
			String sid, String optionsJson,
			DataParserComplete listener) {
		initEvaluationStudentManager();
		// optionsJson is passed through as-is; nothing here parses or checks it.
		tesManager.postEvaluation(eid, gid, tid, sid, optionsJson, listener);
	}

	@Override
	public void getTeachClasses(DataParserComplete listener) {
		// Roster calls share one lazily built manager holding the class-list and class-students
		// paths.
		initTeacherCommonManager();
		tcManager.teachClassList(listener);
	}

	@Override
	public void getClassStudents(String tid, DataParserComplete listener) {
		initTeacherCommonManager();
		tcManager.classStudents(tid, listener);
	}
	
	// Path
	private String getTeacherExamList() {
		// Each getter concatenates the data root with one suffix. The result is read only when a
		// request object or manager is constructed, so it is captured once per Teacher.
		return this.getDataRootPath() + TEACHER_EXAM_LIST;
	}

	private String getTeacherClassPath() {
		return this.getDataRootPath() + TEACHER_CLASS_PAHT;
	}

	private String getTeacherClassMark() {
		return this.getDataRootPath() + TEACHER_CLASS_MARK;
	}

	private String getTeacherTodayAttenceTbPath() {
		return this.getDataRootPath() + TEACHER_TODAY_ATTENCE_TB_PATH;
	}
	
	private String getTeacherSchoolAttenceTbPath() {
		return this.getDataRootPath() + TEACHER_ATTENCE_OF_SCHOOL;
	}

	private String getTeacherTodayAttenceStatusPath() {
		return this.getDataRootPath() + TEACHER_TODAY_ATTENCE_STATUS_PATH;
	}

	private String getTeacherAttenceOptionsPath() {
		return this.getDataRootPath() + TEACHER_ATTENCE_OPTIONS_PATH;
	}

	private String getGradePath() {
		return this.getDataRootPath() + TEACHER_GRADE_OF_SCHOOL;
	}
	
	private String getTeacherPostAttencePath() {
		return this.getDataRootPath() + TEACHER_POST_ATTENCE_PATH;
	}
	
	private String getTeacherAttenceRecordsPath(){
		return this.getDataRootPath() + TEACHER_ATTENCE_RECORDS_PATH;
	}
	
	private String getTeacherEvaluationListPath(){
		return this.getDataRootPath() + TEACHER_EVALUATION_LIST_PATH;
	}
	
	private String getTeacherEvaluationClassPath(){
		return this.getDataRootPath() + TEACHER_EVALUATION_CLASS_PATH;
	}
	
	private String getEvaluationResultPath(){
		return this.getDataRootPath() + EVALUATION_RESULT_PATH;
	}
	
	private String getEvaluationStudnetLisitPath(){
		return this.getDataRootPath() + EVALUATION_STUDNET_LISIT_PATH;
	}
	
	private String getEvaluationStudnetClassPath(){
		return this.getDataRootPath() + EVALUATION_STUDNET_CLASS_PATH;
	}
	
	private String getEvaluationStudnetOptionsPath(){
		return this.getDataRootPath() + EVALUATION_STUDNET_OPTIONS_PATH;
	}
	
	private String getEvaluatedStudnetPath(){
		return this.getDataRootPath() + EVALUATED_STUDNET_PATH ;
	}
	
	private String getEvaluatedStudnetDetailPath(){
		return this.getDataRootPath() + EVALUATED_STUDNET_DETALIS_PATH ;
	}
	
	private String getPostEvaluationStudnetPath(){
		return this.getDataRootPath() + POST_EVALUATION_STUDNET_PATH;
	}
	
	private String getTeachClassListPath(){
		return this.getDataRootPath() + TEACH_CLASS_LIST_PATH;
	}
	
	private String getClassStudentsPath(){
		return this.getDataRootPath() + CLASS_STUDENTS_PATH;
	}
}
