/*
 * Picks the revenue report URL from a per-call override or from the SDK config held in the report
 * environment; the URL is trimmed but its validity is not checked here.
 */
package com.fenrizo.ads.gromore;

/**
 * Where revenue reports go.
 */
final class ReportEndpointResolver {
    private final ReportEnvironment environment;

    ReportEndpointResolver(ReportEnvironment environment) {
        this.environment = environment;
    }

    /**
     * A non-blank override wins; otherwise the config's upload URL, or null when none is set.
     */
    String revenueUrl(String override) {
        String url = ReportPayloadSanitizer.trimToNull(override);
        if (url != null) {
            return url;
        }
        // A null environment or config counts as no configured URL rather than an error.
        GroMoreSdkConfig config = environment == null ? null : environment.sdkConfig;
        return config == null ? null : ReportPayloadSanitizer.trimToNull(config.getRealtimeRevenueUploadUrl());
    }
}
