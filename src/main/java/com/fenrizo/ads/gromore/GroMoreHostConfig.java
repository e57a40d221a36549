/*
 * Resolves one host value from several candidate sources; the earliest usable argument wins.
 */
package com.fenrizo.ads.gromore;

/**
 * Picks host-supplied values where several sources may provide one.
 */
final class GroMoreHostConfig {

    private GroMoreHostConfig() {
    }

    /**
     * The first value that is not null or blank, trimmed; null when there is none.
     */
    static String firstNonEmpty(String... values) {
        if (values == null) {
            return null;
        }
        // For example, (null, "  ", " abc ") skips the null and the blank and returns "abc".
        for (String value : values) {
            String trimmed = ReportPayloadSanitizer.trimToNull(value);
            if (trimmed != null) {
                return trimmed;
            }
        }
        return null;
    }
}
