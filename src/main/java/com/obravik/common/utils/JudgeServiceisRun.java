/*
 * Asks ActivityManager whether a service class is running and whether this app's process is out of
 * the foreground.
 */
package com.obravik.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务与进程状态
 */
public class JudgeServiceisRun {

	public static boolean isRun(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo info : services) {
			// Compares the class name only, not the package.
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 应用进程是否不在前台
	 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(context.getPackageName())) {
					// Any importance other than foreground, visible included, counts as
					// background.
					return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// A null list, or no process with this package name, also counts as background.
		return true;
	}
}
