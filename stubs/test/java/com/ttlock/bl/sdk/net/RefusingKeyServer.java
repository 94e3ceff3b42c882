// Stand-in for the key server that always refuses: an HTTP server on 127.0.0.1 that answers
// every request with 403.
package com.ttlock.bl.sdk.net;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/**
 * Refuses every request; requested counts down when the first one arrives.
 */
public class RefusingKeyServer implements AutoCloseable {
    public final CountDownLatch requested = new CountDownLatch(1);
    private final HttpServer server;

    public RefusingKeyServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requested.countDown();
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
    }

    /**
     * The address to post the key request to.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/publicKey/get";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
