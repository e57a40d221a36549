/*
 * Keeps one process-wide switch for FLAG_SECURE and applies it to an activity's window on request.
 * The flag is volatile, so a change made on any thread is seen by the next apply; changing the
 * switch does not touch windows already showing until SecureBaseActivity applies it again.
 */
package com.fenrizo.ads.security;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Whether screens built on SecureBaseActivity block screenshots and recording (FLAG_SECURE). The
 * ads switch turns it on and off; it starts off.
 */
public final class ScreenCaptureGuard {

    private static volatile boolean captureBlockingEnabled;

    private ScreenCaptureGuard() {
    }

    public static void setCaptureBlockingEnabled(boolean enabled) {
        captureBlockingEnabled = enabled;
    }

    /**
     * Sets or clears FLAG_SECURE on the activity's window to match the current setting.
     */
    static void apply(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Clearing as well as adding means turning the switch off also removes a flag set by an
        // earlier apply.
        if (captureBlockingEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
