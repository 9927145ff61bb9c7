package com.telvirix.pn;

/** Defaults of the push connection. */
public final class PNConfiguration {
	/** Seconds between two server pings; below the ~5 min after which mobile NATs drop an idle TCP connection. */
	private static final int DEFAULT_PING_INTERVAL = 240;
	/** Milliseconds to wait for the answer to a packet. */
	private static final int PACKET_REPLY_TIMEOUT = 5000;

	private PNConfiguration() {
	}

	public static int getDefaultPingInterval() {
		return DEFAULT_PING_INTERVAL;
	}

	public static int getPacketReplyTimeout() {
		return PACKET_REPLY_TIMEOUT;
	}
}
