/*
 * Exam and mark queries whose results arrive through DataParserComplete. Every method declares the
 * checked NotPermissionException, so each call site must catch or rethrow it.
 */
package com.obravik.xdet.interfaces;

import com.obravik.xdet.error.NotPermissionException;

public interface MarkRequest {
    public void currenTermExamList(DataParserComplete dataParserComplete) throws NotPermissionException;

    public void examTeachClassList(String examId, DataParserComplete dataParserComplete) throws NotPermissionException;

    public void teachClassMarkList(String examId, String classId, DataParserComplete dataParserComplete) throws NotPermissionException;

    public void singleStudentTotalMark(String studentId, DataParserComplete dataParserComplete) throws NotPermissionException;
}
