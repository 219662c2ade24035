/*
 * Shows a chat message at the bottom of an Activity, using the chat_app_msg layout and a
 * transparent style. The last message is kept in a static field, so a new one is built and shown
 * only when none is on screen.
 */
package com.obravik.xdet.customui;

import android.app.Activity;

import com.obravik.xdet.R;

public class AppMsgUtils {
    static AppMsg appMsg;
    /**
     * 底部消息提示
     */
    public static void showChatMsg(Activity context, CharSequence spannableString) {
        if(appMsg==null||!appMsg.isShowing()){
            appMsg= AppMsg.makeText(context, spannableString, new AppMsg.Style(2000, android.R.color.transparent), R.layout.chat_app_msg);
            appMsg.show();
        }
    }
}
