/*
 * Teacher-side attendance operations: fetching the day's timetable, a class's status for a date
 * and the available status options, and submitting one student's status. Every result comes back
 * through a DataParserComplete callback. todayAttenTimetable is overloaded, with and without the
 * class and period ids.
 */
package com.obravik.xdet.interfaces;

public interface TeacherAttenceRequest {
    /**
     * 今日考勤时间表
     */
    public void todayAttenTimetable(String time, String classId, String periodId, DataParserComplete attenService);

    /**
     * 考期组/班级在某天程中当天的考勤情况
     *
     * @param class_id
     * @param dataParserComplete
     */
    public void todayAttenStatus(String class_id, String date, String allperiod, DataParserComplete dataParserComplete);

    /**
     * 考期数据提交
     */
    public void postAttenceStatus(String periodId, String classId, String page, String studentId, String status, String teacherId,
                                         String time, final DataParserComplete attenService);


    /**
     * 今日考勤时间表
     *
     * @param time               时间yyyy-MM-dd
     * @param dataParserComplete
     */
    public void todayAttenTimetable(String time, DataParserComplete dataParserComplete);

    /**
     * 获取考勤状态数据
     *
     * @param dataParserComplete
     */
    public void attenceOptions(DataParserComplete dataParserComplete);
}
