/*
 * Singleton that triggers flushes of pending realtime revenue on three events: start, the app
 * returning to the foreground, and the default network becoming available or validated. start
 * stores the application and config under the lock. On the first start it also creates a
 * background HandlerThread and the lifecycle and network callbacks, and it registers each callback
 * only if it is not yet registered. Each flush is posted to that thread when it exists and
 * otherwise runs on the caller's thread. Network-triggered flushes are debounced to one per five
 * seconds, with a single deferred flush covering any burst.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

final class RevenueFlushCoordinator {
    private static final RevenueFlushCoordinator INSTANCE = new RevenueFlushCoordinator();
    /**
     * Minimum gap between network-triggered flushes, measured with elapsedRealtime.
     */
    private static final long NETWORK_FLUSH_DEBOUNCE_MILLIS = 5_000L;

    /**
     * Guards every mutable field below, because lifecycle callbacks, network callbacks and callers
     * can run on different threads.
     */
    private final Object lock = new Object();
    private Application application;
    private GroMoreSdkConfig sdkConfig;
    private Handler handler;
    private HandlerThread handlerThread;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private ConnectivityManager.NetworkCallback networkCallback;
    private boolean started;
    private boolean lifecycleRegistered;
    private boolean networkRegistered;
    private boolean foreground;
    /**
     * startedActivityCount and foreground together track whether any activity is started; only the
     * change from background to foreground flushes.
     */
    private int startedActivityCount;
    private long lastNetworkFlushElapsedMillis;
    private boolean networkFlushScheduled;
    /**
     * A single reused runnable, so the deferred network flush is queued through postDelayed at
     * most once per window.
     */
    private final Runnable networkFlushRunnable = new Runnable() {
        @Override
        public void run() {
            flushNetworkNow("network");
        }
    };

    private RevenueFlushCoordinator() {
    }

    static RevenueFlushCoordinator getInstance() {
        return INSTANCE;
    }

    void start(Context context, GroMoreSdkConfig config) {
        try {
            Application app = resolveApplication(context);
            if (app == null) {
                // Without an Application no callbacks can be registered, so the method flushes
                // once with the given context and config and stores neither.
                flush(context, config, "initialize");
                return;
            }
            boolean registerLifecycle;
            boolean registerNetwork;
            synchronized (lock) {
                // A later start replaces the stored application and config, so later flushes use
                // the newest config; the thread and callbacks are created only once.
                application = app;
                sdkConfig = config;
                if (!started) {
                    handlerThread = new HandlerThread("GroMoreRevenueFlush");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                    lifecycleCallbacks = new FlushLifecycleCallbacks();
                    networkCallback = new FlushNetworkCallback();
                    started = true;
                }
                // Each registered flag is claimed inside the lock, so concurrent starts register a
                // callback only once. The register methods clear the flag if registration fails,
                // which lets the next start retry.
                registerLifecycle = !lifecycleRegistered;
                lifecycleRegistered = true;
                registerNetwork = !networkRegistered;
                networkRegistered = true;
            }
            if (registerLifecycle) {
                registerLifecycleCallbacks(app);
            }
            if (registerNetwork) {
                registerNetworkCallback(app);
            }
            // Every start that gets this far ends with one flush.
            flush("initialize");
        } catch (Throwable ignored) {
            // Revenue flushing is best-effort and must not break the caller.
        }
    }

    void flush(String reason) {
        Application app;
        GroMoreSdkConfig config;
        synchronized (lock) {
            app = application;
            config = sdkConfig;
        }
        flush(app, config, reason);
    }

    private void flush(Context context, GroMoreSdkConfig config, String reason) {
        // A null config makes the flush a no-op, which is the case for flush(reason) before any
        // start has stored a config.
        if (config == null) {
            return;
        }
        Handler current;
        synchronized (lock) {
            current = handler;
        }
        // The task captures context, config and reason when it is created, so a queued flush uses
        // those values even if start later replaces them.
        Runnable task = () -> {
            GroMoreLogger.d(GroMoreRealtimeRevenueReporter.TAG, config, "Flush realtime revenue pending. reason=" + reason);
            GroMoreRealtimeRevenueReporter.flushPending(context, config);
        };
        // Without a handler thread the flush runs synchronously on the caller's thread.
        if (current != null) {
            current.post(task);
        } else {
            task.run();
        }
    }

    private void registerNetworkCallback(Application app) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager.NetworkCallback callback;
            synchronized (lock) {
                callback = networkCallback;
            }
            // Registration needs both the service and the callback created by start; otherwise the
            // flag is cleared so a later start can try again.
            if (connectivityManager != null && callback != null) {
                connectivityManager.registerDefaultNetworkCallback(callback);
                return;
            }
            synchronized (lock) {
                networkRegistered = false;
            }
        } catch (Throwable ignored) {
            synchronized (lock) {
                networkRegistered = false;
            }
        }
    }

    private void registerLifecycleCallbacks(Application app) {
        try {
            Application.ActivityLifecycleCallbacks callbacks;
            synchronized (lock) {
                callbacks = lifecycleCallbacks;
            }
            if (callbacks == null) {
                synchronized (lock) {
                    lifecycleRegistered = false;
                }
                return;
            }
            app.registerActivityLifecycleCallbacks(callbacks);
        } catch (Throwable ignored) {
            synchronized (lock) {
                lifecycleRegistered = false;
            }
        }
    }

    private void triggerNetworkFlush() {
        try {
            Handler current;
            synchronized (lock) {
                current = handler;
            }
            // With no handler there is no debounce, and the flush runs at once.
            if (current == null) {
                flush("network");
                return;
            }
            // The debounce bookkeeping runs on the handler thread, in the same queue as the
            // delayed flush.
            current.post(new Runnable() {
                @Override
                public void run() {
                    flushNetworkDebounced();
                }
            });
        } catch (Throwable ignored) {
            // Network callbacks are best-effort.
        }
    }

    private void flushNetworkDebounced() {
        long now = SystemClock.elapsedRealtime();
        long delay = 0L;
        boolean shouldFlush;
        Handler currentHandler;
        synchronized (lock) {
            currentHandler = handler;
            long elapsed = now - lastNetworkFlushElapsedMillis;
            // The first network flush, with no earlier timestamp, always goes ahead. For example,
            // a last flush at 10,000 ms and now at 12,000 ms gives an elapsed time of 2,000, so
            // one flush is deferred by 3,000 ms. Further triggers in that window see
            // networkFlushScheduled set and add nothing.
            shouldFlush = lastNetworkFlushElapsedMillis <= 0L
                    || elapsed >= NETWORK_FLUSH_DEBOUNCE_MILLIS;
            if (shouldFlush) {
                lastNetworkFlushElapsedMillis = now;
                networkFlushScheduled = false;
            } else if (!networkFlushScheduled) {
                networkFlushScheduled = true;
                delay = NETWORK_FLUSH_DEBOUNCE_MILLIS - elapsed;
            }
        }
        if (shouldFlush) {
            flush("network");
            return;
        }
        if (currentHandler != null && delay > 0L) {
            currentHandler.postDelayed(networkFlushRunnable, delay);
        }
    }

    /**
     * The deferred flush resets the scheduled flag and the timestamp, which opens a new
     * five-second window.
     */
    private void flushNetworkNow(String reason) {
        synchronized (lock) {
            networkFlushScheduled = false;
            lastNetworkFlushElapsedMillis = SystemClock.elapsedRealtime();
        }
        flush(reason);
    }

    private void onActivityStarted() {
        boolean shouldFlush;
        synchronized (lock) {
            startedActivityCount++;
            shouldFlush = !foreground;
            if (shouldFlush) {
                foreground = true;
            }
        }
        if (shouldFlush) {
            flush("foreground");
        }
    }

    private void onActivityStopped() {
        synchronized (lock) {
            // The count is clamped at zero, so a stop with no recorded start cannot push it below
            // zero and leave foreground stuck; this can happen for an activity started before
            // registration.
            startedActivityCount = Math.max(0, startedActivityCount - 1);
            if (startedActivityCount == 0) {
                foreground = false;
            }
        }
    }

    /**
     * Returns null when the context is null, its application context is not an Application, or the
     * lookup throws.
     */
    private Application resolveApplication(Context context) {
        try {
            Context applicationContext = context == null ? null : context.getApplicationContext();
            if (applicationContext instanceof Application) {
                return (Application) applicationContext;
            }
        } catch (Throwable ignored) {
            // Best-effort resolution only.
        }
        return null;
    }

    /**
     * Only started and stopped events affect the count; the other callbacks do nothing.
     */
    private final class FlushLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(
                Activity activity,
                Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            RevenueFlushCoordinator.this.onActivityStarted();
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            RevenueFlushCoordinator.this.onActivityStopped();
        }

        @Override
        public void onActivitySaveInstanceState(
                Activity activity,
                Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private final class FlushNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            triggerNetworkFlush();
        }

        @Override
        public void onCapabilitiesChanged(
                Network network,
                NetworkCapabilities networkCapabilities) {
            // A capability change triggers a flush only when the network reports both internet
            // access and validation; onAvailable triggers one in every case.
            if (networkCapabilities != null
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                triggerNetworkFlush();
            }
        }
    }
}
