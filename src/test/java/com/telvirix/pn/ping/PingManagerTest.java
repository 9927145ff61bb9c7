/*
 * Runs PingManager against a local PNServer: each test gets a fresh server and a connected
 * manager, and can switch off the server's answers. The tests check the ping result, the stored
 * time of the last successful ping, and how many tries ServerPingTask makes before its listeners
 * are told.
 */
package com.telvirix.pn.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvirix.pn.client.PNManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import pnserver.PNServer;

public class PingManagerTest {
	private PNServer server;
	private PNManager pnManager;
	private PingManager pingManager;

	@Before
	public void setUp() throws Exception {
		// Port 0 makes the server pick a free port, which getPort then reports to the client.
		server = new PNServer(0);
		pnManager = new PNManager("127.0.0.1", server.getPort());
		pnManager.getConnection().connect();
		pingManager = PingManager.getInstanceFor(pnManager.getConnection());
	}

	@After
	public void tearDown() {
		pnManager.stop();
		server.close();
	}

	@Test
	public void answeredPingSucceedsAndSetsLastSuccessfulPing() {
		long before = System.currentTimeMillis();

		assertTrue(pingManager.pingMyServer(2000));
		// A time taken before the ping is a lower bound for the time a successful ping records.
		assertTrue(pingManager.getLastSuccessfulPing() >= before);
	}

	@Test
	public void unansweredPingFails() {
		server.setAnswering(false);

		assertFalse(pingManager.pingMyServer(300));
		// The stored time stays -1 while no ping has succeeded.
		assertEquals(-1, pingManager.getLastSuccessfulPing());
	}

	@Test
	public void serverPingTaskTellsEachListenerAfterItsTries() {
		final AtomicInteger first = new AtomicInteger();
		final AtomicInteger second = new AtomicInteger();
		pingManager.registerPingFailedListener(new PingFailedListener() {
			@Override
			public void pingFailed() {
				first.incrementAndGet();
			}
		});
		pingManager.registerPingFailedListener(new PingFailedListener() {
			@Override
			public void pingFailed() {
				second.incrementAndGet();
			}
		});
		server.setAnswering(false);

		new ServerPingTask(pnManager).run();

		// The silent server gets three pings before the listeners are told, and each listener is
		// called once in total rather than once per failed try.
		assertEquals(3, server.getPingsReceived());
		assertEquals(1, first.get());
		assertEquals(1, second.get());
	}
}
