/*
 * Request asking for the rooms a user belongs to. The uid is escaped and written inside a "query"
 * element in the "xdet:load:user:muc" namespace. MUCPacketExtensionProvider also stops parsing at
 * a closing "query" tag.
 */
package com.obravik.chat.asmack.extensions;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 
 * 查询用户群组IQ
 * 
 * <iq type="get">
 * 	<query xmlns="xdet:load:user:muc">
 * 		<uid> 用户id </uid>
 *	</query>
 *</iq> 
 * 
 *
 */
public class QueryUserMucIQ extends IQ {

	public static final String ELEMENT = "query";
	public static final String NAMESPACE = "xdet:load:user:muc";
	
	private String uid;
	
	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<").append(ELEMENT)
				.append(" xmlns=\"").append(NAMESPACE).append("\">");
		buffer.append("<uid>").append(StringUtils.escapeForXML(uid)).append("</uid>");
		buffer.append("</").append(ELEMENT).append(">");
		return buffer.toString();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
