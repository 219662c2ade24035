package com.obravik.xdet;

/**
 * Permission name constants. The value must match the permission string declared for the app.
 */
public final class Manifest {
    public static final class permission {
        /**
         * 极光推送需要添加的字段
         */
        public static final String JPUSH_MESSAGE = "com.obravik.xdet.permission.JPUSH_MESSAGE";
        /**
         * Only this app may send the chat message and send status broadcasts.
         */
        public static final String CHAT_MESSAGE = "com.obravik.xdet.permission.CHAT_MESSAGE";
    }
}
