/*
 * Wraps android.util.Log behind static switches. A call logs only when isDebuging and the flag for
 * its level are both true. isDebuging starts false, so nothing is written until setDebuging(true).
 * Single-argument variants take their tag from generateTag. The tag and all flags are static, so
 * every caller shares them.
 */
package com.obravik.common.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log输出管理类
 * 
 */
public class LogUtils {
	/**
	 * A non-empty value replaces the generated tag for every single-argument call.
	 */
	public static String defaultTag = "";
	// 是否调试模式
	public static boolean isDebuging = false;
	// log等级
	public static boolean isAllowV = true;
	public static boolean isAllowI = true;
	public static boolean isAllowD = true;
	public static boolean isAllowW = true;
	public static boolean isAllowE = true;

	/**
	 * The tag-less overloads must call generateTag directly, because its stack frame index assumes
	 * exactly this call depth.
	 */
	public static void v(String msg) {
		if (isDebuging && isAllowV)
			Log.v(generateTag(), msg);
	}

	public static void v(String tag, String msg) {
		if (isDebuging && isAllowV)
			Log.v(tag, msg);
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (isDebuging && isAllowV)
			Log.v(tag, msg, tr);
	}

	public static void d(String msg) {
		if (isDebuging && isAllowD)
			Log.d(generateTag(), msg);
	}

	public static void d(String tag, String msg) {
		if (isDebuging && isAllowD)
			Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (isDebuging && isAllowD)
			Log.d(tag, msg, tr);
	}

	public static void i(String msg) {
		if (isDebuging && isAllowI)
			Log.i(generateTag(), msg);
	}

	public static void i(String tag, String msg) {
		if (isDebuging && isAllowI)
			Log.i(tag, msg);
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (isDebuging && isAllowI)
			Log.i(tag, msg, tr);
	}

	public static void w(String msg) {
		if (isDebuging && isAllowW)
			Log.w(generateTag(), msg);
	}

	public static void w(String tag, String msg) {
		if (isDebuging && isAllowW)
			Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (isDebuging && isAllowW)
			Log.w(tag, msg, tr);
	}

	public static void e(String msg) {
		if (isDebuging && isAllowE)
			Log.e(generateTag(), msg);
	}

	public static void e(String tag, String msg) {
		if (isDebuging && isAllowE)
			Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (isDebuging && isAllowE)
			Log.e(tag, msg, tr);
	}

	/**
	 * 自动生成TAG
	 * @return
	 */
	public static String generateTag() {
		String tag = "";
		if (!TextUtils.isEmpty(defaultTag)) {
			tag = defaultTag;
		} else {
			// Index 4 reaches the code that called the LogUtils method only at this fixed depth.
			// Calling generateTag from elsewhere names a different frame.
			StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
			tag = "%s.%s(L:%d)";
			String callerClazzName = caller.getClassName();
			callerClazzName = callerClazzName.substring(callerClazzName
					.lastIndexOf(".") + 1);
			tag = String.format(tag, callerClazzName, caller.getMethodName(),
					caller.getLineNumber());
		}

		return tag;
	}

	public static boolean isDebuging() {
		return isDebuging;
	}

	public static void setDebuging(boolean isDebuging) {
		LogUtils.isDebuging = isDebuging;
	}

	public static boolean isAllowV() {
		return isAllowV;
	}

	public static void setAllowV(boolean isAllowV) {
		LogUtils.isAllowV = isAllowV;
	}

	public static boolean isAllowI() {
		return isAllowI;
	}

	public static void setAllowI(boolean isAllowI) {
		LogUtils.isAllowI = isAllowI;
	}

	public static boolean isAllowD() {
		return isAllowD;
	}

	public static void setAllowD(boolean isAllowD) {
		LogUtils.isAllowD = isAllowD;
	}

	public static boolean isAllowW() {
		return isAllowW;
	}

	public static void setAllowW(boolean isAllowW) {
		LogUtils.isAllowW = isAllowW;
	}

	public static boolean isAllowE() {
		return isAllowE;
	}

	public static void setAllowE(boolean isAllowE) {
		LogUtils.isAllowE = isAllowE;
	}

	/**
	 * These are instance accessors for a static field, so setDefaultTag on any instance changes
	 * the tag for all callers.
	 */
	public String getDefaultTag() {
		return defaultTag;
	}

	public void setDefaultTag(String defaultTag) {
		LogUtils.defaultTag = defaultTag;
	}
}
