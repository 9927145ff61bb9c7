package com.telvirix.pn.packet;

/**
 * A packet of the push protocol. Wire form: one type character, then each field after a '|', then the
 * terminator '#': "6#" is a type-6 packet without fields, "1|hello#" a type-1 packet with the field "hello".
 * PacketParserUtils takes the type from the first character and hands the last field, without its
 * terminator, to the provider registered for that type. A packet read by the connection for which no
 * provider is registered stays a plain Packet holding its text.
 */
public class Packet {
	private String packetString;

	public Packet(String packetString) {
		this.packetString = packetString;
	}

	/** The packet's wire form, terminator included. */
	public String toPacketString() {
		return packetString;
	}
}
