/*
 * Plain stand-in for the JPush push service's client API (cn.jpush.android.api), which no registry
 * serves and which talks to a cloud push service. It keeps no connection: the app's receiver is
 * registered for JPush's actions, which only a push (or a test) broadcasts.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void resumePush(Context context) {
    }

    /** No push service here: the alias is not registered anywhere, and the callback is not called. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }

    /** Only JPush's own notifications would go; none are shown here. */
    public static void clearAllNotifications(Context context) {
    }
}
