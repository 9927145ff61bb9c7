package com.telvirix.pn.client;

import com.telvirix.pn.Connection;
import com.telvirix.pn.ping.PingManager;
import com.telvirix.pn.ping.ServerPingTask;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Owns the connection to the push server and keeps pinging it: start() connects and schedules a
 * ServerPingTask after the ping interval (seconds, PingManager.getPingInterval()); each task schedules the
 * next through runTask(). stop() ends the pings and disconnects.
 */
public class PNManager {
	private Connection connection;
	private ScheduledExecutorService pingExecutor;

	public PNManager(String host, int port) {
		connection = new Connection(host, port);
	}

	public Connection getConnection() {
		return connection;
	}

	public synchronized void start() throws IOException {
		connection.connect();
		if (pingExecutor == null) {
			pingExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "PN ping");
					thread.setDaemon(true);
					return thread;
				}
			});
			runTask();
		}
	}

	/** Schedules the next server ping after the ping interval; does nothing once stopped (or before start()). */
	public synchronized void runTask() {
		if (pingExecutor == null) {
			return;
		}
		int pingInterval = PingManager.getInstanceFor(connection).getPingInterval();
		pingExecutor.schedule(new ServerPingTask(this), pingInterval, TimeUnit.SECONDS);
	}

	public synchronized void stop() {
		if (pingExecutor != null) {
			pingExecutor.shutdownNow();
			pingExecutor = null;
		}
		connection.disconnect();
	}
}
