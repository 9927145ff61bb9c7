package com.telvirix.pn.ping.packet;

import com.telvirix.pn.packet.Packet;

/**
 * A ping. It carries no fields: its address is its whole wire form (PingManager pings the server with
 * "6#", the type-6 heartbeat, which the server answers with a packet of its own).
 */
public class Ping extends Packet {

	public Ping(String to) {
		super(to);
	}
}
