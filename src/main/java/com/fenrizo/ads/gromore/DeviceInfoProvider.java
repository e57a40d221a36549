/*
 * Supplies the Android ID and OAID for revenue reports from a report environment that may be null.
 * A non-blank configured Android ID takes priority over the system one, and the OAID is read from
 * the device cache. Every path returns null instead of throwing when a value is missing.
 */
package com.fenrizo.ads.gromore;

import android.provider.Settings;

/**
 * Reads device identifiers for revenue reports. The caller checks privacy consent first.
 */
final class DeviceInfoProvider {
    private final ReportEnvironment environment;

    DeviceInfoProvider(ReportEnvironment environment) {
        this.environment = environment;
    }

    /**
     * The host's configured Android ID, else the system's.
     */
    String androidId() {
        GroMoreSdkConfig config = environment == null ? null : environment.sdkConfig;
        String configured = config == null ? null : ReportPayloadSanitizer.trimToNull(config.getAndroidId());
        // Returns early with the configured value when there is one; with no environment or no
        // context it returns that value anyway, which may be null.
        if (configured != null || environment == null || environment.context == null) {
            return configured;
        }
        try {
            return ReportPayloadSanitizer.trimToNull(Settings.Secure.getString(
                    environment.context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            ));
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * The OAID last cached on this device.
     */
    String oaid() {
        // Reads only the cache; a null environment gives null, and a null context goes to
        // cachedOaid unchanged.
        return environment == null ? null : OaidCoordinator.cachedOaid(environment.context);
    }
}
