package com.obravik.xdet.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obravik.xdet.R;

/**
 * 闹钟提醒：CallAlarm 在闹钟到时启动，显示提醒内容（extra "message"），确定后关闭。
 */
public class Alarmalert extends Activity {

	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.remind_title)
				.setMessage(getIntent().getStringExtra("message"))
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						finish();
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		dialog.dismiss();
		super.onDestroy();
	}
}
