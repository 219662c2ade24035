/*
 * Attendance record queries, where both attenceRecords overloads and getgrade report their results
 * through the DataParserComplete callback.
 */
package com.obravik.xdet.interfaces;

public interface AttenceRequest {
    public void attenceRecords(String studentId, DataParserComplete dataParserComplete);

    public void attenceRecords(String studentId,String gradeId,String termId ,String typeId,DataParserComplete dataParserComplete);

    public void getgrade(DataParserComplete dataParserComplete);
}
