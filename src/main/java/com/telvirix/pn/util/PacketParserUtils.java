package com.telvirix.pn.util;

import com.telvirix.pn.packet.Packet;
import com.telvirix.pn.provider.PacketProvider;
import com.telvirix.pn.provider.ProviderManager;

public class PacketParserUtils {
	public static Packet parsePacket(String str) {
		String type = str.substring(0, 1);
		return parsePacket(type, getContent(str));
	}

	private static Packet parsePacket(String type, String content) {
		Object packetProvider = ProviderManager.getInstance().getPacketProvider(
				type);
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

	private static String getContent(String str) {
		String[] temp = str.split("\\|");
		String end = temp[temp.length - 1];
		return end.substring(0, end.length() - 1);
	}
}
