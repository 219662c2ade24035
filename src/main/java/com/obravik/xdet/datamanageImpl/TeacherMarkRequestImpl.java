/*
 * Implements MarkRequest for a subject teacher. The exam and class queries go to one
 * TeacherMarkManager, while the single-student total mark throws NotPermissionException instead of
 * making a request.
 */
package com.obravik.xdet.datamanageImpl;

import android.content.Context;

import com.obravik.xdet.datamanager.TeacherMarkManager;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.error.NotPermissionException;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.MarkRequest;

public class TeacherMarkRequestImpl implements MarkRequest {

    private Context context;
    private TeacherMarkManager tmManager;

    public TeacherMarkRequestImpl(Context cxt, String singleExamList, String teachExamList, String teachMarkList, CommonParams params) {
        context = cxt;
        tmManager = new TeacherMarkManager(context, singleExamList, teachExamList, teachMarkList, params);
    }

    @Override
    public void currenTermExamList(DataParserComplete listener) throws NotPermissionException {
        tmManager.teachExamList(listener);
    }

    @Override
    public void singleStudentTotalMark(String eid, DataParserComplete listener) throws NotPermissionException {
        // Throws before any request is made; the message says a subject teacher cannot get one
        // student's total mark.
        throw new NotPermissionException("任课老师不能获取单个学生的总成绩");
    }

    @Override
    public void examTeachClassList(String eid, DataParserComplete listener) throws NotPermissionException {
        tmManager.teachClassList(eid, listener);
    }

    @Override
    public void teachClassMarkList(String tid, String eid, DataParserComplete listener) throws NotPermissionException {
        // The parameters arrive as tid then eid but are passed to teachMarkList as eid then tid,
        // so the manager's argument order differs from this method's.
        tmManager.teachMarkList(eid, tid, listener);
    }
}
