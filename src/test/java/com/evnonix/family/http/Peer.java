/*
 * A test HTTP server on a free local port with a single context at "/", so it handles every path
 * the same way. Each exchange overwrites the recorded request fields and answers with the current
 * reply. The fields are volatile because the server's threads write them and the test thread reads
 * them.
 */
package com.evnonix.family.http;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A local HTTP peer for the tests: keeps the last request and answers every path with reply
 * (HTTP 200, plus an "api: 1" header when apiHeader is set).
 */
public final class Peer implements AutoCloseable {
    /**
     * These fields hold only the most recent request.
     */
    public volatile String method, uri, body;
    public volatile Headers headers;
    public volatile String reply = "{}";
    public volatile boolean apiHeader;
    private final HttpServer server;

    public Peer() throws IOException {
        // Port 0 lets the system choose a free port; url() reads the port actually bound.
        server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", ex -> {
            method = ex.getRequestMethod();
            uri = ex.getRequestURI().toString();
            headers = ex.getRequestHeaders();
            body = new String(ByteStreams.toByteArray(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (apiHeader) ex.getResponseHeaders().add("api", "1");
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // For an empty reply the length is -1, which tells HttpExchange there is no body; 0
            // would mean a chunked body.
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        // Stops at once, with no grace period for open exchanges.
        server.stop(0);
    }
}
