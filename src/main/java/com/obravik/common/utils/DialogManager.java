/*
 * Shows a spinning progress wheel in a transparent AlertDialog and posts long toasts, all through
 * one lazily created shared instance. The two-argument getDialog builds the dialog, shows it and
 * returns it already visible. If that throws, it retries with the activity's parent. The
 * three-argument form and the loading helpers then apply the requested cancelability.
 */
package com.obravik.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.customui.ProgressWheel;

/**
 * 提示窗口管理类
 *
 */
public class DialogManager {
	public static DialogManager instance = null;

	/**
	 * The outer test skips the lock once the instance exists; the inner test stops two threads
	 * that both saw null from each creating one.
	 */
	public static DialogManager getInstance() {
		if (null == instance) {
			synchronized (DialogManager.class) {
				if (null == instance) {
					instance = new DialogManager();
				}
			}
		}
		return instance;
	}

	public Dialog getDialogLoading(Activity activity) {
		return getDialog(activity, "正在加载...", true);
	}

	public Dialog getDialogLoading(Activity activity, boolean isCancelable) {
		return getDialog(activity, "正在加载...", isCancelable);
	}

	@SuppressLint("InflateParams")
	public Dialog getDialog(Activity activity, String msg) {
		Dialog dialog = null;
		// A null activity or message logs an error and returns null.
		if (null != activity && null != msg) {
			LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
			View view = inflater.inflate(R.layout.dialog_loading_wheel, null);
			ProgressWheel pw = (ProgressWheel) view.findViewById(R.id.pw_spinner);

			pw.setText(msg);
			pw.spin();
			
			try{
				dialog = new AlertDialog.Builder(activity).create();
				dialog.setCancelable(false);
				// setContentView is called after show so that the custom view replaces the layout
				// AlertDialog installs when it is first shown; the transparent background leaves
				// only the wheel visible.
				dialog.show();
				dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
				dialog.getWindow().setContentView(view);
			}catch(Exception e){
				// If building or showing on the activity throws, the same steps are repeated with
				// its parent activity as the owner.
				dialog = new AlertDialog.Builder(activity.getParent()).create();
				dialog.setCancelable(false);
				dialog.show();
				dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
				dialog.getWindow().setContentView(view);
			}


		} else {
			LogUtils.e("error while get dialog instance:parameter appear null");
		}
		return dialog;
	}
	
	public Dialog getDialog(Activity activity, String msg, boolean isCanceable){
		Dialog dialog;
		try{
			// A null result here makes setCancelable throw, so the catch retries with the parent
			// activity; that path checks for null, so callers may get null back.
			dialog = getDialog(activity, msg);
			dialog.setCancelable(isCanceable);
		} catch(Exception e){
			dialog = getDialog(activity.getParent(),msg);
			if (null != dialog) {
				dialog.setCancelable(isCanceable);
			}
		}

		return dialog;
		}


	public void showAutoDismissBottomMsg(int msg) {
		showAutoDismissBottomMsg(XDApplication.getGlobalContext().getString(
				msg));
	}

	public void showAutoDismissBottomMsg(String msg) {
		ToastUtils.makeText(XDApplication.getGlobalContext(), msg,
				ToastUtils.LENGTH_LONG).show();
	}

}
