/*
 * Gatekeeping and small helpers for Pangle-backed ads. The ensure checks read GroMoreSdk's flags
 * and the initializer's ready flag, resolveSlotId settles which code id to request, and the rest
 * wrap the Pangle ad manager and the activity's display metrics.
 */
package com.fenrizo.ads.gromore.internal.pangle;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenrizo.ads.gromore.GroMoreSdk;

/**
 * The checks and helpers the Pangle ad classes and GroMoreSdk's other ads share. The ensure*
 * checks throw IllegalStateException, which the callers turn into error callbacks.
 */
public final class PangleAdEnvironment {

    private PangleAdEnvironment() {
    }

    /**
     * Also throws before initialization, with the runtime's "not initialized" message.
     */
    public static void ensureAdsEnabled() {
        if (!GroMoreSdk.isAdsEnabled()) {
            throw new IllegalStateException("Ads are disabled.");
        }
    }

    public static void ensureSdkReady() {
        if (!isReady()) {
            throw new IllegalStateException("GroMore SDK is not ready yet.");
        }
    }

    static boolean isReady() {
        // Both the wrapper SDK and the Pangle initializer must report ready; either one alone is
        // not enough.
        return GroMoreSdk.isInitialized() && PangleSdkInitializer.isSdkReady();
    }

    /**
     * The explicit id wins over the configured one. Blank ids and "YOUR_" placeholders count as
     * not configured; with neither configured this throws, naming the slot by its label.
     */
    public static String resolveSlotId(String explicitSlotId, String configuredSlotId, String label) {
        // Example: explicit " 123 " with configured "456" gives "123", and an explicit
        // "YOUR_SPLASH" falls through to "456".
        String explicit = configuredOrNull(explicitSlotId);
        if (explicit != null) {
            return explicit;
        }
        String configured = configuredOrNull(configuredSlotId);
        if (configured != null) {
            return configured;
        }
        // Example: with the label "Splash", the message is "Splash code id is not configured."
        throw new IllegalStateException(label + " code id is not configured.");
    }

    public static TTAdNative createAdNative(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    static String sanitizeMessage(String message, String fallback) {
        // Gives the same result as ReportPayloadSanitizer.sanitizeMessage, but is reachable by the
        // pangle package.
        if (message == null || message.trim().isEmpty()) {
            return fallback;
        }
        return message.trim();
    }

    static int screenWidthPx(Activity activity) {
        // Pixel sizes come from the activity's resources, so the activity must not be null.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    static int screenHeightPx(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    private static String configuredOrNull(String slotId) {
        if (slotId == null) {
            return null;
        }
        String trimmed = slotId.trim();
        // The placeholder test runs on the trimmed id and is case-sensitive, so "your_id" counts
        // as configured.
        return trimmed.isEmpty() || trimmed.startsWith("YOUR_") ? null : trimmed;
    }
}
