/*
 * Reads this app's version name and code from PackageManager and compares the running API level
 * with a given one.
 */
package com.obravik.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用版本与系统版本
 */
public class VersionUtils {

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed while it runs, so this is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static String getVersionName(Context context) {
		return packageInfo(context).versionName;
	}

	public static String getVersionCode(Context context) {
		// versionCode is returned as a decimal string.
		return String.valueOf(packageInfo(context).versionCode);
	}

	public static boolean isAPIEqualOrBigger(int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}
}
