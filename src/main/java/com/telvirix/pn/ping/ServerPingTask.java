/*
 * Runs one round of server liveness checking for a manager's connection, then calls back into the
 * manager. If the connection is still alive, it pings the server up to tries times, sleeping delta
 * milliseconds between attempts. It stamps the ping manager on the first reply and notifies every
 * registered PingFailedListener when all attempts fail.
 */
package com.telvirix.pn.ping;

import cn.com.weather.util.Log;

import com.telvirix.pn.Connection;
import com.telvirix.pn.client.PNManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class ServerPingTask implements Runnable {
	private int tries = 3;
	private int delta = 1000;
	private PNManager pnManager;
	private Connection connection;
	private WeakReference<Connection> weakConnection;

	public ServerPingTask(PNManager pnManager) {
		this.pnManager = pnManager;
		connection = pnManager.getConnection();
		weakConnection = new WeakReference<Connection>(connection);
	}

	@Override
	public void run() {
		PingManager pingManager;
		boolean pongReceived;
		Connection connection = this.weakConnection.get();
		if ((connection != null) && (connection.isConnected())) {
			pingManager = PingManager.getInstanceFor(connection);
			pongReceived = false;
			for (int i = 0; i < this.tries; i++) {
				if (i != 0) {
					try {
						// Sleeps only between attempts: with 3 tries and 1000 ms, the worst case
						// is three reply timeouts plus 2000 ms. An interrupt returns at once and
						// skips pnManager.runTask().
						Thread.sleep(this.delta);
					} catch (InterruptedException e) {
						return;
					}
				}
				pongReceived = pingManager.pingMyServer();
				if (pongReceived) {
					pingManager.lastSuccessfulPingByTask = System
							.currentTimeMillis();
					break;
				}
			}
			if (!pongReceived) {
				Log.ceratePNLog("pingFailed...");

				// Iterates over a copy so a listener can unregister itself inside pingFailed
				// without disturbing the shared set.
				Iterator<PingFailedListener> pingListeners = new ArrayList<PingFailedListener>(
						pingManager.getPingFailedListeners()).iterator();
				while (pingListeners.hasNext()) {
					pingListeners.next().pingFailed();
				}
			}
		}
		// Also reached when the connection is gone or closed.
		pnManager.runTask();
	}
}
