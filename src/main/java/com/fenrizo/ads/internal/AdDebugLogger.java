/*
 * Gates warning logs behind one process-wide switch that setEnabled flips. The flag is volatile,
 * so a change made on one thread is seen by logging calls on any other.
 */
package com.fenrizo.ads.internal;

import android.util.Log;

/**
 * Logs only while the host's AdConfig turned logging on.
 */
public final class AdDebugLogger {

    private static volatile boolean enabled;

    private AdDebugLogger() {
    }

    public static void setEnabled(boolean logEnabled) {
        enabled = logEnabled;
    }

    public static void w(String tag, String message) {
        if (enabled) {
            Log.w(tag, message == null ? "" : message);
        }
    }
}
