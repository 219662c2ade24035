/*
 * Runs full-string regex checks for digits only and for an email shape.
 */
package com.obravik.common.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class PatternUtils {
	private static final Pattern NUMBER = Pattern.compile("[0-9]+");
	/**
	 * The domain needs at least one dot, so "a@b" fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	public static boolean isNumber(String str) {
		// matches() needs the whole string to fit, so "" and "12a" fail, and null gives false.
		return str != null && NUMBER.matcher(str).matches();
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}
}
