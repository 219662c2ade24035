/*
 * Implements MarkRequest for a student. The two exam queries go to one StudentMarkManager, while
 * the two class-level queries throw NotPermissionException instead of making a request. All four
 * methods declare that checked exception, so callers must handle it on every call.
 */
package com.obravik.xdet.datamanageImpl;

import android.content.Context;

import com.obravik.xdet.datamanager.StudentMarkManager;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.error.NotPermissionException;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.MarkRequest;

public class StudentMarkRequestImpl implements MarkRequest{

    private Context context;
    private StudentMarkManager smManager;

    public StudentMarkRequestImpl(Context cxt, String singleExamList, String singleExamMark, CommonParams params) {
        context = cxt;
        smManager = new StudentMarkManager(context ,singleExamList, singleExamMark, params);
    }

    @Override
    public void currenTermExamList(DataParserComplete listener) throws NotPermissionException {
        smManager.examList(listener);
    }

    @Override
    public void singleStudentTotalMark(String eid, DataParserComplete listener) throws NotPermissionException {
        smManager.examMark(eid, listener);
    }

    @Override
    public void examTeachClassList(String tid, DataParserComplete listener) throws NotPermissionException {
        // Throws before any request is made, so the listener is never called; the message says
        // students cannot fetch the exam class list.
        throw new NotPermissionException("学生不能获取考试班级列表");
    }

    @Override
    public void teachClassMarkList(String eid, String cid, DataParserComplete listener) throws NotPermissionException {
        throw new NotPermissionException("学生不能获取考试班级成绩");
    }
}
