/*
 * Implements AttenceRequest on the student side by forwarding the date-based attendance query to
 * one StudentAttenceManager built in the constructor. The result comes back through the
 * DataParserComplete listener.
 */
package com.obravik.xdet.datamanageImpl;

import android.content.Context;

import com.obravik.xdet.datamanager.StudentAttenceManager;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.interfaces.AttenceRequest;
import com.obravik.xdet.interfaces.DataParserComplete;

public class StudentAttenceRequestImpl implements AttenceRequest {

    private StudentAttenceManager saManager;

    public StudentAttenceRequestImpl(Context context, String singleStudentRercord, CommonParams params) {
        // The manager receives one path, singleStudentRercord, together with the context and the
        // shared params.
        saManager = new StudentAttenceManager(context, singleStudentRercord, params);
    }

    @Override
    public void attenceRecords(String queryDate, DataParserComplete listener) {
        // Maps the interface's attenceRecords onto the manager's studentAttenceRercods, passing
        // queryDate and the listener unchanged.
        saManager.studentAttenceRercods(queryDate, listener);
    }

	/* (non-Javadoc)
	 * @see com.obravik.xdet.interfaces.AttenceRequest#attenceRecords(java.lang.String, java.lang.String, java.lang.String, java.lang.String, com.obravik.xdet.interfaces.DataParserComplete)
	 */
	@Override
	public void attenceRecords(String postId, String graldeNum,
			String classNum, String time, DataParserComplete listener) {
		
	}

	/* (non-Javadoc)
	 * @see com.obravik.xdet.interfaces.AttenceRequest#getgrade(com.obravik.xdet.interfaces.DataParserComplete)
	 */
	@Override
	public void getgrade(DataParserComplete dataParserComplete) {
		
	}
}
