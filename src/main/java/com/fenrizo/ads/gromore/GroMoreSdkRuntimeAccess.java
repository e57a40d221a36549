/*
 * A thin package-level facade over the shared runtime state and the oaid coordinator, forwarding
 * setters, resolvers and readiness checks. Most methods delegate directly, while
 * resolveAdsEnabled, resolveHostAndroidId and isReady add their own logic.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

import com.fenrizo.ads.gromore.internal.pangle.PangleSdkInitializer;

final class GroMoreSdkRuntimeAccess {
    private final GroMoreRuntimeState state;
    private final OaidCoordinator oaidCoordinator;

    GroMoreSdkRuntimeAccess(GroMoreRuntimeState state, OaidCoordinator oaidCoordinator) {
        this.state = state;
        this.oaidCoordinator = oaidCoordinator;
    }

    void setRealtimeRevenueOaid(String oaid) {
        state.setRealtimeRevenueOaid(oaid);
    }

    void setRealtimeRevenueDeviceId(String deviceId) {
        state.setRealtimeRevenueDeviceId(deviceId);
    }

    void setRealtimeRevenueUserId(String userId) {
        state.setRealtimeRevenueUserId(userId);
    }

    String updateAutoOaid(Context context, GroMoreSdkConfig config, String oaid) {
        return oaidCoordinator.updateAutoOaid(context, config, oaid);
    }

    /**
     * An explicit override wins over the config; otherwise a null config means disabled. Example:
     * a false override with a config that enables ads gives false, and a null override with a null
     * config also gives false.
     */
    boolean resolveAdsEnabled(GroMoreSdkConfig config, Boolean appEnabledOverride) {
        if (appEnabledOverride != null) {
            return appEnabledOverride;
        }
        return config != null && config.isAdsEnabled();
    }

    boolean isLocalAdsConfigEnabled() {
        return state.isLocalAdsConfigEnabled();
    }

    String resolveRealtimeRevenueOaid(GroMoreSdkConfig config) {
        return state.resolveRealtimeRevenueOaid(config);
    }

    String resolveRealtimeRevenueDeviceId(GroMoreSdkConfig config) {
        return state.resolveRealtimeRevenueDeviceId(config);
    }

    String resolveRealtimeRevenueUserId(GroMoreSdkConfig config) {
        return state.resolveRealtimeRevenueUserId(config);
    }

    String resolveHostOaid(GroMoreSdkConfig config) {
        return state.resolveHostOaid(config);
    }

    /**
     * Uses only the config's android id, with no runtime override or auto value.
     */
    String resolveHostAndroidId(GroMoreSdkConfig config) {
        return config == null ? null : ReportPayloadSanitizer.trimToNull(config.getAndroidId());
    }

    void setAutoOaidForTesting(String oaid) {
        state.setAutoOaidForTesting(oaid);
    }

    boolean isInitialized() {
        return state.isInitialized();
    }

    boolean isStartInProgress() {
        return state.isStartInProgress();
    }

    /**
     * Passes the readiness reported by the initializer's isSdkReady into the state check.
     */
    boolean isReady() {
        return state.isReady(PangleSdkInitializer.isSdkReady());
    }

    /**
     * Throws when not initialized; the check and the read are two separate locked calls on the
     * state.
     */
    boolean isAdsEnabled() {
        state.ensureInitialized();
        return state.isAdsEnabled();
    }

    /**
     * Throws before initialization; use getConfigOrNull to probe without an exception.
     */
    GroMoreSdkConfig getConfig() {
        return state.getConfig();
    }

    GroMoreSdkConfig getConfigOrNull() {
        return state.getConfigOrNull();
    }

    Context getApplicationContextOrNull() {
        return state.getApplicationContextOrNull();
    }
}
