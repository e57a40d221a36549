/*
 * Static helpers shared by startup and reporting. Message cleaning is delegated to
 * ReportPayloadSanitizer. The id check rejects blank values and placeholder values. When the
 * network lookup cannot decide, the network check answers true, so callers try the upload rather
 * than skip it.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks shared by the startup and reporting classes.
 */
final class GroMoreInternal {

    private GroMoreInternal() {
    }

    static String sanitizeMessage(String message, String fallback) {
        return ReportPayloadSanitizer.sanitizeMessage(message, fallback);
    }

    /**
     * Blank ids and "YOUR_" placeholders count as not configured.
     */
    static boolean isConfigured(String id) {
        String trimmed = ReportPayloadSanitizer.trimToNull(id);
        // For example, " YOUR_APP_ID " trims to a placeholder and gives false. The prefix check is
        // case-sensitive, so "your_id" counts as configured.
        return trimmed != null && !trimmed.startsWith("YOUR_");
    }

    /**
     * True when the active network is connected. A failed lookup reads as available, so an upload
     * is still tried.
     */
    static boolean isNetworkAvailable(Context context) {
        // A SecurityException, thrown when the app lacks the network-state permission, is a
        // RuntimeException and lands in the catch, which returns true.
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                // Without the service the check cannot decide, so it leans toward available, as
                // the catch does.
                return true;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing active network, or one not yet connected, gives false.
            return networkInfo != null && networkInfo.isConnected();
        } catch (RuntimeException ignored) {
            return true;
        }
    }
}
