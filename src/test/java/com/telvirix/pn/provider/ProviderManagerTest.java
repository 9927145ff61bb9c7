/*
 * Checks what ProviderManager's singleton accepts under a key. A PacketProvider instance or the
 * Ping class is stored and returned as the same object. Any other class or object makes
 * addPacketProvider throw IllegalArgumentException.
 */
package com.telvirix.pn.provider;

import static org.junit.Assert.assertSame;

import com.telvirix.pn.packet.Packet;
import com.telvirix.pn.ping.packet.Ping;

import org.junit.After;
import org.junit.Test;

public class ProviderManagerTest {
	private static final String KEY = "9";

	@After
	public void tearDown() {
		// The singleton is shared by all tests, so the key is removed after each one, including
		// the tests that expect an exception.
		ProviderManager.getInstance().removePacketProvider(KEY);
	}

	@Test
	public void acceptsPacketProvider() {
		PacketProvider provider = new PacketProvider() {
			@Override
			public Packet parsePacket(String content) {
				return new Packet(content);
			}
		};

		ProviderManager.getInstance().addPacketProvider(KEY, provider);

		assertSame(provider, ProviderManager.getInstance().getPacketProvider(KEY));
	}

	@Test
	public void acceptsPacketClass() {
		ProviderManager.getInstance().addPacketProvider(KEY, Ping.class);

		// The class itself is stored, not an instance built from it.
		assertSame(Ping.class, ProviderManager.getInstance().getPacketProvider(KEY));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesOtherClass() {
		ProviderManager.getInstance().addPacketProvider(KEY, String.class);
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesOtherObject() {
		ProviderManager.getInstance().addPacketProvider(KEY, "provider");
	}
}
