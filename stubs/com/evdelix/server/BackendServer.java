/*
 * Stand-in for the SDK's backend server (it can't be had here), on the JDK's HTTP server:
 * POST /v1/multipleDomain answers the domain list it was started with, POST /v1/data/getClickData
 * records the events of the body's "click" array; anything else is 404.
 * Run: java -cp <classes:gson> com.evdelix.server.BackendServer PORT [DOMAIN_URL...]
 */
package com.evdelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackendServer {
    private final HttpServer mServer;
    private final List<String> mDomains;
    private final List<JsonElement> mClicks = new ArrayList<>();

    /**
     * Starts on 127.0.0.1:port (0 for a free port).
     */
    public BackendServer(int port, String... domains) throws IOException {
        mDomains = Arrays.asList(domains);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public synchronized List<JsonElement> clicks() {
        return new ArrayList<>(mClicks);
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String answer = null;
        if ("POST".equals(exchange.getRequestMethod()) && "/v1/multipleDomain".equals(path)) {
            JsonObject json = new JsonObject();
            JsonArray domain = new JsonArray();
            for (String url : mDomains) {
                JsonObject each = new JsonObject();
                each.addProperty("url", url);
                domain.add(each);
            }
            json.addProperty("switch", !mDomains.isEmpty());
            json.add("domain", domain);
            answer = json.toString();
        } else if ("POST".equals(exchange.getRequestMethod()) && "/v1/data/getClickData".equals(path)) {
            JsonObject body = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            answer = "{\"code\":0,\"count\":" + record(body.getAsJsonArray("click")) + "}";
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized int record(JsonArray clicks) {
        for (JsonElement click : clicks) {
            System.out.println("[backend] click recorded: " + click);
            mClicks.add(click);
        }
        return mClicks.size();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("[backend] listening on " + server.url());
    }
}
