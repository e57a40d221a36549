/*
 * Counts started activities through lifecycle callbacks registered once on the Application. When
 * the count goes from 0 back to 1 after a stop brought it to 0, it reads the latest config under
 * the lock and runs an ad switch sync outside it. All mutable fields are guarded by the instance
 * lock, and start can be called again to replace the config.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Process-wide singleton that syncs the ad switch again each time the app comes back to the
 * foreground after all its activities were stopped.
 */
final class AdSwitchSignalMonitor {
    private static final AdSwitchSignalMonitor INSTANCE = new AdSwitchSignalMonitor();

    /**
     * Passes a null callback, so these syncs only update the switch and wait for nothing.
     */
    private final AdSwitchBootstrap bootstrap = new AdSwitchBootstrap();
    /**
     * The config that the next foreground sync will use; replaced on every start call.
     */
    private GroMoreSdkConfig config;
    private boolean registered;
    /**
     * Never below 0; see onActivityStopped.
     */
    private int startedActivityCount;
    /**
     * Starts false, so the very first activity start after registration does not trigger a sync.
     */
    private boolean backgrounded;

    private AdSwitchSignalMonitor() {
    }

    static AdSwitchSignalMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Later calls only replace the config. Without an Application nothing is watched.
     */
    synchronized void start(Context context, GroMoreSdkConfig sdkConfig) {
        // Set before the registered check, so a repeat call still updates the config that later
        // syncs read.
        config = sdkConfig;
        if (registered) {
            return;
        }
        Context appContext = context == null ? null : context.getApplicationContext();
        // A context that is null, or whose application context is not an Application, leaves
        // registered false, so a later call can still register.
        if (!(appContext instanceof Application)) {
            return;
        }
        ((Application) appContext).registerActivityLifecycleCallbacks(new ForegroundCallbacks());
        registered = true;
    }

    private void onActivityStarted() {
        GroMoreSdkConfig current;
        synchronized (this) {
            // Example: the last activity stops, so the count is 0 and backgrounded is true; the
            // next start sees returning true, raises the count to 1 and syncs. Starting a second
            // activity while one is visible gives returning false.
            boolean returning = startedActivityCount == 0 && backgrounded;
            startedActivityCount++;
            if (!returning) {
                return;
            }
            backgrounded = false;
            current = config;
        }
        // Called outside the lock, so the network setup does not hold the monitor lock.
        bootstrap.sync(current, null);
    }

    private synchronized void onActivityStopped() {
        // Clamped at 0 because registration can happen after activities already started, so stops
        // can outnumber counted starts.
        startedActivityCount = Math.max(0, startedActivityCount - 1);
        if (startedActivityCount == 0) {
            backgrounded = true;
        }
    }

    private final class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            AdSwitchSignalMonitor.this.onActivityStarted();
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            AdSwitchSignalMonitor.this.onActivityStopped();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
