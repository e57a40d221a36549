/*
 * Asks the Pangle mediation manager to preload full-screen video ads for the configured slot, when
 * the given config enables it. The request uses the PRELOAD load type with the config's
 * concurrency and interval in seconds. Every skip or failure is only logged, and only in debug
 * mode, so callers are never told the outcome.
 */
package com.fenrizo.ads.gromore.internal.pangle;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.IMediationManager;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.fenrizo.ads.gromore.GroMoreSdkConfig;
import com.fenrizo.ads.gromore.GroMoreSlotConfig;

import java.util.Collections;
import java.util.List;

public final class PangleFullScreenPreloader {

    private static final String TAG = "PanglePreload";

    private PangleFullScreenPreloader() {
    }

    public static void preload(Activity activity, GroMoreSdkConfig preloadConfig) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        // A null config is treated the same as preloading being disabled.
        if (preloadConfig == null || !preloadConfig.isFullScreenPreloadEnabled()) {
            return;
        }
        String slotId = resolveSlotId(preloadConfig);
        if (slotId == null) {
            logDebug(preloadConfig, "Full screen preload skipped: no slot id configured.");
            return;
        }
        IMediationManager mediationManager = TTAdSdk.getMediationManager();
        // When the SDK returns no mediation manager, the preload is skipped.
        if (mediationManager == null) {
            logDebug(preloadConfig, "Full screen preload skipped: mediation manager is null.");
            return;
        }
        List<MediationPreloadRequestInfo> requestInfos = Collections.singletonList(
                new MediationPreloadRequestInfo(8,
                        PangleAdSlots.fullScreen(slotId, TTAdLoadType.PRELOAD),
                        Collections.singletonList(slotId))
        );
        // Any Throwable from the SDK is caught, so a failed preload never reaches the caller.
        try {
            mediationManager.preload(
                    activity,
                    requestInfos,
                    preloadConfig.getFullScreenPreloadConcurrent(),
                    preloadConfig.getFullScreenPreloadIntervalSeconds()
            );
            logDebug(preloadConfig, "Full screen preload requested.");
        } catch (Throwable throwable) {
            logDebug(preloadConfig, "Full screen preload failed: " + throwable.getMessage());
        }
    }

    /**
     * Returns null when there is no slot config or the full-screen code id is blank or starts with
     * "YOUR_", so such ids count as not configured.
     */
    private static String resolveSlotId(GroMoreSdkConfig preloadConfig) {
        GroMoreSlotConfig slotConfig = preloadConfig.getSlotConfig();
        if (slotConfig == null) {
            return null;
        }
        String fullScreenCodeId = trimToNull(slotConfig.getFullScreenCodeId());
        if (fullScreenCodeId == null || fullScreenCodeId.startsWith("YOUR_")) {
            return null;
        }
        return fullScreenCodeId;
    }

    /**
     * Trims and maps blank to null; e.g. "  abc " gives "abc", and "   " gives null.
     */
    private static String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    private static void logDebug(GroMoreSdkConfig preloadConfig, String message) {
        // Logging depends on the debug flag; a null message is logged as an empty string.
        if (preloadConfig != null && preloadConfig.isDebug()) {
            Log.d(TAG, message == null ? "" : message);
        }
    }
}
