/*
 * Parses the server's reply to a room-creation request. It pulls parser events until the closing
 * "create" tag and turns the text of a "result" element into an app-wide broadcast. "none"
 * broadcasts that a room still has to be created, and "done" broadcasts that the server has
 * created it. Any other text sends nothing. The method returns null instead of an IQ, so the
 * result reaches the rest of the app only through these broadcasts.
 */
package com.obravik.chat.asmack.extensions;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.obravik.xdet.XDApplication;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class CreateRoomIQProvider implements IQProvider {

    private XDApplication app;

    public CreateRoomIQProvider(Application app) {
        // The cast requires the Application passed in to be an XDApplication; any other type fails
        // here at construction.
        this.app = (XDApplication) app;
    }


    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        int event = parser.getEventType();
        String result = "";
        while (true) {
            if (event == XmlPullParser.START_TAG) {
                if ("result".equals(parser.getName())) {
                    // nextText reads the element text and leaves the parser on the result end tag,
                    // so the following next call moves on past it.
                    result = parser.nextText();
                    Log.e("CreateRoomIQ", "已经跑到这里面来了");
                    if (result.equals("none")) {
                        Log.e("CreateRoomIQ", "需要去创建群组");
                        Intent intent = new Intent("com.jbxx.net.USER_NEED_CRENT_ROOM");
                        app.sendBroadcast(intent);
                    } else if (result.equals("done")) {
                        Log.e("CreateRoomIQ", "群组已经创建好了");
                        Intent intent = new Intent("com.jbxx.net.SERVER_CREATE_ROOM_DONE");
                        app.sendBroadcast(intent);
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("create".equals(parser.getName())) {
                    return null;
                }
            }
            event = parser.next();
        }
    }
}
