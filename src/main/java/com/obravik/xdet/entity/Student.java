/*
 * Builds the request URLs for a student user and hands them to manager and request objects that
 * fetch exams, attendance, teacher evaluations, comments, evaluation results, elective courses and
 * basic information. Each path constant is joined to the data root path, or to the parent's
 * timetable path, by a private getter. The constructor creates one CommonParams that every manager
 * created here shares. Managers are created on first use and then reused. Each public method makes
 * sure its manager exists, then passes its arguments and the DataParserComplete callback through.
 */
package com.obravik.xdet.entity;

import android.content.Context;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.datamanageImpl.CommonRequestImpl;
import com.obravik.xdet.datamanageImpl.StudentAttenceRequestImpl;
import com.obravik.xdet.datamanageImpl.StudentMarkRequestImpl;
import com.obravik.xdet.datamanager.SelectiveCourseManager;
import com.obravik.xdet.datamanager.StudentBasicManager;
import com.obravik.xdet.datamanager.StudentCommentManager;
import com.obravik.xdet.datamanager.StudentEvaluationResultManager;
import com.obravik.xdet.datamanager.StudentEvaluationTeacherManager;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

/**
 * 
 * @ClassName: Student
 * @Description: 学生角色
 * 
 */
public class Student extends Role {
	/**
	 * Each endpoint path is appended to getDataRootPath() by a matching private getter below; the
	 * trailing '?' leaves the joined URL ready for query parameters.
	 */
	private static final String STUDENT_EXAM_LIST = "/student/exam/list?";// 考试列表

	private static final String STUDENT_EXAM_MARK = "/student/exam/data?";// 考试成绩

	private static final String STUDENT_ATTENCE_PATH = "/student/attendance/data?";// 点名

	private static final String EVALUATON_LIST_PATH = "/student/appraiseteacher/list?";// 评教列表

	private static final String EVALUATION_TEACHERS_PATH = "/student/appraiseteacher/teacher?";// 老师列表

	private static final String EVALUATION_OPTIONS_PATH = "/student/appraiseteacher/project?";// 评教选项

	private static final String POST_EVALUATION_PATH = "/student/appraiseteacher/post?";// 提交评教结果

	private static final String STUDENT_COMMENT_PATH = "/student/comment/data?";// 评语

	private static final String STUDENT_EVALUATION_LIST_PAHT = "/student/evaluatestudent/list?";// 评选结果列表

	private static final String STUDENT_EVALUATION_SUBJECT_PATH = "/student/evaluatestudent/subject?";// 评选项目

	private static final String STUDENT_EVALUATION_RESULT_PATH = "/student/evaluatestudent/data?";// 评选结果

	private static final String SELECTIVE_COURST_LIST_PATH = "/student/elective/list?";// 选课列表

	private static final String SELECTIVE_COURSE_SEAT_PATH = "/student/elective/electivedetail?";// 座位数

	private static final String SELECTIVE_COURSE_INFO_PATH = "/student/elective/course?";// 候选课程信息

	private static final String POST_SELECTIVE_OPTIONS_PAHT = "/student/elective/post?";// 提交选课

	private static final String POST_SELECTIVE_OPTIONS_DELETE_PAHT = "/student/elective/delete?";// 删除选课

	private static final String CONFIRM_SELECTIVE_COURSE_PATH = "/student/elective/status?";// 确认选课

	/**
	 * Unlike most paths here, this one and DETAIL_COURSE_PATH are appended to
	 * super.getTimetablePath() instead of the data root.
	 */
	private static final String TIME_TABLE_PATH = "/student/schedule/?";// 周课表

	private static final String TODAY_TIME_TABLE_PATH = "";// 今日课表

	private static final String DETAIL_COURSE_PATH = "/student/schedule/info?";// 课程详情

	private static final String SCORE_CHOOSE_TABLE_PATH = "/student/Elective/Score?";// 分数段选课（列表）

	private static final String ALL_SCORE_CHOOSE_PATH = "/student/Elective/ScoreDetail?";// 分数段选课（详情）

	private static final String MODEL_CHOOSE_TABLE_PATH = "/student/Elective/Model?";// 培养模式（列表）

	private static final String ALL_MODEL_CHOOSE_PATH = "/student/Elective/ModelDetail?";// 培养模式（详情）

	private static final String SUBMIT_Model_CHOOSE_PATH = "/student/Elective/PostModel?";// 提交培养模式

	private static final String SUBMIT_SCORE_CHOOSE_PATH = "/student/Elective/PostScore?";// 提交分数段选课

	private StudentCommentManager scManager;

	private StudentEvaluationTeacherManager setManager;

	private StudentEvaluationResultManager serManager;

	private SelectiveCourseManager scourseManager;

	private StudentBasic studentBasic;
	
	private StudentBasicManager sBasicManager;

	/**
	 * Set only through setSelectivedCourse; nothing in this class fills it, so it is null until a
	 * caller sets it.
	 */
	private ArrayList<String> selectivedCourse;// 已选课程

	public Student(Context context, String uid, String uname, String code, String schoolId,
	        String loginName) {
		super();
		// These fields are assigned before getDataRootPath() and initAcountManager() run, so those
		// calls see this student's values.
		this.context = context;
		this.userID = uid;
		this.userName = uname;
		this.code = code;
		this.schoolId = schoolId;
		// Only context, uid, code and loginName go into the shared parameters; uname and schoolId
		// are kept only on the role fields.
		this.cParams = new CommonParams(context, uid, code, loginName);
		this.commRequest = new CommonRequestImpl(this.context, getDataRootPath(), cParams);
		initAcountManager();
	}
	
	// 获取学生基本信息
	public void getStudentBasicInfo(){
		if (sBasicManager == null) {
			sBasicManager = new StudentBasicManager(context, getStudentBasicPath(),cParams);
		}
		sBasicManager.studentBasicInfo(new DataParserComplete() {
			
			@Override
			public void parserCompleteSuccess(Object object) {
				// The cast expects the basic-info manager to deliver a StudentBasic object on
				// success.
				StudentBasic sbBasic = (StudentBasic) object;
				setStudentBasic(sbBasic);
			}
			
			@Override
			public void parserCompleteFail(Response response) {
				
			}
		});		
	}
	
	/**
	 * Shares the same cached sBasicManager as the no-argument overload, but hands the result only
	 * to the caller's callback and does not update the studentBasic field.
	 */
	public void getStudentBasicInfo(DataParserComplete complete){
		if (sBasicManager == null) {
			sBasicManager = new StudentBasicManager(context, getStudentBasicPath(),cParams);
		}
		sBasicManager.studentBasicInfo(complete);
	}
	
	/**
	 * Creates the mark request once; the exam list and exam mark URLs are fixed at that moment and
	 * later calls reuse the same object.
	 */
	@Override
	public void initMarkRequest() {
		if (markRequest == null) {
			markRequest = new StudentMarkRequestImpl(this.context,
			        getStudentExamList(), getStudentExamMark(), cParams);
		}
	}

	/**
	 * Example: for a parent timetable path P, the weekly timetable URL is P +
	 * "/student/schedule/?".
	 */
	@Override
	public String getTimetablePath() {
		return super.getTimetablePath() + TIME_TABLE_PATH;
	}

	@Override
	public String getTodayTimetablePath() {
		return "" + super.getTimetablePath();
	}

	@Override
	public String getDetailCoursePath() {
		return super.getTimetablePath() + DETAIL_COURSE_PATH;
	}

	/**
	 * The attendance request is built once with the attendance URL and shared parameters; the two
	 * log lines record the uid before and inside the null check.
	 */
	@Override
	public void initAttenceRequest() {
		LogUtils.e("tag", "stu1: " + this.cParams.getUid());
		if (attenceRequest == null) {
			LogUtils.e("tag", "stu2: " + this.cParams.getUid());
			attenceRequest = new StudentAttenceRequestImpl(context, getStudentAttencePath(), cParams);
		}
	}

	/**
	 * Unlike the other lazy initialisers this one is public, so callers can create the evaluation
	 * manager ahead of the first request.
	 */
	public void initStudentEvaluationManager() {
		if (setManager == null) {
			setManager = new StudentEvaluationTeacherManager(context,
			        getEvaluatonListPath(), getEvaluationTeachersPath(),
			        getEvaluationOptionsPath(), getPostEvaluationPath(), cParams);
		}
	}

	private void initStudentEvuationResultManager() {
		if (serManager == null) {
			serManager = new StudentEvaluationResultManager(context, getStudentEvaluationListPaht(),
			        getStudentEvaluationSubjectPath(), getStudentEvaluationResultPath(), cParams);
		}
	}

	/**
	 * Passes twelve URL strings by position, so swapping two getters would send those requests to
	 * the wrong endpoints without any compile error.
	 */
	private void initSelectiveCoursManager() {
		if (scourseManager == null) {
			scourseManager = new SelectiveCourseManager(context,
			        getSelectiveCourstListPath(), getSelectiveCourseSeatPath(),
			        getSelectiveCourseInfoPath(), getPostSelectiveOptionsPath(),
			        getPostSelectiveOptionsDeletePath(), getConfirmSelectiveCoursePath(),
			        getScoreChooseTablePath(),getAllScoreChoosePath(),getSubmitScoreChoosePath(),
			        getModelChooseTablePath(),getAllModelChoosePath(),getSubmitModelChoosePath(),
			        cParams);
		}
	}

	// 获取评教列表
	@Override
	public void getEvaluations(DataParserComplete listener) {
		// Each of the four evaluation methods runs this initialiser first, so whichever is called
		// first creates the manager and the rest reuse it.
		initStudentEvaluationManager();
		setManager.evaluationList(listener);
	}

	// 获取教师列表
	@Override
	public void getEvaluationTeachers(String aid, DataParserComplete listener) {
		initStudentEvaluationManager();
		setManager.evaluationTeachers(aid, listener);
	}

	// 获取评价选项
	@Override
	public void getEvaluationOptions(String aid, String gid, String uid, String tid,
	        DataParserComplete listener) {
		initStudentEvaluationManager();
		// Argument order here is aid, gid, uid, tid, while postEvaluationResult passes tid before
		// uid; keep each order as it is when changing callers.
		setManager.evaluationOptions(aid, gid, uid, tid, listener);
	}

	// 提交评价结果
	@Override
	public void postEvaluationResult(String aid, String gid, String tid, String uid, String result,
	        String content, DataParserComplete listener) {
		initStudentEvaluationManager();
		setManager.postEvaluationOptions(aid, gid, tid, uid, result, content, listener);
	}

	// 获取评语
	@Override
	public void getStudentComments(DataParserComplete listener) {
		// The comment manager has no separate initialiser; it is created here on the first comment
		// request and reused afterwards.
		if (scManager == null) {
			scManager = new StudentCommentManager(this.context, getStudentCommentPath(), cParams);
		}
		scManager.studentComments(listener);
	}

	// 获取评选列表
	@Override
	public void getStudentEvaluationList(DataParserComplete listener) {
		// The three evaluation-result methods share one lazily created manager keyed by the list,
		// subject and result URLs.
		initStudentEvuationResultManager();
		serManager.evaluationList(listener);
	}

	// 获取评选项目
	@Override
	public void getStudentEvaluationSubject(String eid, DataParserComplete listener) {
		initStudentEvuationResultManager();
		serManager.evaluationSubject(eid, listener);
	}

	// 获取评选结果
	@Override
	public void getStudentEvaluationResult(String eid, String tid, DataParserComplete listener) {
		initStudentEvuationResultManager();
		serManager.evalutaionResult(eid, tid, listener);
	}

	// 选课列表
	@Override
	public void getSelectiveCourseList(DataParserComplete listener) {
		// All elective-course methods below share one SelectiveCourseManager, created by whichever
		// of them is called first.
		initSelectiveCoursManager();
		scourseManager.selectiveCourselist(listener);
	}

	// 座位数
	@Override
	public void getSelectableCourseSeat(String eid, String gid, DataParserComplete listener) {
		initSelectiveCoursManager();
		scourseManager.selectiveCourseSeats(eid, gid, listener);
	}

	// 候选课程
	@Override
	public void getSelectableCourseInfo(String eid, String gid, String wid, String pid,
	        DataParserComplete listener) {
		initSelectiveCoursManager();
		scourseManager.selectableCourseInfo(eid, gid, wid, pid, listener);
	}
	
	// 分数段选课列表
	@Override
	public void getScoreChooseTable(String eid, DataParserComplete listener) {
		initSelectiveCoursManager();
		scourseManager.scoreChooseTable(eid, listener);
	}
	
	// 分数段课程列表
	@Override
	public void getAllScoreChoose(String eid, DataParserComplete listener){
		initSelectiveCoursManager();
		scourseManager.allScoreChoose(eid, listener);
	}
	
	// 模式选课列表
	@Override
	public void getModelChooseTable(String eid, DataParserComplete listener) {
		initSelectiveCoursManager();
		scourseManager.modelChooseTable(eid, listener);
	}
	
	//模式课程列表
	@Override
	public void getAllModelChoose(String eid, DataParserComplete listener) {
		initSelectiveCoursManager();
		scourseManager.allModelChoose(eid, listener);		
	}

	// 提交选课
	@Override
	public void postSelectiveOption(String eid, String gid, String cid, String score,
	        DataParserComplete listener) {
		// Submits the chosen course cid for elective eid and group gid together with the score
		// string; rid in the delete call below identifies the record to remove.
		initSelectiveCoursManager();
		scourseManager.submitSelectiveOptions(eid, gid, cid, score, listener);
	}

	// 删除选课
	@Override
	public void postSelectiveOptionDelete(String eid, String rid, DataParserComplete listener) {
		initSelectiveCoursManager();
		scourseManager.submitSelectiveOptionsDelete(eid, rid, listener);
	}
	
	// 提交选课分数段列表
	@Override
	public void postScoreChoose(String eid, String json, DataParserComplete listener) {
		// The score-band and model choices are sent as a single prebuilt string (json or list)
		// rather than as separate fields.
		initSelectiveCoursManager();
		scourseManager.submitScoreChoose(eid, json, listener);
	}

	//提交模式选课列表
	@Override
	public void postModelChoose(String eid, String list, DataParserComplete listener) {
		initSelectiveCoursManager();
		scourseManager.submitModelChoose(eid, list, listener);
	}

	// 确认选课
	@Override
	public void confirmSelectiveCourse(String eid, DataParserComplete listener) {
		initSelectiveCoursManager();
		scourseManager.confirmSelectiveCourse(eid, listener);
	}

	public StudentBasic getStudentBasic() {
		return studentBasic;
	}

	/**
	 * Private: the only writer is the success callback of the no-argument getStudentBasicInfo.
	 */
	private void setStudentBasic(StudentBasic studentBasic) {
		this.studentBasic = studentBasic;
	}

	public ArrayList<String> getSelectivedCourse() {
		return selectivedCourse;
	}

	public void setSelectivedCourse(ArrayList<String> selectivedCourse) {
		this.selectivedCourse = selectivedCourse;
	}

	private String getStudentExamList() {
		return getDataRootPath() + STUDENT_EXAM_LIST;
	}

	private String getStudentExamMark() {
		return getDataRootPath() + STUDENT_EXAM_MARK;
	}

	private String getStudentAttencePath() {
		return getDataRootPath() + STUDENT_ATTENCE_PATH;
	}

	private String getEvaluatonListPath() {

		return getDataRootPath() + EVALUATON_LIST_PATH;
	}

	private String getEvaluationTeachersPath() {
		return getDataRootPath() + EVALUATION_TEACHERS_PATH;
	}

	private String getEvaluationOptionsPath() {
		return getDataRootPath() + EVALUATION_OPTIONS_PATH;
	}

	private String getPostEvaluationPath() {
		return getDataRootPath() + POST_EVALUATION_PATH;
	}

	public String getStudentCommentPath() {
		return getDataRootPath() + STUDENT_COMMENT_PATH;
	}

	private String getStudentEvaluationListPaht() {
		return getDataRootPath() + STUDENT_EVALUATION_LIST_PAHT;
	}

	private String getStudentEvaluationSubjectPath() {
		return getDataRootPath() + STUDENT_EVALUATION_SUBJECT_PATH;
	}

	private String getStudentEvaluationResultPath() {
		return getDataRootPath() + STUDENT_EVALUATION_RESULT_PATH;
	}

	private String getSelectiveCourstListPath() {
		return getDataRootPath() + SELECTIVE_COURST_LIST_PATH;
	}

	private String getSelectiveCourseSeatPath() {
		return getDataRootPath() + SELECTIVE_COURSE_SEAT_PATH;
	}

	private String getSelectiveCourseInfoPath() {
		return getDataRootPath() + SELECTIVE_COURSE_INFO_PATH;
	}

	private String getPostSelectiveOptionsPath() {
		return getDataRootPath() + POST_SELECTIVE_OPTIONS_PAHT;
	}

	private String getPostSelectiveOptionsDeletePath() {
		return getDataRootPath() + POST_SELECTIVE_OPTIONS_DELETE_PAHT;
	}

	private String getConfirmSelectiveCoursePath() {
		return getDataRootPath() + CONFIRM_SELECTIVE_COURSE_PATH;
	}
	
	private String getScoreChooseTablePath(){
		return getDataRootPath() + SCORE_CHOOSE_TABLE_PATH;
	}
	
	private String getAllScoreChoosePath(){
		return getDataRootPath() + ALL_SCORE_CHOOSE_PATH;
	}
	
	private String getModelChooseTablePath(){
		return getDataRootPath() + MODEL_CHOOSE_TABLE_PATH;
	}
	
	private String getAllModelChoosePath(){
		return getDataRootPath() + ALL_MODEL_CHOOSE_PATH;
	}
	
	private String getSubmitScoreChoosePath(){
		return getDataRootPath() + SUBMIT_SCORE_CHOOSE_PATH;
	}
	
	private String getSubmitModelChoosePath(){
		return getDataRootPath() + SUBMIT_Model_CHOOSE_PATH;
	}
	
	/**
	 * Uses an inline literal rather than a named constant, but is joined to the data root the same
	 * way as the other paths.
	 */
	private String getStudentBasicPath(){
		return getDataRootPath() + "/student/basis/?";
	}
}
