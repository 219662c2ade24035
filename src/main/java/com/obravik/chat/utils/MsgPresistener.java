/*
 * Persists one chat message through ChatPersistence in two steps. The message row is inserted
 * first; then the same ContentValues, adjusted, are written as the latest-chat entry together with
 * an unread badge count taken from the store.
 */
package com.obravik.chat.utils;

import android.content.ContentValues;
import android.content.Context;

import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.entity.MsgEntity;

public class MsgPresistener {

    public static void savedMessageToDB(Context context,String userid, ChatEntity msg, String read){

        ContentValues initialValues = new ContentValues();
        initialValues.put("userid",  userid);
        initialValues.put("nickname", msg.getNickname());
        initialValues.put("targetID", msg.getUser());
        initialValues.put("username", msg.getUserName());
        initialValues.put("content", msg.getMessage());
        initialValues.put("date", msg.getDate());
        // Message type and status are stored in their string forms, matching the chattype extra
        // NotiManager puts into its intents.
        initialValues.put("chattype",String.valueOf( msg.getMsgType()));
        initialValues.put("type", msg.getType());
        initialValues.put("msgtype", msg.getContentType());
        initialValues.put("name", msg.getFileName());
        initialValues.put("size", msg.getFileSize());
        initialValues.put("path", msg.getFilePath());
        initialValues.put("preview", msg.getPreview());
        initialValues.put("read",read);
        initialValues.put("from", msg.getFrom());
        initialValues.put("status", String.valueOf(msg.getStatus()));
        ChatPersistence.getInstance(context).insertMessage(initialValues);

        // After the message row is saved, friend-apply check messages are grouped under one fixed
        // target ID for the latest-chat entry; this also changes the caller's msg, whose user then
        // reads the fixed ID.
        if(msg.getMsgType() == MsgEntity.MsgType.check) {
            initialValues.put("targetID", "friend_apply_meg_id");
            msg.setUser("friend_apply_meg_id");
        }
        // Incoming messages add one to the stored unread count for the target, so 3 becomes 4; any
        // other type keeps the current count. getType() must be non-null.
        if (msg.getType().equals("IN")) {
            initialValues.put("badgecount", ChatPersistence.getInstance(context).msgUnreadCount(userid,
                    msg.getUser()) + 1);
        } else {
            initialValues.put("badgecount", ChatPersistence.getInstance(context).msgUnreadCount(userid,
                    msg.getUser()));
        }
        // The latest-chat row reuses every column from the message insert plus badgecount, with
        // targetID possibly replaced above.
        ChatPersistence.getInstance(context).insertLastestChat(initialValues);
    }
}
