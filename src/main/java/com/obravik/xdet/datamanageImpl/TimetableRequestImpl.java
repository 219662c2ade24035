/*
 * Implements TimetableRequest over one TimeTableManager. The full timetable and course detail
 * arrive through the listener, while getDayTimetable returns the day's courses directly.
 */
package com.obravik.xdet.datamanageImpl;

import android.content.Context;

import com.obravik.xdet.datamanager.TimeTableManager;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Course;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.TimetableRequest;

import java.util.ArrayList;

public class TimetableRequestImpl implements TimetableRequest {

    private TimeTableManager tbManager;

    public TimetableRequestImpl(Context context, String timetable, String todayTimetable, String detailCourse, CommonParams params) {
        tbManager = new TimeTableManager(context, timetable, todayTimetable, detailCourse, params);
    }

    @Override
    public void getTimetable(DataParserComplete listener) {
        tbManager.getAllCourse(listener);
    }

    @Override
    public void getCourseDetail(String courseID, DataParserComplete listener) {
       tbManager.detailCourse(courseID, listener);
    }

    @Override
    public ArrayList<Course> getDayTimetable(int day) {
        // Unlike the other two methods, this one is synchronous: the list is the return value of
        // getDayCourse, and day is passed through without any check here.
        return tbManager.getDayCourse(day);
    }
}
