/*
 * Extends the teacher role with head-teacher queries: exam lists, subjects and marks for a class,
 * attendance records, student comments, class and student lists, evaluations and the class
 * timetable. Each public query lazily builds the helper object for its area on first use. It
 * passes that helper the context, full URLs made from getDataRootPath() plus a fixed path, and the
 * shared cParams, then forwards its own arguments and the DataParserComplete listener. Results
 * come back through the listener rather than as return values. The URL strings are fixed at the
 * moment each helper is built.
 */
package com.obravik.xdet.entity;

import android.content.Context;

import com.obravik.xdet.datamanageImpl.ClassTeacherMarkRequestImpl;
import com.obravik.xdet.datamanager.ClassCommentManager;
import com.obravik.xdet.datamanager.ClassTeacherAttenceManager;
import com.obravik.xdet.datamanager.ClassTeacherCommonManager;
import com.obravik.xdet.datamanager.ClassTeacherEvaluationManager;
import com.obravik.xdet.datamanager.ClassTeacherTimeTableManager;
import com.obravik.xdet.interfaces.ClassTeacherMarkRequrest;
import com.obravik.xdet.interfaces.DataParserComplete;

/**
 * 班主任:拥有教师的方法，还拥有查看班级成员等方法,继承自教师
 * 班主任功能—查看班级所有成绩
 *  1. 获取该老师所管理的班级列表
 *  2. 显示班级的所有考试列表
 *  3. 获取每一场考试指定班级的所有科目
 *  4. 获取每一场考试指定班级指定科目的所有班级成绩
 */

public class ClassTeacher extends Teacher {

    /**
     * Helper objects, one per feature area. Each stays null until the first call that needs it and
     * is then kept for the life of this object.
     */
    private ClassTeacherMarkRequrest ctmRequest;
    private ClassTeacherCommonManager ctcManager;
    private ClassTeacherTimeTableManager cttManager;
    private ClassTeacherEvaluationManager cteManager;
    private ClassTeacherAttenceManager ctaManager;
    private ClassCommentManager ccManager;
    // 所有考试列表
    private static final String CLASS_TEACHER_EXAM_LIST = "/classteacher/exam/list?";
    // 获取每一场考试指定班级的所有科目
    private static final String CLASS_TEACHER_EXAM_SUBJECT = "/classteacher/exam/subject?";
    // 获取每一场考试指定班级指定科目的所有班级成绩
    private static final String CLASS_TEACHER_EXAM_MARK = "/classteacher/exam/data?";
    // 班级考勤所有记录
    private static final String CLASS_TEACHER_ATTENCE = "/classteacher/attendance/data?";

    // 获取 已评论的学生接口
    private static final String COMMENTED_STUDENT_PATH = "/classteacher/comment/review?";
    // 获取 评论详情的接口
    private static final String COMMENT_DETAIL_PATH = "/classteacher/comment/detail?";
    // 学生评论接口
    private static final String POST_COMMENT_PATH = "/classteacher/comment/submit?";

    // 获取班主任的班级列表
    private static final String CLASSTEACHER_ClASS_LIST_PATH = "/classteacher/common/classlist?";
    // 获取班主任管理的班级的学生名单
    private static final String CLASSTEACHER_STUDENT_PATH = "/classteacher/common/classstudent?";

    // 获取班主任评价班级学生的评价列表
    public static final String CLASS_STUDENT_EVALUTATION_LIST_PATH = "/classteacher/evaluatestudent/list?";
    // 获取某个评价下的学生班级列表
    public static final String CLASS_STD_EVALUATION_CLASS_LIST_PATH = "/classteacher/evaluatestudent/teach?";

    // 班级课程表
    public static final String CLASS_TIMETABLE_PATH = "/ClassTeacher/schedule/?";

    /**
     * Passes all identity values straight to Teacher; no helper is created here.
     */
    public ClassTeacher(Context context, String mUserId, String mLoginName, String mUserCode, String mSchoolId, String mFullName) {
        super(context, mUserId, mLoginName, mUserCode, mSchoolId, mFullName);
    }

    /**
     * Builds the marks helper only once, and all three mark queries share it. It receives the exam
     * list, subject and mark URLs in that order.
     */
    private void initCTMarkRequest(){
        if (ctmRequest == null){
            ctmRequest = new ClassTeacherMarkRequestImpl(context,
                    getClassTeacherExamList(),
                    getClassTeacherExamSubject(),
                    getClassTeacherExamMark(),
                    cParams);
        }
    }

    /**
     * Creates the common helper for class lists and class students on first use, passing the
     * class-list URL before the student URL.
     */
    private void initClassTeacherManager(){
        if (ctcManager==null){
            ctcManager = new ClassTeacherCommonManager(context
                    ,getClassteacherClassListPath()
                    ,getClassteacherStudentPath()
                    ,cParams);
        }
    }

    /**
     * Public, so callers can build the evaluation helper ahead of time; once the helper exists,
     * calling this again does nothing.
     */
    public void initClassTeacherEvalManager(){
        if (cteManager==null){
            cteManager = new ClassTeacherEvaluationManager(context
                    ,getClassStudentEvalutationListPath(),getClassStdEvaluationClassListPath()
                    ,cParams);
        }
    }

    /**
     * Same lazy rule for the timetable helper, which needs only one URL.
     */
    public void initClassTeacherTimeTableManager(){
        if (cttManager==null){
            cttManager = new ClassTeacherTimeTableManager(context, getClassTimeTablePath(), cParams);
        }
    }

    //  ==============================================================================
    //  =============================== 查看班级成绩=====================================
    //  ==============================================================================

    /**
     * 获取当前学期所有考试列表
     * @param mTermId   学期 Id
     */
    public void getClassExamList(String mTermId, DataParserComplete completeListener){
        // Ensures the helper exists before use; without this step the field would still be null on
        // a first call.
        initCTMarkRequest();
        ctmRequest.currenTermExamList(mTermId,completeListener);
    }

    /**
     * 获取每一场考试指定班级的所有科目
     * @param mExamId 必填 考试id
     * @param mClassId 必填 班级id SchoolClassGid
     */
    public void getClassExamSubject(String mExamId, String mClassId, DataParserComplete completeListener){
        // Reuses the helper built by any earlier mark query.
        initCTMarkRequest();
        ctmRequest.examSubjectList(mExamId,mClassId,completeListener);
    }

    /**
     * 获取每一场考试指定班级指定科目的所有班级成绩
     * @param mExamId 必填 考试id
     * @param mClassId 必填 班级id SchoolClassGid
     * @param mSubjectId 必填 考试科目id TeachPlanSubjectGid
     */
    public void getClassExamMark(String mExamId, String mClassId , String mSubjectId, DataParserComplete completeListener){
        // All three ids narrow the result to one subject of one class in one exam. The helper is
        // shared with the two calls above.
        initCTMarkRequest();
        ctmRequest.classStudentSingleSubjectMark(mExamId,mClassId,mSubjectId,completeListener);
    }

    /**
     * 班级出勤记录查询
     * @param mClassId 必填 班级id SchoolClassGid
     * @param mPage 必填 页码
     */
    public void getClassAttenceRecords(String mClassId, String mPage, DataParserComplete completeListener){
        // Attendance has no separate init method. Its helper is created inline here and kept, and
        // mPage is passed on as text, not as a number.
        if (ctaManager == null){
            ctaManager = new ClassTeacherAttenceManager(context, getClassTeacherAttence(), cParams);
        }
        ctaManager.classAttenceRecords(mClassId,mPage,completeListener);
    }

    //  ==============================================================================
    //  =============================== 查看学生评论=====================================
    //  ==============================================================================

    private void initClassCommentManager(){
        // The three comment URLs go in the order reviewed students, detail, submit.
        if (ccManager == null){
            ccManager = new ClassCommentManager(context
                        ,getCommentedStudentPath()
                        ,getCommentDetailPath()
                        ,getPostCommentPath()
                        ,cParams);
        }
    }

    /**
     * 1. 获取已评论学生
     * @param mSchoolYearId 必填 加载全部学年，则传empty字符串就行
     * @param mSchoolClassId 必填 班级Id
     * @param completeListener 回调函数
     */
    public void getCommentedStudents(String mSchoolClassId, String mSchoolYearId, DataParserComplete completeListener){
        // Arguments are passed on in the order class id, then school year id. Per the note above,
        // an empty year string asks for all years.
        initClassCommentManager();
        ccManager.commentedStudents(mSchoolClassId,mSchoolYearId,completeListener);
    }

    /**
     * 2. 查看学生评论详情
     * @param mSchoolClassId 必填 班级Id
     * @param mSchoolYearId 学年 ID ，为空获取当前学期的 评论
     * @param mStudentId 必填 学生Id
     * @param completeListener 回调函数
     */
    public void getStudentDetailComment(String mSchoolClassId, String mSchoolYearId, String mStudentId, DataParserComplete completeListener){
        // Forwards class, year and student ids in that order. Per the note above, an empty year id
        // returns the current term's comments.
        initClassCommentManager();
        ccManager.studentDetailComment(mSchoolClassId,mSchoolYearId,mStudentId,completeListener);
    }

    /**
     * 3. 提交或者修改学生评论
     * @param mStudentId 必填 学生 Id
     * @param mCommentContent 必填 评论内容
     * @param completeListener 必填 回调函数
     */
    public void postStudentComment(String mSchoolClassId, String mSchoolYearId, String mStudentId, String mCommentContent, DataParserComplete completeListener){
        // Posting and editing share one call; the helper is given class, year, student and the
        // comment text.
        initClassCommentManager();
        ccManager.postComment(mSchoolClassId,mSchoolYearId,mStudentId,mCommentContent,completeListener);
    }

    // ==================================================================================
    // ========================== 获取班主任身份所管理的班级列表======================================
    // ==================================================================================

    /**
     * 获取班主任身份所管理的班级列表
     * @param completeListener 回调函数
     */
    public void getClassTeacherClassList(DataParserComplete completeListener){
        // The listener is the only argument, so what the list covers depends on the URL and
        // cParams the helper received when it was built.
        initClassTeacherManager();
        ctcManager.teachClassList(completeListener);
    }

    /**
     * 获取指定班级的学生名单
     * @param mSchoolClassId 班级Id
     * @param completeListener 回调函数
     */
    public  void getClassStudentsByClassTeacher(String mSchoolClassId,DataParserComplete completeListener){
        // Shares its helper with the class-list query, so whichever query runs first creates it.
        initClassTeacherManager();
        ctcManager.classStudents(mSchoolClassId,completeListener);
    }

    //  ==============================================================================
    //  =============================== 查看班级评价=====================================
    //  ==============================================================================

    /**
     * 获取班主任的评价列表
     * @param parserCompleteListener 回调函数
     */
    public void getClassStudentEvaluationList(DataParserComplete parserCompleteListener){
        // Lazily builds the evaluation helper through the public init method, then asks for this
        // teacher's evaluation list.
        initClassTeacherEvalManager();
        cteManager.evaluationList(parserCompleteListener);
    }

    /**
     * 根据评价id 获取 学生评价班级列表
     * @param mEvaluationId 评价id
     * @param parserCompleteListener 回调函数
     */
    public void getClassStudentEvaluationClassList(String mEvaluationId,DataParserComplete parserCompleteListener){
        // The evaluation id selects which evaluation's class list comes back.
        initClassTeacherEvalManager();
        cteManager.evaluationClasses(mEvaluationId,parserCompleteListener);
    }

    /**
     * 班级课程表
     * @param mClassId  班级id
     * @param parserCompleteListener 回调函数
     */
    public void getClassTimeTable(String mClassId,DataParserComplete parserCompleteListener){
        // Builds the timetable helper if needed, then asks it for all courses of the given class.
        initClassTeacherTimeTableManager();
        cttManager.getAllCourse(mClassId,parserCompleteListener);
    }

    //  ==============================================================================
    //  =============================== 内部方法=====================================
    //  ==============================================================================

    private String getClassTeacherExamList() {
        // Each of these helpers appends a path constant to the root from getDataRootPath(). Every
        // constant ends in '?', so query parameters can follow directly.
        return getDataRootPath() + CLASS_TEACHER_EXAM_LIST;
    }

    private String getClassTeacherExamSubject() {
        return getDataRootPath() + CLASS_TEACHER_EXAM_SUBJECT;
    }

    private String getClassTeacherExamMark() {
        return getDataRootPath() + CLASS_TEACHER_EXAM_MARK;
    }

    /**
     * Attendance URL, used only when getClassAttenceRecords creates its helper inline.
     */
    private String getClassTeacherAttence() {
        return getDataRootPath() + CLASS_TEACHER_ATTENCE;
    }

    /**
     * The three comment URLs feed only initClassCommentManager.
     */
    private String getCommentedStudentPath() {
        return getDataRootPath() + COMMENTED_STUDENT_PATH;
    }

    private String getCommentDetailPath() {
        return getDataRootPath() + COMMENT_DETAIL_PATH;
    }

    private String getPostCommentPath() {
        return getDataRootPath() + POST_COMMENT_PATH;
    }

    /**
     * Class-list and student-list URLs, both for initClassTeacherManager.
     */
    private String getClassteacherClassListPath() {
        return getDataRootPath() + CLASSTEACHER_ClASS_LIST_PATH;
    }

    private String getClassteacherStudentPath() {
        return getDataRootPath() + CLASSTEACHER_STUDENT_PATH;
    }

    /**
     * Evaluation URLs, used only by initClassTeacherEvalManager.
     */
    private String getClassStudentEvalutationListPath() {
        return getDataRootPath() + CLASS_STUDENT_EVALUTATION_LIST_PATH;
    }

    private String getClassStdEvaluationClassListPath() {
        return getDataRootPath() + CLASS_STD_EVALUATION_CLASS_LIST_PATH;
    }

    private String getClassTimeTablePath() {
        return getDataRootPath() + CLASS_TIMETABLE_PATH;
    }
}
