/*
 * Exam and mark queries scoped to one class, each answering through a DataParserComplete callback,
 * with every id passed as a string.
 */
package com.obravik.xdet.interfaces;

public interface ClassTeacherMarkRequrest {
    public void currenTermExamList(String classId,DataParserComplete dataParserComplete);

    public void examSubjectList(final String classId,final String examId,DataParserComplete dataParserComplete);

    public void classStudentSingleSubjectMark(String subjectId,String classId,String examId,DataParserComplete dataParserComplete);


}
