/*
 * Returns the application-wide context from XDApplication and resolves color resources against it.
 */
package com.obravik.common.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.obravik.xdet.XDApplication;

/**
 * 全局 Context 与资源
 */
public class Utils {

	public static Context getContext() {
		return XDApplication.getGlobalContext();
	}

	public static int getColor(int colorId) {
		return ContextCompat.getColor(getContext(), colorId);
	}
}
