// Stand-in for the app's content server: a small HTTP server on the JDK's com.sun.net.httpserver,
// its state in memory, seeded from stubs/server/data/seed.json. Each feature's endpoints are in a
// class of their own beside this one that registers its routes here.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContentServer {

    /** One endpoint: answers a request with a JSON object, a page (a String) or a file (bytes). */
    public interface Api {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        /** the path without leading, trailing or doubled slashes, e.g. "api/comment/list" */
        public String path;
        /** what follows a prefix route's "/*", e.g. the id in "api/comment/reply-list/12" */
        public String rest;
        public final Map<String, String> params = new HashMap<>();
        public byte[] body;
        public String contentType;

        public String param(String key) {
            return params.get(key);
        }

        public int intParam(String key, int defaultValue) {
            String value = params.get(key);
            try {
                return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    public final JSONObject seed;
    private final Map<String, Api> routes = new HashMap<>();
    private HttpServer http;

    public ContentServer() throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("seed", "stubs/server/data/seed.json"))), StandardCharsets.UTF_8));
        ConfigApi.register(this);
        PageApi.register(this);
        AppApi.register(this);
        NewsApi.register(this);
        SearchApi.register(this);
        UserApi.register(this);
        CommentApi.register(this);
        VideoApi.register(this);
    }

    /** Adds an endpoint; a path ending in "/*" takes every path below it. */
    public void route(String path, Api api) {
        routes.put(normalize(path), api);
    }

    public static String normalize(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    public static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("state", true).put("data", data == null ? new JSONObject() : data);
    }

    public static JSONObject fail(String message) throws Exception {
        JSONObject error = new JSONObject().put("message", message).put("description", message);
        return new JSONObject().put("state", false).put("error", error);
    }

    /** Starts on the given port (0: a free one) of this machine's loopback address; returns the port. */
    public int start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        addressUrls(seed);
        http.start();
        return http.getAddress().getPort();
    }

    /** Makes each item's "url" in the seed, given as a path on this server, its full address. */
    private void addressUrls(Object node) throws Exception {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                addressUrls(((JSONArray) node).get(i));
            }
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            String url = object.optString("url");
            if (!url.isEmpty() && !url.contains("://")) {
                object.put("url", url() + url);
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                addressUrls(object.get(keys.next()));
            }
        }
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        int status = 200;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            // a request line "//api/x" parses as authority "api" and path "/x": put the two back together
            java.net.URI uri = exchange.getRequestURI();
            request.path = normalize((uri.getAuthority() == null ? "" : uri.getAuthority()) + "/" + uri.getPath());
            request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            request.body = readAll(exchange.getRequestBody());
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            if (request.contentType != null && request.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
            }
            Api api = find(request);
            if (api == null) {
                status = 404;
                answer = fail("no such endpoint: " + request.path).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                Object result = api.handle(request);
                if (result instanceof byte[]) {
                    answer = (byte[]) result;
                    type = "application/octet-stream";
                } else {
                    if (result instanceof String) {
                        type = "text/html; charset=utf-8";
                    }
                    answer = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Api find(Request request) {
        Api api = routes.get(request.path);
        if (api != null) {
            return api;
        }
        for (String prefix = request.path; prefix.contains("/"); ) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            api = routes.get(prefix + "/*");
            if (api != null) {
                request.rest = request.path.substring(prefix.length() + 1);
                return api;
            }
        }
        return null;
    }

    static void parseForm(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        ContentServer server = new ContentServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("content server at " + server.url());
    }
}
