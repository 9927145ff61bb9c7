package com.telvirix.pn.provider;

import com.telvirix.pn.packet.Packet;

/**
 * Builds the packet of one type (the key it is registered under in ProviderManager) from the packet's
 * content: its last '|'-separated field without the terminator.
 */
public interface PacketProvider {
	Packet parsePacket(String content);
}
