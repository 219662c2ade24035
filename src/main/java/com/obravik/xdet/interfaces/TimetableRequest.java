/*
 * Timetable access in which only getDayTimetable returns its list directly, keyed by weekday
 * number, while the other two methods answer through a callback.
 */
package com.obravik.xdet.interfaces;

import com.obravik.xdet.entity.Course;

import java.util.ArrayList;

public interface TimetableRequest {

    public void getTimetable(DataParserComplete dataParserComplete);

    public ArrayList<Course> getDayTimetable(int dayOfWeek);

    public void getCourseDetail(String periodId, DataParserComplete dataParserComplete);

}
