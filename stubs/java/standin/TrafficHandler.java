// Stand-in for AMap's web-service traffic endpoint (/v3/traffic/status/rectangle): the roads of the
// stand-in data within the rectangle, each with its status, and an evaluation of the area.
package standin;

import com.amap.api.services.core.StandInData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TrafficHandler implements HttpHandler {

    private static final String PATH = "/v3/traffic/status/rectangle";

    /** AMap refuses rectangles whose diagonal is longer than this, in metres. */
    private static final double MAX_DIAGONAL = 10_000;
    private static final String[] STATUS_WORDS = {"未知", "畅通", "行驶缓慢", "拥堵", "严重拥堵"};
    private static final String[] EVALUATION_WORDS = {"", "畅通", "轻度拥堵", "中度拥堵", "严重拥堵"};

    public static void install(StandInServer server) {
        server.register(PATH, new TrafficHandler());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = answer(query(exchange.getRequestURI().getRawQuery())).toString()
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject answer(Map<String, String> params) {
        String key = params.get("key");
        // Any non-blank key passes here. AMap answers INVALID_USER_KEY for a key it has not
        // issued, not only for a missing one.
        if (key == null || key.trim().isEmpty()) return error("INVALID_USER_KEY", "10001");
        String rectangle = params.get("rectangle");
        if (rectangle == null || rectangle.trim().isEmpty()) return error("MISSING_REQUIRED_PARAMS", "20001");
        double[] r = parseRectangle(rectangle);
        if (r == null) return error("INVALID_PARAMS", "20000");
        double minLng = Math.min(r[0], r[2]), maxLng = Math.max(r[0], r[2]);
        double minLat = Math.min(r[1], r[3]), maxLat = Math.max(r[1], r[3]);
        if (StandInData.distance(minLat, minLng, maxLat, maxLng) > MAX_DIAGONAL) {
            return error("INVALID_PARAMS", "20000");
        }

        JsonArray roads = new JsonArray();
        StringBuilder description = new StringBuilder();
        double[] lengthByStatus = new double[5];
        double total = 0;
        for (StandInData.Road road : StandInData.get().roads) {
            double inside = lengthInside(road, minLat, maxLat, minLng, maxLng);
            if (inside <= 0) continue;
            int status = status(road);
            lengthByStatus[status] += inside;
            total += inside;
            String direction = direction(road);
            if (description.length() > 0) description.append(';');
            description.append(road.name).append(':').append(direction).append(STATUS_WORDS[status]);

            JsonObject o = new JsonObject();
            o.addProperty("name", road.name);
            o.addProperty("status", String.valueOf(status));
            o.addProperty("direction", direction);
            o.addProperty("angle", String.valueOf(Math.round(
                    StandInData.bearing(road.startLat, road.startLng, road.endLat, road.endLng))));
            o.addProperty("speed", String.valueOf(Math.round(road.speed)));
            o.addProperty("polyline", String.format(Locale.US, "%.6f,%.6f;%.6f,%.6f",
                    road.startLng, road.startLat, road.endLng, road.endLat));
            roads.add(o);
        }
        if (description.length() > 0) description.append('。');

        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("expedite", percent(lengthByStatus[1], total));
        evaluation.addProperty("congested", percent(lengthByStatus[2], total));
        evaluation.addProperty("blocked", percent(lengthByStatus[3] + lengthByStatus[4], total));
        evaluation.addProperty("unknown", total > 0 ? percent(0, total) : "100.00%");
        int overall = 0;
        if (total > 0) {
            double weighted = 0;
            for (int s = 1; s <= 4; s++) weighted += s * lengthByStatus[s];
            overall = (int) Math.round(weighted / total);
        }
        evaluation.addProperty("status", String.valueOf(overall));
        evaluation.addProperty("description", EVALUATION_WORDS[overall]);

        JsonObject info = new JsonObject();
        info.addProperty("description", description.toString());
        info.add("evaluation", evaluation);
        if ("all".equals(params.get("extensions"))) info.add("roads", roads);

        JsonObject root = new JsonObject();
        root.addProperty("status", "1");
        root.addProperty("info", "OK");
        root.addProperty("infocode", "10000");
        root.add("trafficinfo", info);
        return root;
    }

    /** 1 畅通 to 4 严重拥堵, from the current speed against the free-flow speed. */
    static int status(StandInData.Road road) {
        if (road.freeSpeed <= 0) return 0;
        double ratio = road.speed / road.freeSpeed;
        if (ratio >= 0.7) return 1;
        if (ratio >= 0.45) return 2;
        if (ratio >= 0.25) return 3;
        return 4;
    }

    private static String direction(StandInData.Road road) {
        double east = (road.endLng - road.startLng) * Math.cos(Math.toRadians(road.startLat));
        double north = road.endLat - road.startLat;
        if (Math.abs(east) >= Math.abs(north)) return east >= 0 ? "从西向东" : "从东向西";
        return north >= 0 ? "从南向北" : "从北向南";
    }

    /** Metres of the road that lie within the rectangle, measured on points along it. */
    private static double lengthInside(StandInData.Road road, double minLat, double maxLat,
                                       double minLng, double maxLng) {
        int samples = 100;
        int inside = 0;
        for (int i = 0; i <= samples; i++) {
            double t = (double) i / samples;
            double lat = road.startLat + (road.endLat - road.startLat) * t;
            double lng = road.startLng + (road.endLng - road.startLng) * t;
            if (lat >= minLat && lat <= maxLat && lng >= minLng && lng <= maxLng) inside++;
        }
        return StandInData.distance(road.startLat, road.startLng, road.endLat, road.endLng)
                * inside / (samples + 1);
    }

    private static double[] parseRectangle(String text) {
        String[] corners = text.split(";");
        if (corners.length != 2) return null;
        double[] r = new double[4];
        for (int i = 0; i < 2; i++) {
            String[] parts = corners[i].split(",");
            if (parts.length != 2) return null;
            try {
                r[i * 2] = Double.parseDouble(parts[0].trim());
                r[i * 2 + 1] = Double.parseDouble(parts[1].trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return r;
    }

    private static String percent(double part, double total) {
        return String.format(Locale.US, "%.2f%%", total > 0 ? part * 100 / total : 0);
    }

    private static JsonObject error(String info, String infocode) {
        JsonObject root = new JsonObject();
        root.addProperty("status", "0");
        root.addProperty("info", info);
        root.addProperty("infocode", infocode);
        return root;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
