/*
 * Abstract base for a logged-in user that forwards each feature call to a request helper and
 * reports back through a DataParserComplete listener. Account calls go to an AcountManager made by
 * initAcountManager, general calls to commRequest, and timetable calls to a TimetableRequestImpl
 * built on first use. Mark calls use markRequest after initMarkRequest, and attendance calls use
 * attenceRequest after initAttenceRequest. Subclasses set the shared protected fields and
 * implement the two abstract init methods. Features that only some roles have fail at once with
 * exce_error unless a subclass overrides them.
 */
package com.obravik.xdet.entity;

import android.content.Context;

import com.obravik.xdet.GlobalParameters;
import com.obravik.xdet.datamanageImpl.TimetableRequestImpl;
import com.obravik.xdet.datamanager.AcountManager;
import com.obravik.xdet.error.NotPermissionException;
import com.obravik.xdet.interfaces.AttenceRequest;
import com.obravik.xdet.interfaces.CommonRequest;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.MarkRequest;
import com.obravik.xdet.interfaces.TimetableRequest;

import java.util.ArrayList;

/**
 * 
 * @ClassName: Role
 * @Description: 用户角色（学生、教师、班主任）的基类：账号、公共请求、课表、成绩和考勤。
 * 只有某一角色才有的功能在这里默认回调 exce_error（无数据），由子类覆盖。
 * 
 */
public abstract class Role {
	/**
	 * Added after the data root, with the notice id at the end; see getNoticeDetailURL.
	 */
	private static final String NOTICE_DETAIL_PATH = "/other/message/detail?id=";

	/**
	 * 登录返回的 type：0 教师，1 学生
	 */
	public enum RoleType {
		/**
		 * The declared order gives teacher ordinal 0 and student ordinal 1, matching the login
		 * type codes.
		 */
		teacher, student;

		/**
		 * Only 1 means student; 0 and any unknown value, such as 2, give teacher.
		 */
		public static RoleType valueOf(int type) {
			return type == 1 ? student : teacher;
		}
	}

	/**
	 * 登录返回的 role（教师）：0 任课教师，1 班主任
	 */
	public enum TeacherType {
		teacher, classTeacher;

		/**
		 * Only 1 means class teacher; any other role value gives teacher.
		 */
		public static TeacherType valueOf(int role) {
			return role == 1 ? classTeacher : teacher;
		}
	}

	/**
	 * This class only reads these protected fields and assigns none of them; each forwarding call
	 * needs the matching one set, for example commRequest for the notice and approval calls.
	 */
	protected Context context;
	protected String userID;
	protected String userName;
	protected String code;
	protected String schoolId;
	protected CommonParams cParams;
	protected CommonRequest commRequest;
	protected MarkRequest markRequest;
	protected AttenceRequest attenceRequest;

	private String dutiename;
	private String logoutTime;
	/**
	 * Starts null; logout, modifyPassword, the avatar calls and the offline-alert call all use it,
	 * so initAcountManager must run before any of them.
	 */
	private AcountManager acountManager;
	private TimetableRequest timetableRequest;

	/**
	 * Called before every mark call, and markRequest is used right after, so an implementation
	 * must leave markRequest non-null when it returns.
	 */
	public abstract void initMarkRequest();

	/**
	 * Same rule for attenceRequest: called before each attendance call and before getgrade.
	 */
	public abstract void initAttenceRequest();

	/**
	 * Creates the manager at most once; later calls keep the first instance, even if cParams has
	 * changed since.
	 */
	protected void initAcountManager() {
		if (acountManager == null) {
			acountManager = new AcountManager(context, cParams);
		}
	}

	/**
	 * Read from the global singleton on each call, so it gives the current data URL.
	 */
	public String getDataRootPath() {
		return GlobalParameters.getInstance().getDataURL();
	}

	/**
	 * These three return the data root unless a subclass overrides them; timetableRequest reads
	 * them only once, when it builds its helper.
	 */
	public String getTimetablePath() {
		return getDataRootPath();
	}

	public String getTodayTimetablePath() {
		return getDataRootPath();
	}

	public String getDetailCoursePath() {
		return getDataRootPath();
	}

	/**
	 * For example, noticeId "42" gives the data root followed by /other/message/detail?id=42.
	 */
	public String getNoticeDetailURL(String noticeId) {
		return getDataRootPath() + NOTICE_DETAIL_PATH + noticeId;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getCode() {
		return code;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public CommonParams getcParams() {
		return cParams;
	}

	public String getDutiename() {
		return dutiename;
	}

	public void setDutiename(String dutiename) {
		this.dutiename = dutiename;
	}

	public String getLogoutTime() {
		return logoutTime;
	}

	public void setLogoutTime(String logoutTime) {
		this.logoutTime = logoutTime;
	}

	// 账号
	public void logout(DataParserComplete listener) {
		acountManager.logout(listener);
	}

	public void modifyPassword(String md5Password, DataParserComplete listener) {
		acountManager.modifyPassword(md5Password, listener);
	}

	public void userAvatar(int type, DataParserComplete listener) {
		acountManager.getUserAvatar(type, listener);
	}

	public void postUserAvatar(int type, String filePath, DataParserComplete listener) {
		acountManager.postUserAvatar(type, filePath, listener);
	}

	public void settingOfflineMsgAlert(String status, DataParserComplete listener) {
		acountManager.postUserOfflineMsgPushSetting(status, listener);
	}

	// 公共请求
	public void apkUpdate(String schoolId, DataParserComplete listener) {
		commRequest.apkUpdate(schoolId, listener);
	}

	public void postFeedback(String sid, String name, String utype, String content, String contact,
			String screen, DataParserComplete listener) {
		// Forwards to a method spelled postFeekback; all six strings pass through in the same
		// order.
		commRequest.postFeekback(sid, name, utype, content, contact, screen, listener);
	}

	/**
	 * No listener is taken, so the outcome of sending the key is not reported to the caller.
	 */
	public void postJPushKey(String key) {
		commRequest.postJPushKey(key);
	}

	public void getWeekAndPeriod(DataParserComplete listener) {
		commRequest.weekAndPeriodList(listener);
	}

	public void termYears(DataParserComplete listener) {
		commRequest.termYearList(listener);
	}

	public void getgrade(DataParserComplete listener) {
		// Unlike the other common calls, grades go through attenceRequest, so the attendance
		// helper is initialised first.
		initAttenceRequest();
		attenceRequest.getgrade(listener);
	}

	public void getclass(String gradeId, DataParserComplete listener) {
		commRequest.getclass(gradeId, listener);
	}

	// 通知与新闻
	public void getNoticesList(int page, int type, String udate, DataParserComplete listener) {
		commRequest.noticeList(page, type, udate, listener);
	}

	public void getMyNoticesList(int page, int type, String udate, DataParserComplete listener) {
		commRequest.mynoticeList(page, type, udate, listener);
	}

	public void getNoticeMessageNum() {
		// Passes this role's own userID; no listener is taken, so nothing is returned to the
		// caller here.
		commRequest.getNoticeMessageNum(userID);
	}

	public void getOAMessageNum() {
		commRequest.getOAMessageNum();
	}

	public void iReadit(String noticeId, String userId) {
		commRequest.iReadit(noticeId, userId);
	}

	public void getNoticeFile(String msgId, DataParserComplete listener) {
		commRequest.getNoticeFile(msgId, listener);
	}

	public void getDataGetMgUser(String msgId, DataParserComplete listener) {
		commRequest.getDataGetMgUser(msgId, listener);
	}

	public void getArtcleColumn(DataParserComplete listener) {
		commRequest.artcleColumn(listener);
	}

	public void getArtcleList(String columnId, String page, DataParserComplete listener) {
		commRequest.artcleList(columnId, page, listener);
	}

	// 审批与资料
	public void getApprovalList(int offset) {
		// None of the approval and data calls below takes a listener; this class hands back no
		// result for them.
		commRequest.getApprovalList(offset);
	}

	public void getApprovalListMy(int offset) {
		commRequest.getApprovalListMy(offset);
	}

	public void getApprovalListDone(int offset, String status) {
		commRequest.getApprovalListDone(offset, status);
	}

	public void getApprovalMyread(int offset, String status) {
		commRequest.getApprovalMyread(offset, status);
	}

	/**
	 * isTaskIdNeeded is passed on unchanged; whether taskId is used is left to commRequest.
	 */
	public void getApprovalDetail(long bussnessId, String taskId, boolean isTaskIdNeeded) {
		commRequest.getApprovalDetail(bussnessId, taskId, isTaskIdNeeded);
	}

	/**
	 * clazz fixes the detail model type M, which must extend BaseApprovalDetailModel.
	 */
	public <M extends BaseApprovalDetailModel> void getApprovalDetailCommon(long bussnessId, String taskId,
			String path, Class<M> clazz) {
		commRequest.getApprovalDetailCommon(bussnessId, taskId, path, clazz);
	}

	public void getApprovalPerson(String flowkey) {
		commRequest.getApprovalPerson(flowkey);
	}

	public void getApprovalPersonGroup(String flowkey) {
		commRequest.getApprovalPersonGroup(flowkey);
	}

	public void doAgreeApproval(ApprovalAgreeModel model) {
		commRequest.doAgreeApproval(model);
	}

	public void doAgreeApprovalCommon(ApprovalAgreeModel model, String path) {
		commRequest.doAgreeApprovalCommon(model, path);
	}

	/**
	 * successTag and failTag are passed on unchanged for commRequest to use.
	 */
	public <M extends BaseModel> void doApprovalAddCommon(M model, String path, String successTag, String failTag) {
		commRequest.doApprovalAddCommon(model, path, successTag, failTag);
	}

	public void doApprovalCar(ApprovalCarModel model) {
		commRequest.doApprovalCar(model);
	}

	public void doApprovalClass(ApprovalClassModel model) {
		commRequest.doApprovalClass(model);
	}

	public void doApprovalMaintain(ApprovalMaintainModel model) {
		commRequest.doApprovalMaintain(model);
	}

	public void doApprovalPurchase(ApprovalPurchaseModel model) {
		commRequest.doApprovalPurchase(model);
	}

	public void doUploadFiles(ArrayList<FileUploadModel> files) {
		commRequest.doUploadFiles(files);
	}

	/**
	 * position is a boxed Integer and can be null, while type is a primitive int.
	 */
	public void doDownloadFile(String savePath, String fileName, String serverPath, Integer position, int type) {
		commRequest.doDownloadFile(savePath, fileName, serverPath, position, type);
	}

	public void senddocumentreply(long bussnessId, String content) {
		// Adds this role's userID as the replying user, so callers supply only the business id and
		// the text.
		commRequest.senddocumentreply(bussnessId, content, userID);
	}

	public void senddreply(String dataId, String content, FileDocumentModel[] files) {
		// Data replies work the same way: userID goes in between content and files, and files are
		// upload results already returned by the server.
		commRequest.sendreply(dataId, content, userID, files);
	}

	public void getFlowShowPic(int workflowtype) {
		commRequest.getFlowShowPic(workflowtype);
	}

	public void queryAlldata(int offset) {
		commRequest.queryAlldata(offset);
	}

	public void myPublishdata(int offset) {
		commRequest.myPublishdata(offset);
	}

	public void dataMessagelook(String dataId) {
		commRequest.dataMessagelook(dataId);
	}

	// 课表
	private TimetableRequest timetableRequest() {
		// Built on first use and then reused; the three paths and cParams are read only at that
		// moment, so overriding the path getters or changing the data URL afterwards does not
		// reach an existing helper.
		if (timetableRequest == null) {
			timetableRequest = new TimetableRequestImpl(context, getTimetablePath(), getTodayTimetablePath(),
					getDetailCoursePath(), cParams);
		}
		return timetableRequest;
	}

	public void getTimetable(DataParserComplete listener) {
		timetableRequest().getTimetable(listener);
	}

	public void getDetailCourse(String courseId, DataParserComplete listener) {
		timetableRequest().getCourseDetail(courseId, listener);
	}

	// 成绩
	public void getExamList(DataParserComplete listener) {
		// initMarkRequest runs on every call, before markRequest is used.
		initMarkRequest();
		// A NotPermissionException becomes a failure callback with exce_error instead of reaching
		// the caller, so the listener gets an answer either way.
		try {
			markRequest.currenTermExamList(listener);
		} catch (NotPermissionException e) {
			listener.parserCompleteFail(new Response(Response.ResponseError.exce_error));
		}
	}

	public void subjectTeacherGetClass(String examId, DataParserComplete listener) {
		// Same pattern as getExamList: initialise, call, and turn a permission refusal into
		// exce_error.
		initMarkRequest();
		try {
			markRequest.examTeachClassList(examId, listener);
		} catch (NotPermissionException e) {
			listener.parserCompleteFail(new Response(Response.ResponseError.exce_error));
		}
	}

	public void subjectTeacherGetClassMark(String classId, String examId, DataParserComplete listener) {
		// Same init-then-call pattern, with a permission refusal reported as exce_error.
		initMarkRequest();
		try {
			markRequest.teachClassMarkList(classId, examId, listener);
		} catch (NotPermissionException e) {
			listener.parserCompleteFail(new Response(Response.ResponseError.exce_error));
		}
	}

	public void studentGetTotalMark(String examId, DataParserComplete listener) {
		// Same pattern again for a single student's total marks.
		initMarkRequest();
		try {
			markRequest.singleStudentTotalMark(examId, listener);
		} catch (NotPermissionException e) {
			listener.parserCompleteFail(new Response(Response.ResponseError.exce_error));
		}
	}

	// 考勤
	public void attenceRecords(String page, DataParserComplete listener) {
		initAttenceRequest();
		// initAttenceRequest runs first on each call, since attenceRequest can still be null.
		attenceRequest.attenceRecords(page, listener);
	}

	public void attenceSchoolRecors(String page, String gradeId, String classId, String date,
			DataParserComplete listener) {
		initAttenceRequest();
		// Calls the attenceRecords overload that adds grade, class and date filters.
		attenceRequest.attenceRecords(page, gradeId, classId, date, listener);
	}

	// 以下功能只属于某一角色，由子类覆盖
	private void notForThisRole(DataParserComplete listener) {
		// Fails at once with exce_error, which Response.alertString shows as the no-data message;
		// no request is sent.
		listener.parserCompleteFail(new Response(Response.ResponseError.exce_error));
	}

	public void getEvaluationList(DataParserComplete listener) {
		// Each stub below ignores all its parameters and only passes the listener to
		// notForThisRole.
		notForThisRole(listener);
	}

	public void getEvaluationClasses(String aid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getObjectiveResults(String aid, String tid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getSubjectiveResults(String aid, String tid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getStudentEvaluationList(DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getStudentEvaluationClasses(String eid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getStudentEvaluationOptions(String eid, String gid, String tid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getEvaluatedStudens(String eid, String gid, String tid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getEvaluatedStudensDetail(String eid, String gid, String tid, String uid,
			DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void postEvaluationOptions(String eid, String gid, String tid, String sid, String optionsJson,
			DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getTeachClasses(DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getClassStudents(String tid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getEvaluations(DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getEvaluationTeachers(String aid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getEvaluationOptions(String aid, String gid, String uid, String tid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void postEvaluationResult(String aid, String gid, String tid, String uid, String result,
			String content, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getStudentComments(DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getStudentEvaluationSubject(String eid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getStudentEvaluationResult(String eid, String tid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getSelectiveCourseList(DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getSelectableCourseSeat(String eid, String gid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getSelectableCourseInfo(String eid, String gid, String wid, String pid,
			DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getScoreChooseTable(String eid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getAllScoreChoose(String eid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getModelChooseTable(String eid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void getAllModelChoose(String eid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void postSelectiveOption(String eid, String gid, String cid, String score,
			DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void postSelectiveOptionDelete(String eid, String rid, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void postScoreChoose(String eid, String json, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void postModelChoose(String eid, String list, DataParserComplete listener) {
		notForThisRole(listener);
	}

	public void confirmSelectiveCourse(String eid, DataParserComplete listener) {
		// The last stub; as with the others, the listener must be non-null, because notForThisRole
		// calls it directly.
		notForThisRole(listener);
	}
}
