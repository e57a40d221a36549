/*
 * Trims and checks strings and maps for revenue reports. Blank becomes null, messages get a
 * fallback, URLs are checked with OkHttp's parser, and maps lose blank entries.
 */
package com.fenrizo.ads.gromore;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Small value checks shared by the revenue report classes. Nothing here throws.
 */
final class ReportPayloadSanitizer {

    private ReportPayloadSanitizer() {
    }

    static String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        // Example: "  abc " gives "abc", and "   " gives null.
        return trimmed.isEmpty() ? null : trimmed;
    }

    /**
     * The trimmed message, or the fallback when it is null or blank.
     */
    static String sanitizeMessage(String message, String fallback) {
        String trimmed = trimToNull(message);
        return trimmed != null ? trimmed : fallback;
    }

    /**
     * True only for an absolute http or https URL with a host, parsed the way the HTTP client
     * will parse it.
     */
    static boolean isValidHttpUrl(String url) {
        String trimmed = trimToNull(url);
        // HttpUrl.parse returns null rather than throwing, so an input such as one with no scheme
        // simply yields false.
        return trimmed != null && HttpUrl.parse(trimmed) != null;
    }

    /**
     * Drops entries whose key or value is blank; null stays null.
     */
    static Map<String, String> filterEmpty(Map<String, String> values) {
        if (values == null) {
            return null;
        }
        // LinkedHashMap keeps the caller's order. Keys are stored trimmed, so " a " and "a"
        // collapse into one entry and the later value wins.
        Map<String, String> filtered = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String key = trimToNull(entry.getKey());
            String value = trimToNull(entry.getValue());
            if (key != null && value != null) {
                filtered.put(key, value);
            }
        }
        return filtered;
    }
}
