/*
 * Builds the request for a room's member list. When Smack serializes the packet, the value from
 * setRoom is escaped and written as the only child of a "load" element in the
 * "com:douwong:load:room:member" namespace.
 */
package com.obravik.chat.asmack.extensions;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/*********************************************************
 * function: 加载群组成员
 ***********************************************************/


public class LoadRoomMemberIQ extends IQ {

    public static final String ELEMENT = "load";
    public static final String NAMESPACE = "com:douwong:load:room:member";

    /**
     * The room to query. It is set before sending and sent escaped inside the room element.
     */
    private String room;


    @Override
    public String getChildElementXML() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<").append(ELEMENT)
                .append(" xmlns=\"").append(NAMESPACE).append("\">");
        buffer.append("<room>").append(StringUtils.escapeForXML(room)).append("</room>");
        buffer.append("</").append(ELEMENT).append(">");
        return buffer.toString();
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
