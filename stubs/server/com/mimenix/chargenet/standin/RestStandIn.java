/*
 * Stand-in for the ChargeNet REST backend and for the S3 bucket chargenet-images: one JDK
 * HttpServer on 127.0.0.1 answering every ChargeNetAPI path (routes in UserRoutes and ChargeRoutes)
 * from the in-memory Backend, taking form posts and GET queries, and storing/serving avatar
 * uploads path-style (PUT/GET /chargenet-images/<key>).
 */
package com.mimenix.chargenet.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class RestStandIn {
    static final String BUCKET = "/chargenet-images/";

    /** An answer with success false, errorCode > 0 and an errorMessage. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    Backend db;
    final Map<String, Function<Map<String, String>, Map<String, Object>>> routes = new HashMap<>();
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    ChargerStandIn charger;

    RestStandIn(Backend db) throws IOException {
        load(db);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rest-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Answers from this data from now on. */
    void load(Backend data) {
        db = data;
        routes.clear();
        UserRoutes.register(this);
        ChargeRoutes.register(this);
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    // ---- helpers for the routes -------------------------------------------------------------

    /** A JSON object from name/value pairs, in order. */
    static Map<String, Object> row(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** A success answer: message plus name/value pairs. */
    static Map<String, Object> ok(String message, Object... pairs) {
        Map<String, Object> m = row("success", true, "errorCode", 0, "message", message);
        m.putAll(row(pairs));
        return m;
    }

    static Map<String, Object> fail(int code, String errorMessage) {
        return row("success", false, "errorCode", code, "errorMessage", errorMessage, "message", "Error");
    }

    static void need(boolean condition, int code, String errorMessage) {
        if (!condition) {
            throw new Refused(code, errorMessage);
        }
    }

    static String p(Map<String, String> params, String name) {
        return params.getOrDefault(name, "");
    }

    /** The account of the session token; refused without a valid one. */
    static Backend.Account user(Backend db, Map<String, String> p) {
        Backend.Account a = db.session(p(p, "token"));
        need(a != null, 2, "Your session has expired. Please log in again.");
        return a;
    }

    /** As user(), and the userID sent must be the session's own. */
    static Backend.Account self(Backend db, Map<String, String> p) {
        Backend.Account a = user(db, p);
        need(p(p, "userID").equals(a.userID), 3, "This request is not allowed for this account.");
        return a;
    }

    /** Calls made before login send token = SHA1(plain) in upper-case hex. */
    static void checkToken(Map<String, String> p, String plain) {
        need(Backend.sha1(plain).equals(p(p, "token")), 1, "The request could not be verified.");
    }

    static int number(Map<String, String> p, String name, int fallback) {
        try {
            return Integer.parseInt(p(p, name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int offset = Math.min(all.size(), Math.max(0, number(p, "offset", 0)));
        int limit = Math.max(0, number(p, "limit", all.size()));
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }

    // ---- HTTP -----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.startsWith(BUCKET)) {
                s3(ex, path.substring(BUCKET.length()));
                return;
            }
            Function<Map<String, String>, Map<String, Object>> route = routes.get(path);
            Map<String, String> params = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Map<String, Object> answer;
            try {
                synchronized (db) {
                    answer = route != null ? route.apply(params) : fail(404, "No such service: " + path);
                }
            } catch (Refused r) {
                answer = fail(r.code, r.getMessage());
            }
            send(ex, route == null ? 404 : 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void form(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 || ex.getRequestMethod().equals("HEAD") ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!ex.getRequestMethod().equals("HEAD")) {
                out.write(body);
            }
        }
    }

    /** S3 path-style: PUT stores the object (plain or aws-chunked body, any query), GET/HEAD serve it. */
    private void s3(HttpExchange ex, String key) throws IOException {
        String method = ex.getRequestMethod();
        // The PUT ignores the Authorization header and any Content-MD5 or x-amz-content-sha256
        // value, and treats query strings such as multipart upload parameters as a plain object
        // store; S3 checks the request signature and those digests and rejects a mismatch, and it
        // handles multipart queries as separate operations.
        if (method.equals("PUT")) {
            byte[] data = ex.getRequestBody().readAllBytes();
            String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
            String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
            if ((sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"))) {
                data = unchunk(data);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objects.put(key, data);
            objectTypes.put(key, type == null ? "application/octet-stream" : type);
            ex.getResponseHeaders().set("ETag", etag(data));
            send(ex, 200, "application/xml", new byte[0]);
        } else if ((method.equals("GET") || method.equals("HEAD")) && objects.containsKey(key)) {
            ex.getResponseHeaders().set("ETag", etag(objects.get(key)));
            send(ex, 200, objectTypes.get(key), objects.get(key));
        } else if (method.equals("GET") || method.equals("HEAD")) {
            send(ex, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
        } else {
            // Every other method, DELETE included, gets 405 here, whereas S3 deletes the object
            // and answers 204.
            send(ex, 405, "application/xml", new byte[0]);
        }
    }

    /** Decodes an aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n" ... "0;...\r\n\r\n". */
    static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < body.length) {
            int lineEnd = i;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) {
                lineEnd++;
            }
            // Only the hex size is read, and the chunk-signature after the semicolon is dropped
            // unchecked; S3 verifies each chunk signature and refuses the upload if one does not
            // match.
            int size = Integer.parseInt(new String(body, i, lineEnd - i, StandardCharsets.US_ASCII).split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            i = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String etag(byte[] data) {
        return '"' + Backend.digest("MD5", data).toLowerCase() + '"';
    }

    /** The bytes stored under key, or null. */
    byte[] object(String key) {
        return objects.get(key);
    }
}
