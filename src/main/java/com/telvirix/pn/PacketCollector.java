package com.telvirix.pn;

import com.telvirix.pn.filter.PacketFilter;
import com.telvirix.pn.packet.Packet;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Collects the packets a Connection receives that its filter accepts, from its creation until cancel(). */
public class PacketCollector {
	private Connection connection;
	private PacketFilter packetFilter;
	private LinkedBlockingQueue<Packet> resultQueue = new LinkedBlockingQueue<Packet>();
	private volatile boolean cancelled = false;

	PacketCollector(Connection connection, PacketFilter packetFilter) {
		this.connection = connection;
		this.packetFilter = packetFilter;
	}

	/** Waits up to timeout ms for the next collected packet; null if none came (or the thread was interrupted). */
	public Packet nextResult(long timeout) {
		try {
			return resultQueue.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** Stops collecting and detaches from the connection. */
	public void cancel() {
		if (!cancelled) {
			cancelled = true;
			connection.removePacketCollector(this);
		}
	}

	void processPacket(Packet packet) {
		if (!cancelled && packetFilter.accept(packet)) {
			resultQueue.add(packet);
		}
	}
}
