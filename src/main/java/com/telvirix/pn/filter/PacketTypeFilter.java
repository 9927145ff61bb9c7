package com.telvirix.pn.filter;

import com.telvirix.pn.packet.Packet;

/** Accepts the packets that are instances of the given class (Packet.class: every packet). */
public class PacketTypeFilter implements PacketFilter {
	private Class<? extends Packet> packetType;

	public PacketTypeFilter(Class<? extends Packet> packetType) {
		this.packetType = packetType;
	}

	@Override
	public boolean accept(Packet packet) {
		return packetType.isInstance(packet);
	}
}
