/*
 * Stand-in for the game's servers, which can't be had here: the union server, the account server,
 * the pay server and the report endpoint, as one small HTTP server on 127.0.0.1. It keeps its state
 * in memory, computes each answer from the request, and prints each request it gets.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Answers one request: the form it posted in, the JSON text or page it gets back. */
    public interface Endpoint {
        String handle(Map<String, String> form) throws Exception;
    }

    /** Thrown by an endpoint to answer with an error envelope. */
    public static final class Refusal extends Exception {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The key under which a recorded request keeps its path. */
    private static final String PATH = " path";

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port) throws IOException {
        server = bind(port);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        endpoints.put("account/client_report_upload", form -> ok(new JSONObject()));
        UnionEndpoints.install(this);
        ImageEndpoints.install(server);
        AccountEndpoints.install(this);
        PayEndpoints.install(this);
    }

    /** Starts the server on the given loopback port (0 picks a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(port);
        standIn.server.start();
        System.out.println("[server] listening on http://127.0.0.1:" + standIn.port() + "/");
        return standIn;
    }

    /** A server stopped just before may hold the port for a moment: binding is tried again for a few seconds. */
    private static HttpServer bind(int port) throws IOException {
        for (int attempt = 1; ; attempt++) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                if (attempt == 50) throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The forms posted to the report endpoint, oldest first. */
    public List<Map<String, String>> reports() {
        return requests("account/client_report_upload");
    }

    /** The forms sent to a path, oldest first. */
    public List<Map<String, String>> requests(String path) {
        List<Map<String, String>> sent = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, String> form : requests) {
                if (path.equals(form.get(PATH))) sent.add(form);
            }
        }
        return sent;
    }

    public void register(String path, Endpoint endpoint) {
        synchronized (endpoints) {
            endpoints.put(path, endpoint);
        }
    }

    public static String ok(Object data) {
        return envelope(0, "success", data);
    }

    static String envelope(int code, String message, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("err_code", code).put("err_msg", message).put("data", data == null ? JSONObject.NULL : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        boolean report = path.equals("account/client_report_upload");
        System.out.println("[server] " + exchange.getRequestMethod() + " /" + path + " "
                + (report ? "eventType=" + form.get("eventType") + " reason=" + form.get("reason") : form));
        Map<String, String> recorded = new LinkedHashMap<>(form);
        recorded.put(PATH, path);
        requests.add(recorded);
        Endpoint endpoint;
        synchronized (endpoints) {
            endpoint = endpoints.get(path);
        }
        int status = 200;
        String body;
        try {
            body = endpoint == null ? null : endpoint.handle(form);
        } catch (Refusal refusal) {
            body = envelope(refusal.code, refusal.getMessage(), null);
        } catch (Exception e) {
            status = 500;
            body = "server error: " + e;
        }
        if (body == null) {
            status = 404;
            body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        boolean page = body.startsWith("<");
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
