/*
 * Runs two start-up steps for activation reporting against a shared runtime state. applyCachedOaid
 * pushes an OAID saved earlier on the device through the OAID coordinator. startDefaultReportSetup
 * runs its body only the first time the runtime state allows it, then logs the identifiers that
 * reports will carry.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

/**
 * Start-up steps for activation reporting: the cached OAID goes into the runtime state, and the
 * report setup runs once per process.
 */
final class ActivationBootstrap {
    private static final String TAG = "GroMoreActivation";

    private final GroMoreRuntimeState state;
    private final OaidCoordinator oaidCoordinator;

    ActivationBootstrap(GroMoreRuntimeState state, OaidCoordinator oaidCoordinator) {
        this.state = state;
        this.oaidCoordinator = oaidCoordinator;
    }

    /**
     * The start-up step passed in is named in the log.
     */
    void applyCachedOaid(Context context, GroMoreSdkConfig config, String step) {
        // With nothing cached, nothing is updated and nothing is logged.
        String cached = OaidCoordinator.cachedOaid(context);
        if (cached == null) {
            return;
        }
        oaidCoordinator.updateAutoOaid(context, config, cached);
        GroMoreLogger.d(TAG, config, "Cached OAID applied. step=" + step);
    }

    /**
     * Later calls do nothing. Reports carry the app id, channel and OAID from the config and the
     * runtime state; no separate activation endpoint is configured.
     */
    void startDefaultReportSetup(Context context, GroMoreSdkConfig config) {
        // The runtime state decides whether this is the first call; every later call returns here.
        if (!state.beginAutoActivationIfNeeded()) {
            return;
        }
        // A null config is allowed and logs null for both values instead of throwing.
        GroMoreLogger.d(TAG, config, "Activation report setup. apiAppId="
                + (config == null ? null : config.getApiAppId())
                + ", channel=" + (config == null ? null : config.getChannel()));
    }
}
