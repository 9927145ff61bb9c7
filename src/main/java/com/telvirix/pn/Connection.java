package com.telvirix.pn;

import cn.com.weather.util.Log;

import com.telvirix.pn.filter.PacketFilter;
import com.telvirix.pn.packet.Packet;
import com.telvirix.pn.util.PacketParserUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A TCP connection to the push server. Packets go out in their wire form; a reader thread splits what
 * comes in at each '#' terminator, parses each packet text with PacketParserUtils (a plain Packet holding
 * the text when no provider is registered for its type) and hands it to the matching collectors.
 * Equality is identity, so a Connection can key a map.
 */
public class Connection {
	private static final char TERMINATOR = '#';

	private String host;
	private int port;
	private Socket socket;
	private Writer writer;
	private volatile boolean connected = false;
	private List<PacketCollector> collectors = new CopyOnWriteArrayList<PacketCollector>();

	public Connection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public synchronized void connect() throws IOException {
		if (connected) {
			return;
		}
		final Socket socket = new Socket(host, port);
		final Reader reader = new BufferedReader(new InputStreamReader(
				socket.getInputStream(), "UTF-8"));
		this.socket = socket;
		writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		connected = true;
		Thread readerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				readPackets(socket, reader);
			}
		}, "PN packet reader " + host + ":" + port);
		readerThread.setDaemon(true);
		readerThread.start();
	}

	public boolean isConnected() {
		return connected;
	}

	public synchronized void disconnect() {
		connected = false;
		if (socket != null) {
			closeQuietly(socket);
			socket = null;
			writer = null;
		}
	}

	/** Writes the packet's wire form; when not connected (or the write fails) the packet is dropped and logged. */
	public synchronized void sendPacket(Packet packet) {
		if (!connected) {
			Log.ceratePNLog("not connected, packet dropped: " + packet.toPacketString());
			return;
		}
		try {
			writer.write(packet.toPacketString());
			writer.flush();
		} catch (IOException e) {
			Log.ceratePNLog("send failed, disconnecting: " + e);
			disconnect();
		}
	}

	public PacketCollector createPacketCollector(PacketFilter packetFilter) {
		PacketCollector collector = new PacketCollector(this, packetFilter);
		collectors.add(collector);
		return collector;
	}

	void removePacketCollector(PacketCollector collector) {
		collectors.remove(collector);
	}

	private void readPackets(Socket socket, Reader reader) {
		StringBuilder text = new StringBuilder();
		try {
			int c;
			while ((c = reader.read()) != -1) {
				if (text.length() == 0 && Character.isWhitespace(c)) {
					continue;
				}
				text.append((char) c);
				if (c == TERMINATOR) {
					processPacket(text.toString());
					text.setLength(0);
				}
			}
		} catch (IOException e) {
			if (connected) {
				Log.ceratePNLog("read failed: " + e);
			}
		} finally {
			synchronized (this) {
				if (this.socket == socket) {
					disconnect();
				}
			}
			closeQuietly(socket);
		}
	}

	private void processPacket(String text) {
		Packet packet = null;
		try {
			packet = PacketParserUtils.parsePacket(text);
		} catch (RuntimeException e) {
			Log.ceratePNLog("cannot parse " + text + ": " + e);
		}
		if (packet == null) {
			packet = new Packet(text);
		}
		for (PacketCollector collector : collectors) {
			collector.processPacket(packet);
		}
	}

	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}
}
