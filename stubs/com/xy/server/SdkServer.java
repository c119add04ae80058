// Stand-in for the SDK server (a game's server), see README. Start it alone with
// `java -cp target/classes com.xy.server.SdkServer [port]`, or in-process on a free 127.0.0.1 port.
package com.xy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    private static final String CP_SECRET = "CP_SECRET_KEY_PLACEHOLDER";
    /** What it was told: start reports, role reports and deliveries, each its form fields. */
    public final List<Map<String, String>> starts = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> deliveries = new CopyOnWriteArrayList<>();
    /** Order id -> price. */
    public final Map<String, String> orders = new ConcurrentHashMap<>();
    /** Player id -> xyuid. */
    public final Map<String, String> xyuids = new ConcurrentHashMap<>();
    private final HttpServer server;

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        SdkServer sdkServer = new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SDK server stand-in at " + sdkServer.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        // Reads the body as a form whatever the method is; pairs with no '=' or with an empty name
        // are dropped, and a repeated name keeps its last value.
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/init":
                starts.add(form);
                answer = json(0, "msg", "started");
                break;
            case "/login/verify":
                answer = verify(form);
                break;
            case "/pay/order":
                // Each order gets a fresh 32-hex-digit id, and the price echoed back is the posted
                // money, or empty when none was sent.
                String orderId = UUID.randomUUID().toString().replace("-", "");
                orders.put(orderId, form.getOrDefault("money", ""));
                answer = json(0, "orderId", orderId, "notifyUrl", url() + "/pay/notify", "price", orders.get(orderId));
                break;
            case "/pay/notify":
                answer = deliver(form);
                break;
            case "/role":
                roles.add(form);
                answer = json(0, "msg", "role reported");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String verify(Map<String, String> form) {
        for (String key : new String[]{"playerId", "playerSSign", "ts"}) {
            if (form.getOrDefault(key, "").isEmpty()) {
                return json(1, "msg", "missing " + key);
            }
        }
        // Player ids get xyuids in first-seen order, so the first is 10001 and the second 10002;
        // playerSSign is only checked for being present.
        String xyuid = xyuids.computeIfAbsent(form.get("playerId"), id -> String.valueOf(10000 + xyuids.size() + 1));
        // overtime is a Unix time in seconds, one week after the call.
        String overtime = String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        return json(0, "xyuid", xyuid, "token", UUID.randomUUID().toString(), "overtime", overtime);
    }

    /** Checks the sign as the client makes it and that the payload is one of its orders. */
    private String deliver(Map<String, String> form) {
        deliveries.add(form);
        List<String> signed = new ArrayList<>();
        // The signed pairs sort as developerPayload, orderId, productId, purchaseToken; an absent
        // field is signed as key=null.
        for (String key : new String[]{"orderId", "developerPayload", "productId", "purchaseToken"}) {
            signed.add(key + "=" + form.get(key));
        }
        Collections.sort(signed);
        if (!md5(String.join("&", signed) + "#" + CP_SECRET).equals(form.get("sign"))) {
            return json(1, "msg", "bad sign");
        }
        if (!orders.containsKey(form.get("developerPayload"))) {
            return json(2, "msg", "unknown order");
        }
        return json(0, "msg", "delivered");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String json(int ret, String... keysAndValues) {
        StringBuilder json = new StringBuilder("{\"ret\":").append(ret);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(",\"").append(keysAndValues[i]).append("\":\"")
                    .append(keysAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }
}
