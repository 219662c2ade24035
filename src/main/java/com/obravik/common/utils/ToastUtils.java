/*
 * Reuses one static Toast, so a new message replaces the one on screen instead of queueing behind
 * it. The first call creates the toast with that call's context, and later calls only change its
 * text and duration. makeText prepares the toast without showing it, and show() displays it.
 */
package com.obravik.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	
	/** 用于只显示一个Toast **/
	private static Toast mToast;
	public static int LENGTH_LONG = Toast.LENGTH_LONG;
	public static int LENGTH_SHORT = Toast.LENGTH_SHORT;

	public static void showToast(Context context, String msg, int length) {
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, length);
		} else {
			mToast.setText(msg);
			mToast.setDuration(length);
		}
		mToast.show();
	}

	@SuppressLint("ShowToast")
	public static Toast makeText(Context context, String msg, int length) {
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, length);
		} else {
			mToast.setText(msg);
			mToast.setDuration(length);
		}
		return mToast;
	}
	
	@SuppressLint("ShowToast")
	public static Toast makeText(Context context, int msg, int length) {
		if (mToast == null) {
			mToast = Toast.makeText(context, context.getText(msg), length);
		} else {
			// Here msg is a string resource id, which setText(int) resolves through the context
			// the toast was created with.
			mToast.setText(msg);
			mToast.setDuration(length);
		}
		return mToast;
	}

	public void show() {
		if (mToast == null) {
			// show() is an instance method but uses the static toast, so it throws until makeText
			// or showToast has run.
			throw new NullPointerException("toast is null , should use makeText() first!");
		}
		mToast.show();
	}

}
