/*
 * Keeps one ping helper per connection and sends ping packets over it, waiting a bounded time for
 * a reply. getInstanceFor finds or creates the helper in a shared weak map. ping sends a Ping and
 * blocks on a packet collector. pingMyServer wraps that for a fixed target and records each
 * success, while ServerPingTask writes its own timestamp directly; getLastSuccessfulPing merges
 * the two.
 */
package com.telvirix.pn.ping;

import com.telvirix.pn.Connection;
import com.telvirix.pn.PNConfiguration;
import com.telvirix.pn.PacketCollector;
import com.telvirix.pn.filter.PacketTypeFilter;
import com.telvirix.pn.packet.Packet;
import com.telvirix.pn.ping.packet.Ping;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class PingManager {

	/**
	 * Weak keys let an entry go once its connection is otherwise unreachable; the manager holds
	 * the connection only weakly, so the value does not keep its own key alive.
	 */
	private static final Map<Connection, PingManager> instances = Collections
			.synchronizedMap(new WeakHashMap<Connection, PingManager>());
	private int pingInterval = PNConfiguration.getDefaultPingInterval();
	private Set<PingFailedListener> pingFailedListeners = Collections
			.synchronizedSet(new HashSet<PingFailedListener>());

	/**
	 * ServerPingTask writes this from its own thread, hence volatile; -1 means no success yet.
	 */
	protected volatile long lastSuccessfulPingByTask = -1;
	private long lastSuccessfulManualPing = -1;

	private WeakReference<Connection> weakConnection;

	private PingManager(Connection connection) {
		this.weakConnection = new WeakReference<Connection>(connection);
		instances.put(connection, this);
	}

	/**
	 * Synchronized so two threads asking for the same connection cannot both build a manager; the
	 * constructor registers the new instance in the map itself.
	 */
	public static synchronized PingManager getInstanceFor(Connection connection) {
		PingManager pingManager = instances.get(connection);

		if (pingManager == null) {
			pingManager = new PingManager(connection);
		}
		return pingManager;
	}

	public int getPingInterval() {
		return pingInterval;
	}

	public void setPingInterval(int pingInterval) {
		this.pingInterval = pingInterval;
	}

	public void registerPingFailedListener(PingFailedListener listener) {
		pingFailedListeners.add(listener);
	}

	public void unregisterPingFailedListener(PingFailedListener listener) {
		pingFailedListeners.remove(listener);
	}

	/**
	 * Returns the live synchronized set, not a copy; ServerPingTask copies it before iterating.
	 */
	public Set<PingFailedListener> getPingFailedListeners() {
		return pingFailedListeners;
	}

	/**
	 * Both timestamps start at -1, so this returns -1 until some ping has succeeded.
	 */
	public long getLastSuccessfulPing() {
		return Math.max(lastSuccessfulPingByTask, lastSuccessfulManualPing);
	}

	public Packet ping(String to, long pingTimeout) {
		Connection connection = weakConnection.get();
		if (connection == null || !connection.isConnected()) {
			return null;
		}
		Ping ping = new Ping(to);
		// The collector is made before sending so the reply cannot slip past it; its filter
		// accepts every Packet, so the first packet of any kind within the timeout is returned, or
		// null on timeout.
		PacketCollector collector = connection
				.createPacketCollector(new PacketTypeFilter(Packet.class));

		connection.sendPacket(ping);

		Packet pong = collector.nextResult(pingTimeout);

		collector.cancel();
		return pong;
	}

	public boolean pingMyServer(long pingTimeout) {
		Packet pong = ping("6#", pingTimeout);
		if (pong == null) {
			return false;
		} else {
			pongReceived();
			return true;
		}
	}

	public boolean pingMyServer() {
		return pingMyServer(PNConfiguration.getPacketReplyTimeout());
	}

	private void pongReceived() {
		lastSuccessfulManualPing = System.currentTimeMillis();
	}
}
