/*
 * Builds a SubPresenceExtension from the "value" attribute of the element the parser is on, then
 * consumes that element.
 */
package com.obravik.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析 SubPresenceExtension（昵称），读取属性 value，解析结束时停在该元素的结束标签上
 */
public class SubPresenceRecProvider implements PacketExtensionProvider {

	public SubPresenceRecProvider() {
	}

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		// Attributes are readable only while the parser sits on the start tag, so the value is
		// taken before the parser advances.
		String value = parser.getAttributeValue("", "value");
		String name = parser.getName();
		// Stops on the end tag bearing the starting element's name, leaving the parser there as
		// the provider contract expects.
		while (!(parser.getEventType() == XmlPullParser.END_TAG && name.equals(parser.getName()))) {
			parser.next();
		}
		return new SubPresenceExtension(value);
	}
}
