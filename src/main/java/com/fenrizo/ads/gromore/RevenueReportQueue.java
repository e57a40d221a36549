/*
 * Sends built revenue payloads to the collector, dropping duplicates and keeping failed ones in a
 * store for later retries. report checks validity and the deduplicator, stores a new Entry, asks
 * the background scheduler for a job, then flushes with that entry first. Flushes list pending
 * entries and upload each one at most once at a time, using a per-entry flag plus a process-wide
 * in-flight key set. Only a response with code 200 removes an entry. Any other response, failure
 * callback or thrown exception raises the retry count, and then either drops the entry or
 * schedules a single delayed flush using the backoff policy.
 */
package com.fenrizo.ads.gromore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 上报队列。
 *
 * <p>失败不向业务抛错，保留在队列中并在后续触发时重试，达到最大重试次数后丢弃。
 */
final class RevenueReportQueue {
    static final int DEFAULT_MAX_QUEUE_SIZE = 100;
    /**
     * A failure that brings an entry's count to this value drops it, so by default an entry gets
     * at most six upload attempts.
     */
    static final int DEFAULT_MAX_RETRY_COUNT = 6;
    /**
     * Indexed by retry count minus one; any retry past the fifth reuses the last value of 120
     * seconds.
     */
    static final long[] DEFAULT_RETRY_DELAYS_MILLIS = new long[]{1_000L, 3_000L, 10_000L, 30_000L, 120_000L};
    /**
     * With the maximum below, each default delay is stretched by 10% up to 20%; the first retry
     * waits about 1,100 to 1,200 ms.
     */
    static final double DEFAULT_MIN_RETRY_JITTER_RATIO = 0.1d;
    static final double DEFAULT_MAX_RETRY_JITTER_RATIO = 0.2d;

    interface Transport {
        void upload(
                String uploadUrl,
                GroMoreCollectorApi.RealtimeRevenueRequest request,
                Callback callback
        );
    }

    interface Callback {
        void onResponse(GroMoreCollectorApi.RealtimeRevenueResponse response);

        void onFailure(Throwable error);
    }

    /**
     * Runs a task after a delay. The queue hands it at most one pending retry flush at a time.
     */
    interface RetryScheduler {
        void schedule(Runnable task, long delayMillis);

        /**
         * Never runs the task, so with this scheduler a failed entry is retried only on the next
         * report or flush call.
         */
        RetryScheduler NONE = (task, delayMillis) -> {
            // 默认不调度。
        };
    }

    /**
     * Maps a retry count (1 for the first failure) to a delay in milliseconds.
     */
    interface BackoffPolicy {
        long delayMillis(int retryCount);

        static BackoffPolicy defaultRevenue() {
            return jitteredSequence(
                    DEFAULT_RETRY_DELAYS_MILLIS,
                    DEFAULT_MIN_RETRY_JITTER_RATIO,
                    DEFAULT_MAX_RETRY_JITTER_RATIO
            );
        }

        /**
         * Negative delays become 0, and counts past the end repeat the last delay: sequence(500,
         * 2000) gives 500, 2000, 2000 for counts 1, 2, 3.
         */
        static BackoffPolicy sequence(long... delaysMillis) {
            long[] delays = sanitizeDelays(delaysMillis);
            return retryCount -> delays[indexForRetryCount(retryCount, delays.length)];
        }

        /**
         * Negative ratios become 0 and a maximum below the minimum is raised to it. A base delay
         * of 0 is never stretched.
         */
        static BackoffPolicy jitteredSequence(long[] delaysMillis, double minJitterRatio, double maxJitterRatio) {
            long[] delays = sanitizeDelays(delaysMillis);
            double minJitter = Math.max(0d, minJitterRatio);
            double maxJitter = Math.max(minJitter, maxJitterRatio);
            return retryCount -> {
                long baseDelay = delays[indexForRetryCount(retryCount, delays.length)];
                if (baseDelay <= 0L || maxJitter == 0d) {
                    return baseDelay;
                }
                // Equal bounds skip the random draw, because nextDouble needs its lower bound
                // strictly below its upper bound.
                double ratio = minJitter == maxJitter
                        ? minJitter
                        : ThreadLocalRandom.current().nextDouble(minJitter, maxJitter);
                return baseDelay + Math.round(baseDelay * ratio);
            };
        }

        /**
         * Delay grows as initial times count, capped at the maximum; counts of 0 or below act as
         * 1. With 2,000 and 5,000, counts 1, 2, 3 give 2,000, 4,000, 5,000.
         */
        static BackoffPolicy linear(long initialDelayMillis, long maxDelayMillis) {
            long safeInitial = Math.max(0L, initialDelayMillis);
            long safeMax = Math.max(safeInitial, maxDelayMillis);
            return retryCount -> {
                long multiplier = Math.max(1, retryCount);
                return Math.min(safeMax, safeInitial * multiplier);
            };
        }

        /**
         * An empty or null array becomes a single zero delay, so the indexing below always has one
         * slot.
         */
        static long[] sanitizeDelays(long[] delaysMillis) {
            if (delaysMillis == null || delaysMillis.length == 0) {
                return new long[]{0L};
            }
            long[] delays = new long[delaysMillis.length];
            for (int index = 0; index < delaysMillis.length; index++) {
                delays[index] = Math.max(0L, delaysMillis[index]);
            }
            return delays;
        }

        /**
         * Clamps to the array: count 0 maps to index 0, and count 9 with five delays maps to index
         * 4.
         */
        static int indexForRetryCount(int retryCount, int sequenceLength) {
            int safeRetryCount = Math.max(1, retryCount);
            int safeLength = Math.max(1, sequenceLength);
            return Math.min(safeRetryCount - 1, safeLength - 1);
        }
    }

    /**
     * When it reports no network, upload leaves the entry pending without counting a retry.
     */
    interface NetworkStatusChecker {
        boolean isNetworkAvailable();

        NetworkStatusChecker ALWAYS_AVAILABLE = () -> true;
    }

    /**
     * schedule is called whenever an entry is stored; cancel is called only once a check finds the
     * store with no pending entries.
     */
    interface BackgroundScheduler {
        void schedule();

        void cancel();

        BackgroundScheduler NONE = new BackgroundScheduler() {
            @Override
            public void schedule() {
                // no-op
            }

            @Override
            public void cancel() {
                // no-op
            }
        };
    }

    /**
     * A single static set shared by every queue that isn't given its own tracker, so two queues in
     * the process can't upload the same key at once.
     */
    private static final InFlightTracker PROCESS_IN_FLIGHT_TRACKER = new InMemoryInFlightTracker();

    private final GroMoreSdkConfig sdkConfig;
    private final RevenueDeduplicator deduplicator;
    private final RevenueStore store;
    private final Transport transport;
    private final int maxRetryCount;
    private final RetryScheduler retryScheduler;
    private final BackoffPolicy backoffPolicy;
    private final InFlightTracker inFlightTracker;
    private final NetworkStatusChecker networkStatusChecker;
    private final BackgroundScheduler backgroundScheduler;
    /**
     * Set while a flush is walking the pending list. It guards only the dispatch loop, because
     * uploads finish asynchronously after it is cleared.
     */
    private boolean flushing;
    /**
     * True while a retry flush is waiting on the scheduler, so repeated failures don't stack up
     * several timers.
     */
    private boolean retryScheduled;

    RevenueReportQueue(
            GroMoreSdkConfig sdkConfig,
            RevenueDeduplicator deduplicator,
            RevenueStore store,
            Transport transport
    ) {
        this(sdkConfig, deduplicator, store, transport, DEFAULT_MAX_RETRY_COUNT);
    }

    RevenueReportQueue(
            GroMoreSdkConfig sdkConfig,
            RevenueDeduplicator deduplicator,
            RevenueStore store,
            Transport transport,
            int maxRetryCount
    ) {
        this(
                sdkConfig,
                deduplicator,
                store,
                transport,
                maxRetryCount,
                RetryScheduler.NONE,
                BackoffPolicy.defaultRevenue()
        );
    }

    RevenueReportQueue(
            GroMoreSdkConfig sdkConfig,
            RevenueDeduplicator deduplicator,
            RevenueStore store,
            Transport transport,
            int maxRetryCount,
            RetryScheduler retryScheduler,
            BackoffPolicy backoffPolicy
    ) {
        this(
                sdkConfig,
                deduplicator,
                store,
                transport,
                maxRetryCount,
                retryScheduler,
                backoffPolicy,
                PROCESS_IN_FLIGHT_TRACKER
        );
    }

    RevenueReportQueue(
            GroMoreSdkConfig sdkConfig,
            RevenueDeduplicator deduplicator,
            RevenueStore store,
            Transport transport,
            int maxRetryCount,
            RetryScheduler retryScheduler,
            BackoffPolicy backoffPolicy,
            InFlightTracker inFlightTracker
    ) {
        this(
                sdkConfig,
                deduplicator,
                store,
                transport,
                maxRetryCount,
                retryScheduler,
                backoffPolicy,
                inFlightTracker,
                NetworkStatusChecker.ALWAYS_AVAILABLE,
                BackgroundScheduler.NONE
        );
    }

    RevenueReportQueue(
            GroMoreSdkConfig sdkConfig,
            RevenueDeduplicator deduplicator,
            RevenueStore store,
            Transport transport,
            int maxRetryCount,
            RetryScheduler retryScheduler,
            BackoffPolicy backoffPolicy,
            InFlightTracker inFlightTracker,
            NetworkStatusChecker networkStatusChecker
    ) {
        this(
                sdkConfig,
                deduplicator,
                store,
                transport,
                maxRetryCount,
                retryScheduler,
                backoffPolicy,
                inFlightTracker,
                networkStatusChecker,
                BackgroundScheduler.NONE
        );
    }

    RevenueReportQueue(
            GroMoreSdkConfig sdkConfig,
            RevenueDeduplicator deduplicator,
            RevenueStore store,
            Transport transport,
            int maxRetryCount,
            RetryScheduler retryScheduler,
            BackoffPolicy backoffPolicy,
            InFlightTracker inFlightTracker,
            NetworkStatusChecker networkStatusChecker,
            BackgroundScheduler backgroundScheduler
    ) {
        // Null collaborators fall back to shared defaults, and a maximum retry count below 1 is
        // raised to 1, which drops an entry after its first failure.
        this.sdkConfig = sdkConfig;
        this.deduplicator = deduplicator;
        this.store = store;
        this.transport = transport;
        this.inFlightTracker = inFlightTracker != null ? inFlightTracker : PROCESS_IN_FLIGHT_TRACKER;
        this.networkStatusChecker = networkStatusChecker != null
                ? networkStatusChecker
                : NetworkStatusChecker.ALWAYS_AVAILABLE;
        this.backgroundScheduler = backgroundScheduler != null ? backgroundScheduler : BackgroundScheduler.NONE;
        this.maxRetryCount = Math.max(1, maxRetryCount);
        this.retryScheduler = retryScheduler != null ? retryScheduler : RetryScheduler.NONE;
        this.backoffPolicy = backoffPolicy != null ? backoffPolicy : BackoffPolicy.defaultRevenue();
    }

    /**
     * An invalid or null payload is not stored, but it still triggers a flush so older pending
     * entries get another attempt.
     */
    void report(RevenuePayload payload) {
        if (payload == null || !payload.isValid()) {
            debugLog("Realtime revenue skipped. reason=" + (payload != null ? payload.error() : "payload_null"));
            flush();
            return;
        }
        String dedupeKey = payload.dedupeKey();
        if (dedupeKey != null) {
            if (deduplicator.seen(dedupeKey)) {
                debugLog("Realtime revenue skipped. reason=duplicate, " + payload.safeLogSummary());
                flush();
                return;
            }
            // The key is marked before the upload succeeds, so a later copy of the same event is
            // skipped even while this one is still pending or being retried.
            deduplicator.mark(dedupeKey);
        }
        Entry entry = new Entry(payload);
        store.enqueue(entry);
        // 有待上报事件时尽量调度一次后台补偿；调度器为空实现或取消时不影响前台自上报。
        backgroundScheduler.schedule();
        // Passing the new entry's key makes it go out before older backlog in this flush.
        flushPrefer(entry.key());
    }

    void flush() {
        flushPrefer(null);
    }

    /**
     * Only one flush dispatches at a time. A concurrent call returns at once, not waiting, and
     * relies on the running flush or a later trigger.
     */
    private void flushPrefer(String preferredKey) {
        synchronized (this) {
            if (flushing) {
                return;
            }
            flushing = true;
        }
        List<Entry> pending = store.listPending();
        if (pending.isEmpty()) {
            finishFlush();
            return;
        }
        // Every pending entry with the preferred key is uploaded in the first loop and skipped in
        // the second, so each listed entry is visited once.
        String safePreferredKey = ReportPayloadSanitizer.trimToNull(preferredKey);
        if (safePreferredKey != null) {
            for (Entry entry : pending) {
                if (safePreferredKey.equals(entry.key())) {
                    upload(entry);
                }
            }
        }
        for (Entry entry : pending) {
            if (safePreferredKey != null && safePreferredKey.equals(entry.key())) {
                continue;
            }
            upload(entry);
        }
        // Clears the flag right after dispatch, while callbacks may still be outstanding; the
        // in-flight marks stop the next flush from resending those entries.
        finishFlush();
    }

    private void upload(Entry entry) {
        // Checked per entry, so no retry count is used up and no retry is scheduled while offline.
        if (!networkStatusChecker.isNetworkAvailable()) {
            RevenuePayload payload = entry != null ? entry.payload() : null;
            debugLog("Realtime revenue kept pending. reason=network_unavailable, "
                    + (payload != null ? payload.safeLogSummary() : "payload_null"));
            return;
        }
        // Returns false for an entry already being uploaded or a key held elsewhere, so the same
        // event is never sent twice concurrently.
        if (!markInFlight(entry)) {
            return;
        }
        RevenuePayload payload = entry.payload();
        GroMoreLogger.i(GroMoreRealtimeRevenueReporter.TAG, sdkConfig,
                "Realtime revenue request. endpoint=" + GroMoreLogger.safeEndpoint(payload.uploadUrl())
                        + ", adType=" + payload.adType());
        GroMoreLogger.requestBody(GroMoreRealtimeRevenueReporter.TAG, sdkConfig, "Realtime revenue request", payload.request());
        try {
            transport.upload(payload.uploadUrl(), payload.request(), new Callback() {
                @Override
                public void onResponse(GroMoreCollectorApi.RealtimeRevenueResponse response) {
                    GroMoreLogger.responseBody(GroMoreRealtimeRevenueReporter.TAG, sdkConfig, "Realtime revenue response", response);
                    // Only code 200 counts as success. A null response or any other code goes
                    // through the same retry path as a transport error.
                    if (response != null && response.code == 200) {
                        store.remove(entry);
                        clearInFlight(entry);
                        // Runs after the removal so that removing the final entry cancels the
                        // background job.
                        cancelBackgroundJobIfQueueEmpty();
                        GroMoreLogger.i(GroMoreRealtimeRevenueReporter.TAG, sdkConfig,
                                "Realtime revenue response. endpoint=" + GroMoreLogger.safeEndpoint(payload.uploadUrl()));
                    } else {
                        handleUploadFailure(entry, payload, null);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    handleUploadFailure(entry, payload, error);
                }
            });
        } catch (RuntimeException error) {
            // A transport that throws synchronously is handled like a failure callback, so the
            // in-flight marks are released and the entry stays retryable.
            handleUploadFailure(entry, payload, error);
        }
    }

    /**
     * The per-entry flag is taken first; if the shared tracker then refuses the key, the flag is
     * released again so the entry can be tried later.
     */
    private boolean markInFlight(Entry entry) {
        if (entry == null || !entry.markInFlight()) {
            return false;
        }
        if (!inFlightTracker.mark(entry.key())) {
            entry.clearInFlight();
            RevenuePayload payload = entry.payload();
            debugLog("Realtime revenue skipped. reason=in_flight, "
                    + (payload != null ? payload.safeLogSummary() : "payload_null"));
            return false;
        }
        return true;
    }

    /**
     * Releases both guards; the tracker is cleared by key, so this also frees the key for other
     * entries with the same key.
     */
    private void clearInFlight(Entry entry) {
        if (entry == null) {
            return;
        }
        entry.clearInFlight();
        inFlightTracker.clear(entry.key());
    }

    /**
     * The count is the stored count plus this failure. With the default maximum of 6, an entry
     * that already has 5 failures reaches 6 here and is dropped.
     */
    private void handleUploadFailure(Entry entry, RevenuePayload payload, Throwable error) {
        int retryCount = entry.retryCount() + 1;
        if (retryCount >= maxRetryCount) {
            store.drop(entry);
            clearInFlight(entry);
            cancelBackgroundJobIfQueueEmpty();
            debugLog("Realtime revenue dropped. reason=max_retry, " + payload.safeLogSummary());
            return;
        }
        // The store is updated before the in-memory entry, so a reload from the store sees the new
        // count.
        store.updateRetryCount(entry, retryCount);
        entry.setRetryCount(retryCount);
        clearInFlight(entry);
        GroMoreLogger.w(GroMoreRealtimeRevenueReporter.TAG, sdkConfig,
                "Realtime revenue upload failed. endpoint=" + GroMoreLogger.safeEndpoint(payload.uploadUrl())
                        + ", retryCount=" + retryCount, error);
        // The delay comes from the count of whichever failure scheduled the retry first; later
        // failures in the same window don't change it.
        scheduleRetry(retryCount);
    }

    private synchronized void finishFlush() {
        flushing = false;
    }

    /**
     * At most one retry flush waits at a time; other failures return here and rely on that one
     * flush to revisit their entries.
     */
    private void scheduleRetry(int retryCount) {
        synchronized (this) {
            if (retryScheduled) {
                return;
            }
            retryScheduled = true;
        }
        long delayMillis = backoffPolicy.delayMillis(retryCount);
        retryScheduler.schedule(() -> {
            // The flag is reset before flushing, so a failure during the retry flush can schedule
            // the next retry.
            synchronized (RevenueReportQueue.this) {
                retryScheduled = false;
            }
            flush();
        }, delayMillis);
    }

    /**
     * Cancels only when nothing is pending, so dropping or sending one entry keeps the job while
     * others remain.
     */
    private void cancelBackgroundJobIfQueueEmpty() {
        if (store.listPending().isEmpty()) {
            backgroundScheduler.cancel();
        }
    }

    private void debugLog(String msg) {
        GroMoreLogger.d(GroMoreRealtimeRevenueReporter.TAG, sdkConfig, msg);
    }

    /**
     * One stored upload: a payload, a key used for in-flight tracking, a retry count and a busy
     * flag.
     */
    static final class Entry {
        /**
         * Shared across all entries so that local keys made in the same nanosecond still differ.
         */
        private static final AtomicLong LOCAL_KEY_SEQUENCE = new AtomicLong();

        private final RevenuePayload payload;
        private final String key;
        private int retryCount;
        /**
         * Guarded by the synchronized methods below; the shared tracker additionally guards the
         * key across entry objects.
         */
        private boolean inFlight;

        Entry(RevenuePayload payload) {
            this(payload, 0);
        }

        Entry(RevenuePayload payload, int retryCount) {
            this(payload, retryCount, createLocalKey(payload));
        }

        /**
         * Negative retry counts become 0, and a blank key is replaced by a generated one, so the
         * key is never null.
         */
        Entry(RevenuePayload payload, int retryCount, String key) {
            this.payload = payload;
            this.retryCount = Math.max(0, retryCount);
            this.key = normalizeKey(key, payload);
        }

        RevenuePayload payload() {
            return payload;
        }

        String key() {
            return key;
        }

        int retryCount() {
            return retryCount;
        }

        void increaseRetry() {
            retryCount++;
        }

        void setRetryCount(int retryCount) {
            this.retryCount = Math.max(0, retryCount);
        }

        /**
         * Test-and-set under the entry's lock: only the first caller gets true until clearInFlight
         * runs.
         */
        synchronized boolean markInFlight() {
            if (inFlight) {
                return false;
            }
            inFlight = true;
            return true;
        }

        synchronized void clearInFlight() {
            inFlight = false;
        }

        /**
         * Uses the payload's dedupe key when present, so entries for the same event share a key.
         * Otherwise it combines wall time, nanoTime and a counter with code id and ad type to make
         * a unique key.
         */
        private static String createLocalKey(RevenuePayload payload) {
            if (payload == null) {
                return "";
            }
            String dedupeKey = payload.dedupeKey();
            if (dedupeKey != null) {
                return dedupeKey;
            }
            return "local|" + System.currentTimeMillis()
                    + "|" + System.nanoTime()
                    + "|" + LOCAL_KEY_SEQUENCE.incrementAndGet()
                    + "|" + safeForKey(payload.codeId())
                    + "|" + safeForKey(payload.adType());
        }

        /**
         * Keys read back with surrounding spaces are trimmed; blank ones are regenerated from the
         * payload.
         */
        private static String normalizeKey(String key, RevenuePayload payload) {
            String normalizedKey = ReportPayloadSanitizer.trimToNull(key);
            return normalizedKey != null ? normalizedKey : createLocalKey(payload);
        }

        private static String safeForKey(String value) {
            return value != null ? value : "";
        }
    }

    /**
     * mark returns false when the key is already taken; clear releases it.
     */
    interface InFlightTracker {
        boolean mark(String key);

        void clear(String key);
    }

    /**
     * All access to the set goes through the two synchronized methods, so one instance can be
     * shared by queues on different threads.
     */
    static final class InMemoryInFlightTracker implements InFlightTracker {
        private final Set<String> keys = new HashSet<>();

        @Override
        public synchronized boolean mark(String key) {
            String safeKey = ReportPayloadSanitizer.trimToNull(key);
            if (safeKey == null) {
                // Blank keys are never tracked, so entries without a usable key are guarded only
                // by their own flag.
                return true;
            }
            if (keys.contains(safeKey)) {
                return false;
            }
            keys.add(safeKey);
            return true;
        }

        @Override
        public synchronized void clear(String key) {
            String safeKey = ReportPayloadSanitizer.trimToNull(key);
            if (safeKey != null) {
                keys.remove(safeKey);
            }
        }
    }
}
