/*
 * Implements both AttenceRequest and TeacherAttenceRequest by forwarding every call to one
 * TeacherAttenceManager, so a single instance can serve either interface. The constructor passes
 * six path strings and the shared params to the manager. Each method then hands its arguments and
 * listener straight through, and results arrive only through that listener.
 */
package com.obravik.xdet.datamanageImpl;

import android.content.Context;

import com.obravik.xdet.datamanager.TeacherAttenceManager;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.interfaces.AttenceRequest;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.TeacherAttenceRequest;

public class TeacherAttenceRequestImpl implements AttenceRequest, TeacherAttenceRequest {

    private TeacherAttenceManager taManager;

    /**
     * The paths are passed to TeacherAttenceManager by position in this exact order, with getGrade
     * last before params.
     */
    public TeacherAttenceRequestImpl(
            Context context,
            String todayAttenceTimetable,
            String attenceStatus,
            String getAttenceOptions,
            String postAttence,
            String singleAttenceRercord,
            final String getGrade, CommonParams params) {
        taManager = new TeacherAttenceManager(context, todayAttenceTimetable,
                attenceStatus, getAttenceOptions, postAttence, singleAttenceRercord,getGrade, params);
    }

    @Override
    public void todayAttenTimetable(String queryDate, DataParserComplete listener) {
        taManager.todayAttenceTimetable(queryDate, listener);
    }

    @Override
    public void todayAttenTimetable(String queryDate, String gid, String cid, DataParserComplete listener) {
        // This overload also forwards gid and cid alongside queryDate, to the manager's matching
        // overload.
        taManager.todayAttenceTimetable(queryDate, gid, cid, listener);
    }

    @Override
    public void todayAttenStatus(String tid, String pid, String queryDate, DataParserComplete listener) {
        taManager.todayAttenceStatus(tid, pid, queryDate, listener);
    }

    @Override
    public void attenceOptions(DataParserComplete listener) {
        taManager.attenceOptions(listener);
    }

    @Override
    public void postAttenceStatus(String yid, String oid, String pid, String tid, String sid, String cid, String date, DataParserComplete listener) {
        // Seven strings are forwarded by position in the order they arrive. Because all are
        // String, swapping two of them would compile but send the wrong values.
        taManager.postAttence(yid, oid, pid, tid, sid, cid, date, listener);
    }

    @Override
    public void attenceRecords(String termyear, DataParserComplete listener) {
        taManager.attenceRecords(termyear, listener);
    }

	/* (non-Javadoc)
	 * @see com.obravik.xdet.interfaces.TeacherAttenceRequest#getgrade(com.obravik.xdet.interfaces.DataParserComplete)
	 */
	@Override
	public void getgrade(DataParserComplete listener) {
		taManager.getgrade(listener);
	}

	/* (non-Javadoc)
	 * @see com.obravik.xdet.interfaces.AttenceRequest#attenceRecords(java.lang.String, java.lang.String, java.lang.String, java.lang.String, com.obravik.xdet.interfaces.DataParserComplete)
	 */
	@Override
	public void attenceRecords(String termyear, String graldeNum,
			String classNum, String time, DataParserComplete listener) {
		// The four-filter overload forwards termyear, graldeNum, classNum and time to the
		// manager's matching attenceRecords overload.
		taManager.attenceRecords(termyear, graldeNum, classNum, time, listener);
	}
}
