/*
 * Collects a room's members from the server reply. Each "jid" element becomes a GroupMember whose
 * ID is the element text and whose name is its "name" attribute; group ID and image are set to
 * empty strings. At the closing "load" tag the whole list is broadcast under the "member" extra
 * and the method returns null. Callers therefore receive the members only through that broadcast,
 * and a reply with no jid elements still broadcasts an empty list.
 */
package com.obravik.chat.asmack.extensions;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.obravik.chat.entity.GroupMember;
import com.obravik.xdet.XDApplication;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class LoadRoomMemberIQProvider implements IQProvider {

    private XDApplication app;

    public LoadRoomMemberIQProvider(Application app) {
        this.app = (XDApplication) app;
    }


    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        int event = parser.getEventType();

        ArrayList<GroupMember> memberList = new ArrayList<GroupMember>();

        while (true) {
            if (event == XmlPullParser.START_TAG) {
                if ("jid".equals(parser.getName())) {
                    if (memberList == null) {
                        memberList = new ArrayList<GroupMember>();
                    }

                    // The attribute must be read while the parser is still on the start tag.
                    // nextText moves past it, after which the attributes are no longer available.
                    String username = parser.getAttributeValue("", "name");
                    String userjid = parser.nextText();

                    GroupMember member = new GroupMember();
                    member.setGroupID("");
                    member.setMemberID(userjid);
                    member.setMemberName(username);
                    member.setMemberImage("");
                    memberList.add(member);
                    Log.e("LoadRoomIQ", "已经跑到这里面来了" + userjid + ": " + username);
                }

            } else if (event == XmlPullParser.END_TAG) {
                if ("load".equals(parser.getName())) {
                    Log.e("这里有没有", "没有啊");

                    Intent intent = new Intent("com.jbxx.net.LOAD_MEMBER_DONE");
                    // putParcelableArrayListExtra only accepts lists of Parcelable items, so
                    // GroupMember must stay Parcelable for this line to compile.
                    intent.putParcelableArrayListExtra("member", memberList);
                    app.getApplicationContext().sendBroadcast(intent);
                    return null;
                }
            }
            event = parser.next();
        }
    }
}
