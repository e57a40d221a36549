/*
 * Feeds a newly obtained auto OAID into the shared runtime state, then writes whatever value the
 * state now holds to private preferences; cachedOaid reads it back without the state. The runtime
 * state decides how a blank value is handled, and the coordinator only persists a non-null result.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the automatically obtained OAID in the runtime state and caches it on the device, so the
 * next process start has it before any new value arrives.
 */
final class OaidCoordinator {
    private static final String TAG = "GroMoreOaid";
    private static final String PREFS_NAME = "com.fenrizo.ads.gromore.oaid";
    private static final String KEY_AUTO_OAID = "auto_oaid";

    private final GroMoreRuntimeState state;

    OaidCoordinator(GroMoreRuntimeState state) {
        this.state = state;
    }

    /**
     * A blank value keeps the previous OAID. Returns the OAID now in effect, which may be null.
     */
    String updateAutoOaid(Context context, GroMoreSdkConfig config, String oaid) {
        state.applyAutoOaid(oaid);
        String current = state.currentAutoOaid();
        SharedPreferences prefs = prefs(context);
        // Nothing is written when no OAID is known or there is no context, so a stored value is
        // never erased here.
        if (current != null && prefs != null) {
            prefs.edit().putString(KEY_AUTO_OAID, current).apply();
        }
        GroMoreLogger.d(TAG, config, "Auto OAID " + (current == null ? "not available." : "updated."));
        return current;
    }

    static String cachedOaid(Context context) {
        SharedPreferences prefs = prefs(context);
        // A blank stored value reads as null, the same as a missing one; a null context also gives
        // null.
        return prefs == null ? null : ReportPayloadSanitizer.trimToNull(prefs.getString(KEY_AUTO_OAID, null));
    }

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
