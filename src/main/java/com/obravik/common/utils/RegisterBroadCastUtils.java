/*
 * Registers a receiver for exactly one action; the caller must unregister it on the same context.
 */
package com.obravik.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 动态注册广播
 */
public class RegisterBroadCastUtils {

	/**
	 * 为一个action注册接收者，调用方负责注销
	 */
	public static void registerMyReceiver(Context context, String action, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(receiver, filter);
	}
}
