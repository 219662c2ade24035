/*
 * Message extension that carries one id, fixed at construction since there is no setter. toXML
 * writes it into the id attribute of an empty "reply" element in the "douwong:xmpp:reply"
 * namespace, escaped so quotes in the id cannot break the attribute.
 */
package com.obravik.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class ReplyMessageExtension implements PacketExtension {

    public static final String NAMESPACE_STRING= "douwong:xmpp:reply";


    private String id;

    public ReplyMessageExtension(String id){
        this.id = id;
    }

    public String getElementName() {
        return "reply";
    }

    public String getNamespace() {
        return NAMESPACE_STRING;
    }

    public String getId() {
        return id;
    }

    public String toXML() {
        return "<reply xmlns=\""+NAMESPACE_STRING+"\" id=\""+StringUtils.escapeForXML(id)+"\"/>";
    }
}
