/*
 * Immutable result of building a realtime revenue upload. It holds either a URL, identifiers and a
 * request, or only a reason for being invalid. isValid decides whether the request and URL are
 * usable, and the key methods identify a report by requestId, codeId and adType.
 */
package com.fenrizo.ads.gromore;

final class RevenuePayload {
    private final String uploadUrl;
    private final String requestId;
    private final String codeId;
    private final String adType;
    private final GroMoreCollectorApi.RealtimeRevenueRequest request;
    private final String error;

    private RevenuePayload(String uploadUrl,
                           String requestId,
                           String codeId,
                           String adType,
                           GroMoreCollectorApi.RealtimeRevenueRequest request,
                           String error) {
        this.uploadUrl = uploadUrl;
        this.requestId = requestId;
        this.codeId = codeId;
        this.adType = adType;
        this.request = request;
        this.error = error;
    }

    static RevenuePayload valid(String uploadUrl,
                                String requestId,
                                String codeId,
                                String adType,
                                GroMoreCollectorApi.RealtimeRevenueRequest request) {
        return new RevenuePayload(uploadUrl, requestId, codeId, adType, request, null);
    }

    static RevenuePayload invalid(String reason) {
        // Every field except the reason is null, so isValid is false even when reason is null.
        return new RevenuePayload(null, null, null, null, null, reason);
    }

    boolean isValid() {
        // A payload from the valid factory still fails this check if its uploadUrl or request was
        // null.
        return error == null && uploadUrl != null && request != null;
    }

    String uploadUrl() {
        return uploadUrl;
    }

    String adType() {
        return adType;
    }

    String requestId() {
        return requestId;
    }

    String codeId() {
        return codeId;
    }

    GroMoreCollectorApi.RealtimeRevenueRequest request() {
        return request;
    }

    String error() {
        // The raw reason goes through sanitizeMessage, which falls back to "invalid_payload".
        return ReportPayloadSanitizer.sanitizeMessage(error, "invalid_payload");
    }

    String uniqueKey() {
        // Nulls become empty strings; for example, requestId "r1", a null codeId and adType
        // "reward" give "r1||reward".
        return safeForKey(requestId) + "|" + safeForKey(codeId) + "|" + safeForKey(adType);
    }

    String dedupeKey() {
        // Returns null when trimToNull yields null for requestId, so such payloads have no dedupe
        // key.
        return ReportPayloadSanitizer.trimToNull(requestId) == null ? null : uniqueKey();
    }

    String safeLogSummary() {
        // The summary includes only the ad type, the validity and the sanitized reason, never the
        // URL or the identifiers.
        return "adType=" + safeForLog(adType) + ", valid=" + isValid()
                + (isValid() ? "" : ", reason=" + error());
    }

    private static String safeForKey(String value) {
        return value == null ? "" : value;
    }

    private static String safeForLog(String value) {
        String trimmed = ReportPayloadSanitizer.trimToNull(value);
        return trimmed == null ? "unknown" : trimmed;
    }
}
