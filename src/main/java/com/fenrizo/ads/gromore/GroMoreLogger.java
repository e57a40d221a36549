/*
 * Debug-only logging. Every method checks the config's debug flag first and writes nothing when
 * the flag is off or the config is null. The two-argument d reads the SDK's current config on each
 * call, so it follows later config changes. safeEndpoint strips query and credentials from URLs
 * before they are logged. The body helpers turn revenue request and response objects into JSON
 * with Gson only when logging is on, so the serialization cost is skipped otherwise.
 */
package com.fenrizo.ads.gromore;

import android.util.Log;

import com.google.gson.Gson;

import okhttp3.HttpUrl;

/**
 * The module's log. Lines are written only when the config has debug on; without a config, the
 * current SDK config decides.
 */
final class GroMoreLogger {
    /**
     * Gson instances are thread-safe, so one shared instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    private GroMoreLogger() {
    }

    static void d(String tag, String message) {
        d(tag, GroMoreSdk.getConfigOrNull(), message);
    }

    static void d(String tag, GroMoreSdkConfig config, String message) {
        if (enabled(config)) {
            // String.valueOf logs a null message as the text "null" rather than passing null to
            // Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    static void i(String tag, GroMoreSdkConfig config, String message) {
        if (enabled(config)) {
            Log.i(tag, String.valueOf(message));
        }
    }

    static void w(String tag, GroMoreSdkConfig config, String message, Throwable error) {
        if (enabled(config)) {
            Log.w(tag, String.valueOf(message), error);
        }
    }

    /**
     * Scheme, host, port and path only, so query values and credentials stay out of the log.
     */
    static String safeEndpoint(String url) {
        // The URL is trimmed before parsing. HttpUrl.parse returns null for anything that is not a
        // valid http or https URL, and that case is logged as "invalid".
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url.trim());
        if (parsed == null) {
            return "invalid";
        }
        // The port is always printed, using the scheme default when the URL gives none: an https
        // URL without a port shows 443.
        return parsed.scheme() + "://" + parsed.host() + ":" + parsed.port() + parsed.encodedPath();
    }

    static void requestBody(String tag, GroMoreSdkConfig config, String label,
                            GroMoreCollectorApi.RealtimeRevenueRequest request) {
        if (enabled(config)) {
            Log.d(tag, label + ": " + GSON.toJson(request));
        }
    }

    static void responseBody(String tag, GroMoreSdkConfig config, String label,
                             GroMoreCollectorApi.RealtimeRevenueResponse response) {
        if (enabled(config)) {
            Log.d(tag, label + ": " + GSON.toJson(response));
        }
    }

    private static boolean enabled(GroMoreSdkConfig config) {
        return config != null && config.isDebug();
    }
}
