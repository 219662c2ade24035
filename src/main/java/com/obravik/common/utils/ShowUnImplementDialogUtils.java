/*
 * Shows a fixed dialog titled "Kind reminder" saying the module is still in development, with one
 * confirm button and no callback.
 */
package com.obravik.common.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.obravik.common.dialog.XDSimpleDialogFragment;

public class ShowUnImplementDialogUtils {

	public static void showDialog(Context context, FragmentManager fragmentManager) {
		
		XDSimpleDialogFragment.createBuilder(context, fragmentManager)
		.setTitle("温馨提醒")
		.setMessage("模块开发中...敬请期待")
		.setPositiveButtonText("确定")
		.show();
	}

}
