/*
 * Parses the reply that lists the current user's rooms and the user's last logout time. Each
 * "room" element becomes a MUCInfo plus a row of values: the owner's user ID, room ID, room name,
 * an empty image and a member count of 0. That row is posted to a Handler, which stores it through
 * ChatPersistence.insertGroup, so the database write happens later on the handler's thread rather
 * than during parsing. A "time" element sets the role's logout time. The closing "query" tag sends
 * a broadcast, and the method returns null.
 */
package com.obravik.chat.asmack.extensions;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.MUCInfo;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.XDApplication;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 加载用户参加的群组信息
 */
public class MUCPacketExtensionProvider implements IQProvider {

    private XDApplication app;

    public MUCPacketExtensionProvider(Application app) {
        this.app = (XDApplication) app;
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        int event = parser.getEventType();

        // This is overwritten for each room and never returned, so only its logging and the values
        // built from it have any effect.
        MUCInfo mucInfo = null;
        while (true) {

            if (event == XmlPullParser.START_TAG) {

                if ("room".equals(parser.getName())) {
                    // Both attributes are read before nextText, because the parser leaves the
                    // start tag once the text is read.
                    String account = parser.getAttributeValue("", "account");
                    String roomname = parser.getAttributeValue("", "roomname");
                    String room = parser.nextText();

                    mucInfo = new MUCInfo();
                    mucInfo.setAccount(account);
                    mucInfo.setRoom(room);
                    // The account doubles as the nickname.
                    mucInfo.setNickname(account);
                    mucInfo.setRoomname(roomname);

                    ContentValues values = new ContentValues();
                    values.put("user", app.getRole().getUserID());
                    values.put("groupID", mucInfo.getRoom());
                    values.put("gname", mucInfo.getRoomname());
                    values.put("gimage", "");
                    values.put("gnumber", 0);

                    Message msg = new Message();
                    // 1 is the only code handleMessage acts on; a message with any other code is
                    // dropped.
                    msg.what = 1;
                    msg.obj = values;
                    handler.sendMessage(msg);
                    LogUtils.e("群消息", mucInfo.toString());
                }else if("time".equals(parser.getName())) {
                    // The text of the time element is stored on the role as-is, without any
                    // parsing.
                    String lgouttime = parser.nextText();
                    app.getRole().setLogoutTime(lgouttime);
                    LogUtils.e("最后离线时间：",lgouttime);
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("query".equals(parser.getName())) {
                    Intent intent = new Intent("com.jbxx.net.LOAD_USER_ROOM_INFO_DONE");
                    app.sendBroadcast(intent);
                    return null;
                }
            }

            event = parser.next();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that runs this field initializer.
     * The provider must therefore be constructed on a thread with a Looper, or construction
     * throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ContentValues values = (ContentValues) msg.obj;
                // The user ID is read again from the role at insert time. The group ID is passed
                // separately as well as inside the full values.
                ChatPersistence.getInstance(app).insertGroup(app.getRole().getUserID(), (String) values.get("groupID"), values);
            }
        }
    };


}
