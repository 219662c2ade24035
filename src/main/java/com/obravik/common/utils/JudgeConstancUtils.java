/*
 * Checks whether a string is null or empty, and whether a jid equals any of ten Constant.PushId
 * values.
 */
package com.obravik.common.utils;

import com.obravik.xdet.Constant;

/**
 * 常用判断
 */
public class JudgeConstancUtils {

	public static boolean isEmpty(String str) {
		// A string of only spaces counts as non-empty.
		return str == null || str.length() == 0;
	}

	/**
	 * 是否系统推送账号（Constant.PushId）
	 */
	public static boolean isPashId(String jid) {
		// The constants are on the left, so a null jid gives false instead of throwing.
		return Constant.PushId.NOTIC.equals(jid) || Constant.PushId.STUDENT_WORK.equals(jid)
				|| Constant.PushId.STUDENT_PERFORMANCE.equals(jid) || Constant.PushId.STUDENT_ATTACE.equals(jid)
				|| Constant.PushId.CHOOSE_TABLE.equals(jid) || Constant.PushId.STUDENT_EVAL.equals(jid)
				|| Constant.PushId.TEACHER_EVAL.equals(jid) || Constant.PushId.STUDENT_COMMENT.equals(jid)
				|| Constant.PushId.TIME_TABLE.equals(jid) || Constant.PushId.APP_UPDATA.equals(jid);
	}
}
