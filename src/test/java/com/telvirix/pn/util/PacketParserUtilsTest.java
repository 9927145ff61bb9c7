/*
 * Checks how PacketParserUtils.parsePacket turns "8|…#" messages into packets through what is
 * registered for key 8. A registered provider, or a registered packet class, receives the text of
 * the last field, and with nothing registered the result is null.
 */
package com.telvirix.pn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvirix.pn.packet.Packet;
import com.telvirix.pn.provider.PacketProvider;
import com.telvirix.pn.provider.ProviderManager;

import org.junit.After;
import org.junit.Test;

public class PacketParserUtilsTest {
	private static final String KEY = "8";

	public static class TextPacket extends Packet {
		final String text;

		public TextPacket(String text) {
			// Gives the superclass the wire form KEY|text#, with the text kept apart for the
			// assertions.
			super(KEY + "|" + text + "#");
			this.text = text;
		}
	}

	@After
	public void tearDown() {
		// Clears the key from the shared singleton so a registration can't leak into the test that
		// expects none.
		ProviderManager.getInstance().removePacketProvider(KEY);
	}

	@Test
	public void parsesLastFieldThroughRegisteredProvider() {
		ProviderManager.getInstance().addPacketProvider(KEY, new PacketProvider() {
			@Override
			public Packet parsePacket(String content) {
				return new TextPacket(content);
			}
		});

		Packet packet = PacketParserUtils.parsePacket("8|x|hello#");

		// The middle field "x" is skipped: only the text between the last '|' and '#' reaches the
		// provider.
		assertEquals("hello", ((TextPacket) packet).text);
	}

	@Test
	public void parsesThroughRegisteredPacketClass() {
		ProviderManager.getInstance().addPacketProvider(KEY, TextPacket.class);

		// The parser builds the packet through TextPacket's String constructor, the only one it
		// has, so text becomes "hello".
		Packet packet = PacketParserUtils.parsePacket("8|hello#");

		assertEquals("hello", ((TextPacket) packet).text);
	}

	@Test
	public void returnsNullWithoutProvider() {
		assertNull(PacketParserUtils.parsePacket("8|hello#"));
	}
}
