/*
 * Implements the class-teacher mark requests by handing each call, with its DataParserComplete
 * listener, to one ClassTeacherMarkManager built in the constructor. Results reach the caller only
 * through that listener, since every method here returns void.
 */
package com.obravik.xdet.datamanageImpl;

import android.content.Context;

import com.obravik.xdet.datamanager.ClassTeacherMarkManager;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.interfaces.ClassTeacherMarkRequrest;
import com.obravik.xdet.interfaces.DataParserComplete;

public class ClassTeacherMarkRequestImpl implements ClassTeacherMarkRequrest {
    private Context context;
    private ClassTeacherMarkManager ctmManager;

    public ClassTeacherMarkRequestImpl(Context cxt, String elPath, String cesPath, String cemPath, CommonParams params) {
        context = cxt;
        // The manager is created once from the three paths and the shared params, and every
        // request method reuses this instance.
        ctmManager = new ClassTeacherMarkManager(context, elPath, cesPath, cemPath, params);
    }

    @Override
    public void currenTermExamList(String yid, DataParserComplete listener) {
        ctmManager.classExamList(yid, listener);
    }

    @Override
    public void examSubjectList(String eid, String cid, DataParserComplete listener) {
        ctmManager.classExamSubject(eid, cid, listener);
    }

    @Override
    public void classStudentSingleSubjectMark(String eid, String cid, String sid, DataParserComplete listener) {
        ctmManager.classExamMark(eid, cid, sid, listener);
    }
}
