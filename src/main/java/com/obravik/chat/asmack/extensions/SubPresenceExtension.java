/*
 * Carries a display name, fixed at construction, in the escaped value attribute of an empty "name"
 * element in the "user:nickname:name" namespace. getElementName and getNamespace return the same
 * pair that toXML writes, and Smack uses that pair to look the extension up on a packet.
 */
package com.obravik.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 该类用于用户上线后通知好友和群组定义，在原有protocol中添加nickname标示
 * 
 * 
 */
public class SubPresenceExtension implements PacketExtension {

	public static final String NAMESPACE_STRING = "user:nickname:name";

	private String name;

	public SubPresenceExtension(String name) {
		this.name = name;
	}

	public String getElementName() {
		return "name";
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return NAMESPACE_STRING;
	}

	public String toXML() {
		return "<name xmlns=\"" + NAMESPACE_STRING + "\" value=\"" + StringUtils.escapeForXML(name) + "\"/>";
	}
}
