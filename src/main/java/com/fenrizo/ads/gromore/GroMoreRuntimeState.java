/*
 * Holds the lock-guarded startup state for the ad SDK: the stored context and config, whether an
 * ad-switch sync is still pending, whether SDK init has fired, and the listeners waiting for
 * startup. On its first call, preInitialize records context and config and marks an ad-switch sync
 * as started but not ready. That holds back SDK init and start requests until
 * markAdSwitchReadyAndMaybeInit runs. For each request, prepareStart decides whether to do
 * nothing, report success or launch the SDK start, and finishStart hands back every queued
 * listener. Every non-private method is synchronized on the instance, and the Locked helpers
 * assume the caller already holds that lock.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

import com.fenrizo.ads.internal.AdEventSink;
import com.fenrizo.ads.internal.AdEventSinks;

import java.util.ArrayList;
import java.util.List;

final class GroMoreRuntimeState {

    /**
     * Result of prepareStart telling the caller what to do: NONE when the request was only queued
     * or dropped, NOTIFY_SUCCESS when the caller reports the SDK ready, and START_SDK for the one
     * caller that must launch startup.
     */
    enum StartAction {
        NONE,
        NOTIFY_SUCCESS,
        START_SDK
    }

    /**
     * Snapshot returned by preInitialize, so the caller can act on the stored context and config
     * without re-reading shared state; shouldStartAdSwitchSync is true only for the call that
     * first claimed the ad-switch sync.
     */
    static final class PreInitializeResult {
        private final Context applicationContext;
        private final GroMoreSdkConfig config;
        private final boolean shouldStartAdSwitchSync;

        PreInitializeResult(
                Context applicationContext,
                GroMoreSdkConfig config,
                boolean shouldStartAdSwitchSync
        ) {
            this.applicationContext = applicationContext;
            this.config = config;
            this.shouldStartAdSwitchSync = shouldStartAdSwitchSync;
        }

        Context getApplicationContext() {
            return applicationContext;
        }

        GroMoreSdkConfig getConfig() {
            return config;
        }

        boolean shouldStartAdSwitchSync() {
            return shouldStartAdSwitchSync;
        }
    }

    /**
     * Performs the actual SDK init; maybeInitSdkIfNeededLocked calls it while holding this
     * object's lock, so an implementation runs under that lock.
     */
    interface SdkInitializer {
        void init(Context applicationContext, GroMoreSdkConfig config);
    }

    private boolean initialized;
    private boolean startInProgress;
    /**
     * Set once the initializer has returned and never reset, so SDK init completes at most once
     * per instance.
     */
    private boolean sdkInitTriggered;
    private boolean autoActivationStarted;
    private boolean adSwitchAutoSyncStarted;
    /**
     * Starts true so that nothing counts as pending before a sync is claimed; preInitialize drops
     * it to false when it claims the sync.
     */
    private boolean adSwitchAutoSyncReady = true;
    /**
     * Null means no runtime override, which leaves the config's own flag to decide.
     */
    private Boolean adsEnabledOverride;
    private String autoOaid;
    private String realtimeRevenueOaidOverride;
    private String realtimeRevenueDeviceIdOverride;
    private String realtimeRevenueUserIdOverride;
    /**
     * Defaults to the feedback sink; the testing setter restores this default when given null.
     */
    private AdEventSink adEventSink = AdEventSinks.feedback();
    private Context applicationContext;
    private GroMoreSdkConfig config;
    private final List<GroMoreInitListener> pendingStartListeners = new ArrayList<>();

    /**
     * Example: the first call finds adSwitchAutoSyncStarted false, so it claims the sync, sets
     * ready to false, skips SDK init and returns shouldStartAdSwitchSync true. A later call finds
     * the sync already claimed, tries SDK init at once and returns false. Context and config are
     * overwritten on every call.
     */
    synchronized PreInitializeResult preInitialize(
            Context applicationContext,
            GroMoreSdkConfig config,
            SdkInitializer sdkInitializer
    ) {
        this.applicationContext = applicationContext;
        this.config = config;
        initialized = true;
        boolean shouldStartAdSwitchSync = !adSwitchAutoSyncStarted;
        if (shouldStartAdSwitchSync) {
            adSwitchAutoSyncStarted = true;
            adSwitchAutoSyncReady = false;
        } else {
            maybeInitSdkIfNeededLocked(sdkInitializer);
        }
        return new PreInitializeResult(this.applicationContext, this.config, shouldStartAdSwitchSync);
    }

    /**
     * The override is stored even before initialization. SDK init is attempted only once
     * preInitialize has run, and it is attempted whatever value enabled has.
     */
    synchronized void setAdsEnabled(boolean enabled, SdkInitializer sdkInitializer) {
        adsEnabledOverride = enabled;
        if (initialized) {
            maybeInitSdkIfNeededLocked(sdkInitializer);
        }
    }

    synchronized void setRealtimeRevenueOaid(String oaid) {
        realtimeRevenueOaidOverride = oaid;
    }

    synchronized void setRealtimeRevenueDeviceId(String deviceId) {
        realtimeRevenueDeviceIdOverride = deviceId;
    }

    synchronized void setRealtimeRevenueUserId(String userId) {
        realtimeRevenueUserIdOverride = userId;
    }

    /**
     * Throws if not initialized. Example with the SDK not ready: the first caller queues its
     * listener, sets startInProgress and gets START_SDK, and a second caller before finishStart
     * only queues and gets NONE. finishStart later returns both listeners. When sdkReady is true
     * the listener is not queued and the caller gets NOTIFY_SUCCESS.
     */
    synchronized StartAction prepareStart(
            GroMoreInitListener listener,
            boolean sdkReady,
            SdkInitializer sdkInitializer
    ) {
        ensureInitializedLocked();
        // While the ad-switch sync is pending, requests only queue their listener; the SDK is
        // neither initialized nor started.
        if (isAdSwitchAutoSyncPendingLocked()) {
            if (listener != null) {
                pendingStartListeners.add(listener);
            }
            return StartAction.NONE;
        }
        maybeInitSdkIfNeededLocked(sdkInitializer);
        if (sdkReady) {
            return StartAction.NOTIFY_SUCCESS;
        }
        if (listener != null) {
            pendingStartListeners.add(listener);
        }
        if (!startInProgress) {
            startInProgress = true;
            return StartAction.START_SDK;
        }
        return StartAction.NONE;
    }

    /**
     * Clears the in-progress flag and returns a copy of the queue, so listeners queued after this
     * call do not change the returned list. A second call with nothing queued returns an empty
     * list.
     */
    synchronized List<GroMoreInitListener> finishStart() {
        startInProgress = false;
        List<GroMoreInitListener> listeners = new ArrayList<>(pendingStartListeners);
        pendingStartListeners.clear();
        return listeners;
    }

    /**
     * Ends the pending sync and triggers SDK init if it has not yet run, then returns true when
     * listeners queued during the sync are still waiting for a start.
     */
    synchronized boolean markAdSwitchReadyAndMaybeInit(SdkInitializer sdkInitializer) {
        adSwitchAutoSyncReady = true;
        maybeInitSdkIfNeededLocked(sdkInitializer);
        return !pendingStartListeners.isEmpty();
    }

    synchronized boolean isAdSwitchAutoSyncPending() {
        return isAdSwitchAutoSyncPendingLocked();
    }

    /**
     * Test-and-set under the lock: only the first call returns true, and later calls return false.
     */
    synchronized boolean beginAutoActivationIfNeeded() {
        if (autoActivationStarted) {
            return false;
        }
        autoActivationStarted = true;
        return true;
    }

    synchronized boolean isAdsEnabled() {
        return isAdsEnabledLocked();
    }

    /**
     * Uses the given config instead of the stored one, still combined with the runtime override.
     */
    synchronized boolean isAdsEnabled(GroMoreSdkConfig resolvedConfig) {
        return GroMoreSdk.resolveAdsEnabled(resolvedConfig, adsEnabledOverride);
    }

    /**
     * Ignores the runtime override, and reports true when no config has been stored yet.
     */
    synchronized boolean isLocalAdsConfigEnabled() {
        return config == null || config.isAdsEnabled();
    }

    synchronized boolean isInitialized() {
        return initialized;
    }

    synchronized boolean isStartInProgress() {
        return startInProgress;
    }

    /**
     * sdkReady comes from the caller; this method only adds the initialized and config checks.
     */
    synchronized boolean isReady(boolean sdkReady) {
        return initialized && config != null && sdkReady;
    }

    synchronized Context getApplicationContextOrNull() {
        return applicationContext;
    }

    synchronized GroMoreSdkConfig getConfigOrNull() {
        return config;
    }

    /**
     * Unlike getConfigOrNull, throws IllegalStateException before preInitialize has stored context
     * and config.
     */
    synchronized GroMoreSdkConfig getConfig() {
        ensureInitializedLocked();
        return config;
    }

    synchronized void ensureInitialized() {
        ensureInitializedLocked();
    }

    synchronized void ensureAdsEnabled() {
        ensureInitializedLocked();
        if (!isAdsEnabledLocked()) {
            throw new IllegalStateException("Ads are disabled.");
        }
    }

    /**
     * Order: a runtime override that survives trimToNull, then the config's realtime revenue oaid,
     * then its general oaid, then the auto oaid. A null config skips both config values.
     */
    synchronized String resolveRealtimeRevenueOaid(GroMoreSdkConfig resolvedConfig) {
        String runtimeOverride = ReportPayloadSanitizer.trimToNull(realtimeRevenueOaidOverride);
        if (runtimeOverride != null) {
            return runtimeOverride;
        }
        return GroMoreHostConfig.firstNonEmpty(
                resolvedConfig == null ? null : resolvedConfig.getRealtimeRevenueOaid(),
                resolvedConfig == null ? null : resolvedConfig.getOaid(),
                autoOaid
        );
    }

    /**
     * Same pattern as the oaid resolution, but with no auto-detected fallback.
     */
    synchronized String resolveRealtimeRevenueDeviceId(GroMoreSdkConfig resolvedConfig) {
        String runtimeOverride = ReportPayloadSanitizer.trimToNull(realtimeRevenueDeviceIdOverride);
        if (runtimeOverride != null) {
            return runtimeOverride;
        }
        return GroMoreHostConfig.firstNonEmpty(
                resolvedConfig == null ? null : resolvedConfig.getRealtimeRevenueDeviceId(),
                resolvedConfig == null ? null : resolvedConfig.getDeviceId()
        );
    }

    synchronized String resolveRealtimeRevenueUserId(GroMoreSdkConfig resolvedConfig) {
        String runtimeOverride = ReportPayloadSanitizer.trimToNull(realtimeRevenueUserIdOverride);
        if (runtimeOverride != null) {
            return runtimeOverride;
        }
        return GroMoreHostConfig.firstNonEmpty(
                resolvedConfig == null ? null : resolvedConfig.getRealtimeRevenueUserId(),
                resolvedConfig == null ? null : resolvedConfig.getUserId()
        );
    }

    /**
     * Unlike resolveRealtimeRevenueOaid, the override goes in untrimmed and the config's general
     * oaid is tried before its realtime revenue oaid.
     */
    synchronized String resolveHostOaid(GroMoreSdkConfig resolvedConfig) {
        return GroMoreHostConfig.firstNonEmpty(
                realtimeRevenueOaidOverride,
                resolvedConfig == null ? null : resolvedConfig.getOaid(),
                resolvedConfig == null ? null : resolvedConfig.getRealtimeRevenueOaid(),
                autoOaid
        );
    }

    synchronized String currentAutoOaid() {
        return autoOaid;
    }

    /**
     * Input that trimToNull turns into null leaves the previous auto oaid in place.
     */
    synchronized void applyAutoOaid(String oaid) {
        String trimmed = ReportPayloadSanitizer.trimToNull(oaid);
        if (trimmed != null) {
            autoOaid = trimmed;
        }
    }

    /**
     * Unlike applyAutoOaid, a null result here clears the stored value.
     */
    synchronized void setAutoOaidForTesting(String oaid) {
        autoOaid = ReportPayloadSanitizer.trimToNull(oaid);
    }

    synchronized AdEventSink getAdEventSink() {
        return adEventSink;
    }

    synchronized void setAdEventSinkForTesting(AdEventSink sink) {
        adEventSink = sink == null ? AdEventSinks.feedback() : sink;
    }

    /**
     * Does nothing until both context and config are set, or after a completed init. The flag is
     * set only after init returns, so if the initializer throws the flag stays false and a later
     * call tries again.
     */
    private void maybeInitSdkIfNeededLocked(SdkInitializer sdkInitializer) {
        if (sdkInitTriggered || applicationContext == null || config == null) {
            return;
        }
        sdkInitializer.init(applicationContext, config);
        sdkInitTriggered = true;
    }

    private boolean isAdSwitchAutoSyncPendingLocked() {
        return adSwitchAutoSyncStarted && !adSwitchAutoSyncReady;
    }

    private boolean isAdsEnabledLocked() {
        return GroMoreSdk.resolveAdsEnabled(config, adsEnabledOverride);
    }

    /**
     * Needs all three: the initialized flag, a config and a context.
     */
    private void ensureInitializedLocked() {
        if (!initialized || config == null || applicationContext == null) {
            throw new IllegalStateException("GroMore SDK is not initialized.");
        }
    }
}
