/*
 * Hides the soft keyboard for an activity's focused view, shows it for an EditText after giving
 * that view focus, and moves a text's cursor to its end.
 */
package com.obravik.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class KeyboardUtils {

	/**
	 * 收起软键盘
	 */
	public static void dissJianPan(Activity activity) {
		View focus = activity.getCurrentFocus();
		// Without a focused view there is no window token, so nothing is hidden.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 光标移到文字末尾
	 */
	public static void setCursorSeat(CharSequence text) {
		// Only Spannable text has a selection, so pass the EditText's getText(); a plain String is
		// ignored.
		if (text instanceof Spannable) {
			Selection.setSelection((Spannable) text, text.length());
		}
	}

	/**
	 * 让输入框获得焦点并弹出软键盘
	 */
	public static void showSoftInput(Context context, EditText editText) {
		// Focus comes first because showSoftInput works on the view that holds focus.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
