package com.telvirix.pn.filter;

import com.telvirix.pn.packet.Packet;

/** Decides which received packets a PacketCollector keeps. */
public interface PacketFilter {
	boolean accept(Packet packet);
}
