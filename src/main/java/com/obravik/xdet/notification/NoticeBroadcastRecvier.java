/*
 * Handles JPush notification broadcasts. When a notification arrives, it parses the JSON extras,
 * and for one fixed uid it sends an app-update broadcast and clears the tray. When the user opens
 * a notification, it clears the tray and routes by payload. A uid payload restarts a stopped app
 * at the splash screen carrying a PushBundle. A messagetype payload opens the notice or approval
 * screen, and first starts MainActivity if the app is not running.
 */
package com.obravik.xdet.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.obravik.common.utils.ActivityUtils;
import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.activity.ApprovalActivity;
import com.obravik.xdet.activity.MainActivity;
import com.obravik.xdet.activity.NoticeContainerActivity;
import com.obravik.xdet.activity.SplashActivity;
import com.obravik.xdet.entity.PushBundle;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBroadcastRecvier extends BroadcastReceiver {

    private static String TAG = "PUSH_MSG_Recvier";

    @Override public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The cast assumes the application object is XDApplication, whose isAppRunning and
        // finishActivity are used below.
        XDApplication app = (XDApplication) context.getApplicationContext();
        if (action.equalsIgnoreCase(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {
            Bundle bundle = intent.getExtras();
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.e(TAG, "content = " + content);
            LogUtils.e(TAG, "title = " + content);
            LogUtils.e(TAG, "extras = " + extras);

            try {
                JSONObject jsonObject = new JSONObject(extras);
                // All four keys must be present or the payload is ignored, and only uid is
                // compared afterwards.
                if (jsonObject.has("uid") && jsonObject.has("type") && jsonObject.has("name") && jsonObject.has("att")) {
                    String uid = jsonObject.getString("uid");
                    String type = jsonObject.getString("type");
                    String name = jsonObject.getString("name");
                    String att = jsonObject.getString("att");
                    // An exact, case-sensitive match on a fixed uid is required, and any other uid
                    // does nothing in this branch.
                    if (uid.equals("40009009")) {
                        //自行更新版本通知
                        BroadCastUtils.sendMyBroadCast(context, "com.douwong.common.updataappbroadcast");
                        JPushInterface.clearAllNotifications(context);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            // The tray is cleared before parsing, so it is emptied even when the extras turn out
            // to be unusable.
            JPushInterface.clearAllNotifications(context);
            Bundle bundle = intent.getExtras();
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.e(TAG, "content = " + content);
            LogUtils.e(TAG, "title = " + content);
            LogUtils.e(TAG, "extras = " + extras);
            try {
                JSONObject jsonObject = new JSONObject(extras);
                // A uid key takes precedence over messagetype. getString throws when type, name or
                // att is absent, which lands in the catch and launches nothing.
                if (jsonObject.has("uid")) {
                    String uid = jsonObject.getString("uid");
                    String type = jsonObject.getString("type");
                    String name = jsonObject.getString("name");
                    String att = jsonObject.getString("att");
                    LogUtils.e("TAG", "att = " + att);

                    PushBundle pushBundle = new PushBundle(uid, type, name, att);
                    // When the app is already running nothing is launched here, so the PushBundle
                    // is delivered only on a cold start, through the pushBundle extra.
                    if (!app.isAppRunning()) {
                        Intent settingsIntent = new Intent(context, SplashActivity.class);
                        // NEW_TASK is required because a receiver's context is not an Activity.
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle muBundle = new Bundle();
                        muBundle.putParcelable("pushBundle", pushBundle);
                        settingsIntent.putExtras(muBundle);
                        context.startActivity(settingsIntent);
                    }
                } else if (jsonObject.has("messagetype")) {
                    // This check uses ActivityUtils rather than the application's flag. When it
                    // reports the app is not running, MainActivity is started with needtologin,
                    // and the code still goes on to open the target screen below.
                    if (!ActivityUtils.isAppRunning()) {
                        Intent settingsIntent = new Intent(context, MainActivity.class);
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        settingsIntent.putExtra("needtologin", true);
                        context.startActivity(settingsIntent);
                    }
                    String messagetype = jsonObject.getString("messagetype");
                    // A value of 0 opens NoticeContainerActivity and 1 opens ApprovalActivity,
                    // while any other value opens nothing beyond MainActivity.
                    if ("0".equals(messagetype)) {
                        Intent intentNotice = new Intent(context, NoticeContainerActivity.class);
                        intentNotice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If the target is already on top it is finished first, so the new start
                        // replaces it instead of stacking a duplicate.
                        if (ActivityUtils.isTopActivity(NoticeContainerActivity.class.getSimpleName())) {
                            app.finishActivity(NoticeContainerActivity.class.getSimpleName());
                        }
                        context.startActivity(intentNotice);
                    } else if ("1".equals(messagetype)) {
                        Intent intentApprove = new Intent(context, ApprovalActivity.class);
                        intentApprove.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (ActivityUtils.isTopActivity(ApprovalActivity.class.getSimpleName())) {
                            app.finishActivity(ApprovalActivity.class.getSimpleName());
                        }
                        context.startActivity(intentApprove);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
