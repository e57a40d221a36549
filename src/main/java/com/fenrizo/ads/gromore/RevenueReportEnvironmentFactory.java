/*
 * Gathers the host package name and version, the app id from the config, and the SDK's initialized
 * flag into one ReportEnvironment. A null context or config leaves those parts null instead of
 * failing.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

/**
 * Builds the report environment from the host context and the SDK config.
 */
final class RevenueReportEnvironmentFactory {

    private RevenueReportEnvironmentFactory() {
    }

    /**
     * The app id is the API app id, else the deprecated revenue app id. The host initializes the
     * SDK only after privacy consent, so an initialized SDK stands for consent.
     */
    @SuppressWarnings("deprecation")
    static ReportEnvironment create(Context context, GroMoreSdkConfig config) {
        String apiAppId = config == null ? null : GroMoreHostConfig.firstNonEmpty(
                config.getApiAppId(),
                config.getRealtimeRevenueAppId()
        );
        String packageName = context == null ? null : context.getPackageName();
        return new ReportEnvironment(
                context,
                apiAppId,
                packageName,
                versionName(context, packageName),
                config,
                GroMoreSdk.isInitialized()
        );
    }

    private static String versionName(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception ignored) {
            return null;
        }
    }
}
