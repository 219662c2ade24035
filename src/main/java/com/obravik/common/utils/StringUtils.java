/*
 * Tests strings for decimal or unsigned digit-only numbers and extracts file extensions. Null or
 * blank input never counts as a number.
 */
package com.obravik.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {

	public static boolean isNumber(String value) {
		if (value == null || TextUtils.isEmpty(value.trim())) {
			return false;
		}
		// Allows an optional sign and a fraction only with digits after the dot, so "1." fails.
		// Matching uses the untrimmed value, so " 12" also fails.
		Pattern pattern = Pattern.compile("^[-+]?[0-9]+(\\.[0-9]+)?$");
		return pattern.matcher(value).matches();
	}

	/**
	 * 判断是不是数字 包括正数和0
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isIntNumber(String value) {
		if (value == null || TextUtils.isEmpty(value.trim())) {
			return false;
		}
		Pattern pattern = Pattern.compile("^[0-9]*$");
		return pattern.matcher(value).matches();
	}
	
	/**
	得到文件的扩展名
	 * @param fileNameWithType
	 * @return
	 */
	public static String getFileType(String fileNameWithType){
		if(fileNameWithType == null || -1 == fileNameWithType.lastIndexOf("."))
			return "";
		else
			return fileNameWithType.substring(fileNameWithType.lastIndexOf(".") + 1, fileNameWithType.length());
	}
}
