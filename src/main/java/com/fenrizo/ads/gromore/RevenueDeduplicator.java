/*
 * Answers whether a report key was already taken and records new ones. seen and mark are separate
 * calls, so the caller chooses when a key counts as taken; each is synchronized, but a seen
 * followed by a mark is not atomic.
 */
package com.fenrizo.ads.gromore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the keys of reports already taken in this process. The oldest keys are forgotten
 * beyond 1000, far more than the pending queue holds.
 */
final class RevenueDeduplicator {
    private static final int MAX_KEYS = 1000;

    private final Map<String, Boolean> keys = new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            // Runs after each insert: the 1001st distinct key evicts the oldest one. Re-marking a
            // key does not move it, because the map keeps insertion order.
            return size() > MAX_KEYS;
        }
    };

    synchronized boolean seen(String key) {
        // A null key is never reported as seen and is never marked.
        return key != null && keys.containsKey(key);
    }

    synchronized void mark(String key) {
        if (key != null) {
            keys.put(key, Boolean.TRUE);
        }
    }
}
