/*
 * Turns a received broadcast into the Alarmalert screen, logging and forwarding the incoming
 * intent's message extra, which is null when the sender set none.
 */
package com.obravik.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.activity.Alarmalert;

/***
 * 广播接收器 接收Alarm的通知，启动Alarmalert 闹钟提醒
 */
public class CallAlarm extends BroadcastReceiver  {

	@Override
	public void onReceive(Context context, Intent intent){

		Intent alarmIntent = new Intent(context, Alarmalert.class); // 制定意图

		LogUtils.e("CallAlarm", "Message = " + intent.getStringExtra("message"));

		// A BroadcastReceiver's context is not an activity, so startActivity from it needs
		// FLAG_ACTIVITY_NEW_TASK or Android throws.
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //记得要加这个

		alarmIntent.putExtra("message", intent.getStringExtra("message"));

		context.startActivity(alarmIntent); // 启动活动
	}
}
