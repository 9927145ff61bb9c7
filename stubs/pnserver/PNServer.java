package pnserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the push server behind com.telvirix.pn.Connection, which cannot be had. It listens on
 * 127.0.0.1, reads '#'-terminated packets from each client and answers the heartbeat ping "6#" with the pong
 * "6#" (the library's packet form: type character, '|'-separated fields, '#'). Other packets are read and
 * ignored. After setAnswering(false) it keeps the connections open but answers nothing, so pings fail.
 */
public class PNServer {
    private static final String PING = "6#";
    private static final String PONG = "6#";

    private final ServerSocket serverSocket;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    private final AtomicInteger pingsReceived = new AtomicInteger();
    private volatile boolean answering = true;

    /** Listens on the given port (0: any free port, see getPort()). */
    public PNServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptClients();
            }
        }, "PNServer accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /** Pings read so far, answered or not. */
    public int getPingsReceived() {
        return pingsReceived.get();
    }

    public void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptClients() {
        while (!serverSocket.isClosed()) {
            final Socket client;
            try {
                client = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            clients.add(client);
            Thread clientThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(client);
                }
            }, "PNServer client " + client.getPort());
            clientThread.setDaemon(true);
            clientThread.start();
        }
    }

    private void serve(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = client.getOutputStream();
            StringBuilder packet = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if (packet.length() == 0 && Character.isWhitespace(c)) {
                    continue;
                }
                packet.append((char) c);
                if (c != '#') {
                    continue;
                }
                if (PING.equals(packet.toString())) {
                    pingsReceived.incrementAndGet();
                    if (answering) {
                        out.write(PONG.getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
                packet.setLength(0);
            }
        } catch (IOException ignored) {
            // client gone
        } finally {
            clients.remove(client);
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }
}
