/*
 * Keeps at most one preloaded full-screen ad for a single slot id, and hands it out once it has
 * loaded and is less than 55 minutes old. A new preload replaces an entry that is for another
 * slot, expired or cancelled, and destroys the old ad outside the lock. The load listener marks
 * the entry ready on onCached or removes it on error. takeReady removes the entry, so each cached
 * ad goes to one caller only. Entry state is changed under this object's monitor, and identity
 * checks keep a stale callback from touching a newer entry.
 */
package com.fenrizo.ads.internal.gromore;

import android.content.Context;

import com.fenrizo.ads.gromore.GroMoreFullScreenListener;
import com.fenrizo.ads.gromore.GroMoreSdk;

import java.util.concurrent.TimeUnit;

/**
 * 全屏广告热缓存：提前加载一个全屏广告，展示时若已缓存就绪且未过期则直接复用。
 */
final class GroMoreFullScreenAdCache {

    /**
     * Injected so expiry can be driven by a test clock; the default constructor uses
     * System.currentTimeMillis.
     */
    interface Clock {
        long now();
    }

    interface FullScreenAdFactory {
        FullScreenAdController create();
    }

    /**
     * 55 minutes is 3,300,000 ms, counted from when the load started rather than from when it
     * became ready.
     */
    static final long MAX_CACHE_AGE_MILLIS = TimeUnit.MINUTES.toMillis(55L);

    private final FullScreenAdFactory factory;
    private final Clock clock;
    /**
     * The single slot, read and replaced only under this object's lock; null when nothing is
     * loading or cached.
     */
    private Entry entry;

    GroMoreFullScreenAdCache() {
        this(
                () -> new GroMoreFullScreenAdController(new GroMoreSdk.FullScreenAd()),
                () -> System.currentTimeMillis()
        );
    }

    GroMoreFullScreenAdCache(FullScreenAdFactory factory, Clock clock) {
        if (factory == null) {
            throw new IllegalArgumentException("factory == null");
        }
        if (clock == null) {
            throw new IllegalArgumentException("clock == null");
        }
        this.factory = factory;
        this.clock = clock;
    }

    /**
     * Prefers the application context so a preload started from an Activity does not keep that
     * Activity. Validating the code id before waiting means a blank or placeholder id never
     * registers a ready callback.
     */
    void preloadWhenReady(Context context, String codeId) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        Context targetContext = appContext != null ? appContext : context;
        String resolvedCodeId = normalizeCodeId(codeId);
        if (resolvedCodeId == null) {
            return;
        }
        GroMoreSdk.runWhenSdkReady(new GroMoreSdk.ReadyCallback() {
            @Override
            public void onReady() {
                preloadResolvedContext(targetContext, resolvedCodeId);
            }

            @Override
            public void onError(int code, String message) {
                // SDK 就绪失败时不预加载，保持静默。
            }
        });
    }

    /**
     * Starts at once without waiting for SDK readiness; the code id is validated in
     * preloadResolvedContext.
     */
    void preload(Context context, String codeId) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        preloadResolvedContext(appContext != null ? appContext : context, codeId);
    }

    /**
     * Decides and swaps the entry under the lock, then destroys the old ad and starts the load
     * outside it.
     */
    void preloadResolvedContext(Context context, String codeId) {
        String resolvedCodeId = normalizeCodeId(codeId);
        if (resolvedCodeId == null) {
            return;
        }
        FullScreenAdController replaced = null;
        Entry loadingEntry;
        synchronized (this) {
            long now = clock.now();
            if (entry != null) {
                // An entry for the same slot that is still current and unexpired is kept even
                // while it is loading, which avoids duplicate loads.
                if (entry.isCurrentFor(resolvedCodeId) && !entry.isExpired(now)) {
                    return;
                }
                // Marking the replaced entry cancelled makes its pending callbacks unable to flag
                // it as ready.
                entry.cancelled = true;
                replaced = entry.ad;
                entry = null;
            }
            loadingEntry = new Entry(factory.create(), resolvedCodeId, now);
            entry = loadingEntry;
        }
        destroyQuietly(replaced);
        try {
            loadingEntry.ad.load(context, resolvedCodeId, new CacheLoadListener(loadingEntry));
        } catch (Throwable ignored) {
            // If load throws, the entry is removed and its ad destroyed, but only if no newer
            // preload has replaced it meanwhile.
            clearIfCurrent(loadingEntry, true);
        }
    }

    FullScreenAdController takeReady(String requestCodeId, String configuredCodeId) {
        String resolvedCodeId = normalizeCodeId(configuredCodeId);
        if (resolvedCodeId == null || !isCompatibleRequest(requestCodeId, resolvedCodeId)) {
            return null;
        }
        FullScreenAdController ready;
        FullScreenAdController expired = null;
        synchronized (this) {
            // An entry that is still loading yields null and is left in place, so the caller loads
            // a fresh ad.
            if (entry == null || !entry.isCurrentFor(resolvedCodeId) || !entry.ready) {
                return null;
            }
            // Example: for a load started at 0 ms, a take at 3,300,000 ms destroys the ad and
            // returns null, while a take at 3,299,999 ms returns it.
            if (entry.isExpired(clock.now())) {
                entry.cancelled = true;
                expired = entry.ad;
                entry = null;
                ready = null;
            } else {
                // Ownership passes to the caller. The entry is cancelled and cleared so this ad is
                // never handed out or destroyed by the cache again.
                entry.cancelled = true;
                ready = entry.ad;
                entry = null;
            }
        }
        destroyQuietly(expired);
        return ready;
    }

    void clear() {
        FullScreenAdController old = null;
        synchronized (this) {
            if (entry != null) {
                entry.cancelled = true;
                old = entry.ad;
                entry = null;
            }
        }
        destroyQuietly(old);
    }

    private void markReady(Entry loadingEntry) {
        synchronized (this) {
            // The identity check stops a callback from a replaced or taken entry from marking a
            // different, newer entry ready.
            if (entry == loadingEntry && !loadingEntry.cancelled) {
                loadingEntry.ready = true;
            }
        }
    }

    private void clearIfCurrent(Entry loadingEntry, boolean destroyAd) {
        FullScreenAdController old = null;
        synchronized (this) {
            if (entry == loadingEntry) {
                loadingEntry.cancelled = true;
                old = loadingEntry.ad;
                entry = null;
            }
        }
        if (destroyAd) {
            destroyQuietly(old);
        }
    }

    private static boolean isCompatibleRequest(String requestCodeId, String configuredCodeId) {
        String requested = trimToNull(requestCodeId);
        // A blank request id accepts the configured slot.
        return requested == null || requested.equals(configuredCodeId);
    }

    private static String normalizeCodeId(String codeId) {
        String resolved = trimToNull(codeId);
        // Ids starting with "YOUR_" count as not configured, the same as a null or blank id.
        if (resolved == null || resolved.startsWith("YOUR_")) {
            return null;
        }
        return resolved;
    }

    private static String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    private static void destroyQuietly(FullScreenAdController ad) {
        if (ad == null) {
            return;
        }
        try {
            ad.destroy();
        } catch (Throwable ignored) {
            // 销毁异常不影响后续流程。
        }
    }

    /**
     * The ready and cancelled flags change only under the cache's lock; once cancelled, an entry
     * never becomes current again.
     */
    private static final class Entry {
        private final FullScreenAdController ad;
        private final String codeId;
        private final long loadStartedAtMillis;
        private boolean ready;
        private boolean cancelled;

        private Entry(FullScreenAdController ad, String codeId, long loadStartedAtMillis) {
            this.ad = ad;
            this.codeId = codeId;
            this.loadStartedAtMillis = loadStartedAtMillis;
        }

        private boolean isCurrentFor(String candidateCodeId) {
            return codeId.equals(candidateCodeId) && !cancelled;
        }

        private boolean isExpired(long now) {
            // Uses >=, so an age of exactly 55 minutes already counts as expired.
            return now - loadStartedAtMillis >= MAX_CACHE_AGE_MILLIS;
        }
    }

    /**
     * Reacts only to onCached and onError for the entry it was created with. It stops receiving
     * events once the ad is taken and its listener replaced.
     */
    private final class CacheLoadListener extends GroMoreFullScreenListener {
        private final Entry target;

        private CacheLoadListener(Entry target) {
            this.target = target;
        }

        @Override
        public void onCached() {
            markReady(target);
        }

        @Override
        public void onError(int code, String message) {
            clearIfCurrent(target, true);
        }
    }
}
