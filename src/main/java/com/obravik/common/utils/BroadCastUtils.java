/*
 * Holds the action strings for app-wide broadcasts, plus two helpers: one registers a receiver for
 * a single action, and the other sends a broadcast carrying only that action. Senders and
 * receivers meet only through the action string, so both sides must use the same constant. A
 * receiver registered here stays registered until the caller unregisters it on the same Context.
 */
package com.obravik.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadCastUtils {
	
	//班级绩效、综合素质发生变化广播
	public static final String	PERF_SORT  = "com.douwong.common.perf.sort";
	
	//教师综合素质发生变化广播
	public static final String	EVAL_TEACHER_DATA_CHANGE  = "com.douwong.common.eval.teacher.change";
	
	//学生综合素质发生变化广播
	public static final String	EVAL_STUDENT_DATA_CHANGE  = "com.douwong.common.eval.student.change";
	
	//科目选项发生变化
	public static final String	CHOOSETABLE_DATA_CHANGE  = "com.douwong.common.choosetable.change";

	//自动上传习题，选择索引改变
	public static final String	SUBMIT_MODEL_CHOOSETABLE  = "com.douwong.common.modelchoosetable";

	//教学管理中选择题推送得分变化
	public static final String	SUBMIT_SCORE_CHOOSETABLE = "com.douwong.common.scorechoosetable";

	//核心绩效响应选择试题变化
	public static final String	POST_ATTEN = "com.douwong.common.post.atten";
	//设置闹钟
	public static final String	SET_ALARM_CLOCK = "com.douwong.common.set.alarmclock";
	
	public static final String	UPDATE_APP_BROADCAST = "com.douwong.common.updataappbroadcast";

	//上传头像后发通知刷新主页头像
	public static final String	UPLOAD_HEADIMAGE_SUCCEED = "com.douwong.common.uploadheadimage";

	/** 监听网络请求响应变化* */
	public static final String NETWORK_JUDGE_ACTION = "com.douwong.jspackage.NETWORKJUDGEBROADCAST";
	
	public static void   registerMyReceiver(Context context, String action,BroadcastReceiver myReceiver)
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		// Maximum priority puts this receiver first only for ordered broadcasts; sendMyBroadCast
		// uses plain sendBroadcast, where receivers get the intent in no set order.
		filter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(myReceiver, filter);
	}
	
	public static void   sendMyBroadCast(Context context, String action)
	{
		// No extras are attached, so receivers learn only that the event happened and must fetch
		// any new data themselves.
		Intent broadcastIntent = new Intent(action);
		context.sendBroadcast(broadcastIntent);
	}

}
