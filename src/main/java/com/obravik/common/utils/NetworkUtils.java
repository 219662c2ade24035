/*
 * Reads the active network from ConnectivityManager to tell whether the device is connected and
 * which network type it uses.
 */
package com.obravik.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager and a missing active network both give null, which both callers treat as
		// offline.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * "WIFI"、"MOBILE" 等；无网络时为空串
	 */
	public static String networkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// The type name is returned without checking isConnected, so it can be non-empty while the
		// device is still connecting.
		return info == null ? "" : info.getTypeName();
	}
}
