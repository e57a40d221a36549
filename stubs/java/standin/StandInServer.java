// Stand-in for the app's collector server (realtime revenue upload and ad switch), and the local
// HTTP server other stand-ins register their endpoints on. Bound to 127.0.0.1:${standin.port}.
package standin;

import com.fenrizo.ads.gromore.GroMoreSdkConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {
    private static final String REVENUE_PATH = GroMoreSdkConfig.DEFAULT_REALTIME_REVENUE_UPLOAD_PATH;
    private static final String AD_SWITCH_PATH = GroMoreSdkConfig.DEFAULT_AD_SWITCH_PATH;

    private static final String SHARED_SERVER = "standin.server";

    private static StandInServer instance;

    private final HttpServer server;
    private final Map<String, HttpHandler> handlers = new ConcurrentHashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final AtomicInteger adSwitchRequests = new AtomicInteger();
    private volatile boolean adsEnabled = true;

    private StandInServer(HttpServer server) {
        this.server = server;
        register(REVENUE_PATH, this::handleRevenue);
        register(AD_SWITCH_PATH, this::handleAdSwitch);
        TrafficHandler.install(this);
    }

    /**
     * Starts the server on the first call; later calls return the running one. Robolectric loads
     * this class once per sandbox but the port binds once per JVM, so the bound server is kept in
     * the system properties and each call routes it to the calling sandbox's instance.
     */
    public static synchronized StandInServer start() {
        Object shared = System.getProperties().get(SHARED_SERVER);
        if (instance == null || instance.server != shared) {
            try {
                instance = new StandInServer(shared instanceof HttpServer ? (HttpServer) shared : bind());
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not bind", e);
            }
        }
        try {
            instance.server.removeContext("/");
        } catch (IllegalArgumentException ignored) {
            // Not routed yet.
        }
        instance.server.createContext("/", instance::dispatch);
        return instance;
    }

    /**
     * Frees the port; a later start() binds it again (the collector going down and coming back).
     */
    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            System.getProperties().remove(SHARED_SERVER);
            instance = null;
        }
    }

    private static HttpServer bind() throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.port", 18088)), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-http");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.getProperties().put(SHARED_SERVER, server);
        return server;
    }

    /**
     * A request is served by the handler whose path its path ends with, after runs of slashes
     * are collapsed, so any base prefix in front of the path works.
     */
    public void register(String path, HttpHandler handler) {
        handlers.put(normalize(path), handler);
    }

    /**
     * Every revenue report body received, oldest first, well-formed or not.
     */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public void clearReports() {
        synchronized (reports) {
            reports.clear();
        }
    }

    public void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    public int adSwitchRequests() {
        return adSwitchRequests.get();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        // The raw target, since a path that starts with "//" would otherwise be read as a host.
        String target = exchange.getRequestURI().toString();
        int query = target.indexOf('?');
        String path = normalize(query >= 0 ? target.substring(0, query) : target);
        HttpHandler match = null;
        int matchLength = -1;
        for (Map.Entry<String, HttpHandler> entry : handlers.entrySet()) {
            if (path.endsWith(entry.getKey()) && entry.getKey().length() > matchLength) {
                match = entry.getValue();
                matchLength = entry.getKey().length();
            }
        }
        if (match == null) {
            respond(exchange, 404, "{\"code\":404,\"message\":\"not found\"}");
            return;
        }
        match.handle(exchange);
    }

    private void handleRevenue(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 405, "{\"code\":405,\"message\":\"method not allowed\"}");
            return;
        }
        String body = readBody(exchange);
        synchronized (reports) {
            reports.add(body);
        }
        String problem = checkReport(body);
        respond(exchange, 200, problem == null
                ? "{\"code\":200,\"message\":\"ok\"}"
                : "{\"code\":400,\"message\":\"" + problem + "\"}");
    }

    private void handleAdSwitch(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            respond(exchange, 405, "{\"code\":405,\"message\":\"method not allowed\"}");
            return;
        }
        adSwitchRequests.incrementAndGet();
        respond(exchange, 200, "{\"code\":200,\"message\":\"ok\",\"data\":{\"adsEnabled\":" + adsEnabled + "}}");
    }

    /**
     * Null for a well-formed report: a JSON object with non-blank appId, requestId and codeId and
     * a numeric ecpm. Otherwise what is wrong.
     */
    static String checkReport(String body) {
        JsonObject report;
        try {
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) {
                return "report is not a JSON object";
            }
            report = root.getAsJsonObject();
        } catch (RuntimeException e) {
            return "report is not JSON";
        }
        for (String field : new String[]{"appId", "requestId", "codeId"}) {
            JsonElement value = report.get(field);
            if (value == null || !value.isJsonPrimitive() || value.getAsString().trim().isEmpty()) {
                return "missing " + field;
            }
        }
        JsonElement ecpm = report.get("ecpm");
        if (ecpm == null || !ecpm.isJsonPrimitive() || !ecpm.getAsJsonPrimitive().isNumber()) {
            return "ecpm is not a number";
        }
        return null;
    }

    private static String normalize(String path) {
        String collapsed = (path == null ? "" : path).replaceAll("/+", "/");
        return collapsed.length() > 1 && collapsed.endsWith("/")
                ? collapsed.substring(0, collapsed.length() - 1)
                : collapsed;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
