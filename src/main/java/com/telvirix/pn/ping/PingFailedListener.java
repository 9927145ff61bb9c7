package com.telvirix.pn.ping;

/** Told by ServerPingTask when all its tries to ping the server went unanswered. */
public interface PingFailedListener {
	void pingFailed();
}
