/*
 * Turns a raw packet string into a Packet. The first character picks a provider from
 * ProviderManager, and the payload is the text after the last '|' with its final character
 * dropped.
 */
package com.telvirix.pn.util;

import com.telvirix.pn.packet.Packet;
import com.telvirix.pn.provider.PacketProvider;
import com.telvirix.pn.provider.ProviderManager;

public class PacketParserUtils {
	/**
	 * For "a|b|xyz;" the type is "a" and the content is "xyz". An empty string throws
	 * StringIndexOutOfBoundsException.
	 */
	public static Packet parsePacket(String packetString) {
		String type = packetString.substring(0, 1);
		return parsePacket(type, getContent(packetString));
	}

	private static Packet parsePacket(String type, String content) {
		Object packetProvider = ProviderManager.getInstance().getPacketProvider(
				type);
		// A registered Class is built through its public String constructor, and any reflective
		// failure becomes IllegalArgumentException; a type with no provider yields null.
		if (packetProvider instanceof Class) {
			try {
				return (Packet) ((Class<?>) packetProvider).getConstructor(
						String.class).newInstance(content);
			} catch (Exception e) {
				throw new IllegalArgumentException("Cannot make " + packetProvider
						+ " from its content (needs a public constructor(String))", e);
			}
		}
		if (packetProvider != null) {
			PacketProvider provider = (PacketProvider) packetProvider;
			return provider.parsePacket(content);
		}
		return null;
	}

	private static String getContent(String packetString) {
		String[] fields = packetString.split("\\|");
		String lastField = fields[fields.length - 1];
		return lastField.substring(0, lastField.length() - 1);
	}
}
