/*
 * Message extension that carries one time string. It is written as an empty "time" element in the
 * "chat:server:time" namespace, with the value escaped into its value attribute so a quote or
 * ampersand cannot end the attribute early.
 */
package com.obravik.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class MessageExtension implements PacketExtension {

    public static final String NAMESPACE_STRING= "chat:server:time";


    private String time;

    public MessageExtension(String time){
        this.time = time;
    }

    public String getElementName() {
        return "time";
    }

    public String getNamespace() {
        return NAMESPACE_STRING;
    }

    public String getTime() {
        return time;
    }

    public String toXML() {
        return "<time xmlns=\""+NAMESPACE_STRING+"\" value=\""+StringUtils.escapeForXML(time)+"\"/>";
    }
}
