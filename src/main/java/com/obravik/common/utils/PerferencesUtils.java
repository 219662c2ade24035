/*
 * Every call opens the SharedPreferences file by name again. The secure methods always use the
 * fixed "secure" file, while save and getConfigInfo take the file name from the caller.
 */
package com.obravik.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：secure 项存于应用私有的 "secure" 文件，配置项存于调用方指定的文件。
 */
public class PerferencesUtils {
	private static final String SECURE_FILE = "secure";

	private static SharedPreferences secure(Context context) {
		return context.getSharedPreferences(SECURE_FILE, Context.MODE_PRIVATE);
	}

	public static void saveSecure(Context context, String key, String value) {
		// commit writes synchronously and blocks the calling thread until done; its boolean result
		// is ignored.
		secure(context).edit().putString(key, value).commit();
	}

	public static String readSecureString(Context context, String key, String defValue) {
		// Returns defValue when the key is missing.
		return secure(context).getString(key, defValue);
	}

	public static void saveSecureBoolean(Context context, String key, boolean value) {
		secure(context).edit().putBoolean(key, value).commit();
	}

	public static boolean readSecureBoolean(Context context, String key, boolean defValue) {
		return secure(context).getBoolean(key, defValue);
	}

	public static void save(Context context, String fileName, String key, String value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 没有该项时返回 null
	 */
	public static String getConfigInfo(Context context, String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
	}
}
