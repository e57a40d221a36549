/*
 * Uploads per-impression revenue, using the eCPM that the mediation manager reports for the shown
 * ad, through a report queue that can store and retry entries. Each typed report method drops a
 * null ad and passes its MediationBaseManager with a short type tag to reportAdShow, which builds
 * the payload and hands it to a new RevenueReportQueue. The Object overloads accept untyped ads
 * and ignore anything that is not the expected SDK class. Each queue is short-lived, but the
 * queues share the static deduplicator, transport, retry scheduler and pending store, so state
 * carries over from one report to the next. flushPending and hasPending work on the same store
 * that reports are written to.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.fenrizo.ads.gromore.internal.network.GroMoreNetworkServices;
import com.fenrizo.ads.gromore.internal.network.RxFireAndForget;

import java.io.File;

/**
 * Static-only; the private constructor blocks instances, and all shared state lives in the static
 * fields.
 */
final class GroMoreRealtimeRevenueReporter {
    static final String TAG = "GroMoreRevenue";
    /**
     * Created on the first storeFor call that finds a files directory, then reused; access is
     * guarded by storeFor being synchronized.
     */
    private static RevenueStore persistentStore;
    /**
     * The collector API service is created once, when the class loads.
     */
    private static final GroMoreCollectorApi API =
            GroMoreNetworkServices.createService(GroMoreCollectorApi.class);
    /**
     * A single instance is passed to every queue that newQueue builds, so its state spans all
     * reports in the process.
     */
    private static final RevenueDeduplicator DEDUPLICATOR = new RevenueDeduplicator();
    private static final RevenueReportQueue.Transport TRANSPORT = new RxRevenueTransport();
    private static final RevenueReportQueue.RetryScheduler RETRY_SCHEDULER =
            new HandlerRetryScheduler();
    /**
     * In-memory store used when no files directory can be resolved, capped at the queue's default
     * size and kept for the life of the process.
     */
    private static RevenueStore fallbackStore = new RevenueStore.InMemory(RevenueReportQueue.DEFAULT_MAX_QUEUE_SIZE);

    private GroMoreRealtimeRevenueReporter() {
    }

    /**
     * A null ad uploads nothing; otherwise the report goes out with the tag "splash".
     */
    static void reportSplashAdShow(
            CSJSplashAd splashAd,
            String slotId,
            Context context,
            GroMoreSdkConfig config
    ) {
        if (splashAd == null) {
            return;
        }
        reportAdShow(splashAd.getMediationManager(), slotId, context, config, "splash");
    }

    /**
     * instanceof is false both for null and for other classes, so either case is ignored silently.
     */
    static void reportSplashAdShow(
            Object splashAd,
            String slotId,
            Context context,
            GroMoreSdkConfig config
    ) {
        if (splashAd instanceof CSJSplashAd) {
            reportSplashAdShow((CSJSplashAd) splashAd, slotId, context, config);
        }
    }

    static void reportRewardAdShow(
            TTRewardVideoAd rewardVideoAd,
            String slotId,
            Context context,
            GroMoreSdkConfig config
    ) {
        if (rewardVideoAd == null) {
            return;
        }
        reportAdShow(
                rewardVideoAd.getMediationManager(),
                slotId,
                context,
                config,
                "rewarded"
        );
    }

    static void reportRewardAdShow(
            Object rewardVideoAd,
            String slotId,
            Context context,
            GroMoreSdkConfig config
    ) {
        if (rewardVideoAd instanceof TTRewardVideoAd) {
            reportRewardAdShow((TTRewardVideoAd) rewardVideoAd, slotId, context, config);
        }
    }

    static void reportFullScreenAdShow(
            TTFullScreenVideoAd fullScreenAd,
            String slotId,
            Context context,
            GroMoreSdkConfig config
    ) {
        if (fullScreenAd == null) {
            return;
        }
        reportAdShow(
                fullScreenAd.getMediationManager(),
                slotId,
                context,
                config,
                "fullScreen"
        );
    }

    static void reportFullScreenAdShow(
            Object fullScreenAd,
            String slotId,
            Context context,
            GroMoreSdkConfig config
    ) {
        if (fullScreenAd instanceof TTFullScreenVideoAd) {
            reportFullScreenAdShow((TTFullScreenVideoAd) fullScreenAd, slotId, context, config);
        }
    }

    static void reportBannerAdShow(
            TTNativeExpressAd nativeExpressAd,
            String slotId,
            Context context,
            GroMoreSdkConfig config
    ) {
        if (nativeExpressAd == null) {
            return;
        }
        reportAdShow(
                nativeExpressAd.getMediationManager(),
                slotId,
                context,
                config,
                "banner"
        );
    }

    static void reportBannerAdShow(
            Object nativeExpressAd,
            String slotId,
            Context context,
            GroMoreSdkConfig config
    ) {
        if (nativeExpressAd instanceof TTNativeExpressAd) {
            reportBannerAdShow((TTNativeExpressAd) nativeExpressAd, slotId, context, config);
        }
    }

    static void reportFeedAdShow(
            TTFeedAd feedAd,
            String slotId,
            Context context,
            GroMoreSdkConfig config
    ) {
        if (feedAd == null) {
            return;
        }
        reportAdShow(feedAd.getMediationManager(), slotId, context, config, "feed");
    }

    static void reportFeedAdShow(
            Object feedAd,
            String slotId,
            Context context,
            GroMoreSdkConfig config
    ) {
        if (feedAd instanceof TTFeedAd) {
            reportFeedAdShow((TTFeedAd) feedAd, slotId, context, config);
        }
    }

    static void reportDrawAdShow(
            TTDrawFeedAd drawAd,
            String slotId,
            Context context,
            GroMoreSdkConfig config
    ) {
        if (drawAd == null) {
            return;
        }
        reportAdShow(drawAd.getMediationManager(), slotId, context, config, "draw");
    }

    static void reportDrawAdShow(
            Object drawAd,
            String slotId,
            Context context,
            GroMoreSdkConfig config
    ) {
        if (drawAd instanceof TTDrawFeedAd) {
            reportDrawAdShow((TTDrawFeedAd) drawAd, slotId, context, config);
        }
    }

    private static void reportAdShow(
            MediationBaseManager mediationBaseManager,
            String slotId,
            Context context,
            GroMoreSdkConfig config,
            String adType
    ) {
        // Prefers the application context; if getApplicationContext returns null it keeps the
        // given context, and a null context stays null.
        Context appContext = context == null ? null : context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        // A null config ends the call before any logging, because debugLog needs the config.
        if (config == null) {
            return;
        }
        // The tag is spliced in as given, for example "onsplashAdShow reached realtime revenue
        // reporter." for a splash ad.
        debugLog(config, "on" + adType + "AdShow reached realtime revenue reporter.");
        // Null when the manager is null or when the SDK has no show eCPM; in both cases nothing is
        // queued.
        MediationAdEcpmInfo showEcpm = resolveShowEcpm(mediationBaseManager);
        if (showEcpm == null) {
            debugLog(config, "Skip realtime revenue upload: showEcpm is null.");
            return;
        }
        ReportEnvironment environment = RevenueReportEnvironmentFactory.create(appContext, config);
        RevenuePayload payload = new RevenuePayloadBuilder(environment)
                .build(showEcpm, slotId, adType);
        // A new queue is built for each report; the shared statics passed in are what carry dedup
        // state and pending entries across calls.
        newQueue(appContext, config).report(payload);
    }

    /**
     * A null config is a no-op; the raw context is passed on because storeFor and the network
     * checker resolve the application context themselves.
     */
    static void flushPending(Context context, GroMoreSdkConfig config) {
        if (config == null) {
            return;
        }
        newQueue(context, config).flush();
    }

    private static RevenueReportQueue newQueue(Context context, GroMoreSdkConfig config) {
        // The network checker and the background scheduler are rebuilt from the given context for
        // every queue, while the deduplicator, transport and retry scheduler are the shared
        // statics.
        return new RevenueReportQueue(
                config,
                DEDUPLICATOR,
                storeFor(context),
                TRANSPORT,
                RevenueReportQueue.DEFAULT_MAX_RETRY_COUNT,
                RETRY_SCHEDULER,
                RevenueReportQueue.BackoffPolicy.defaultRevenue(),
                null,
                new ContextNetworkStatusChecker(context),
                new RevenueBackgroundScheduler(context)
        );
    }

    // Falls back to an in-memory store when no files directory is available.
    private static synchronized RevenueStore storeFor(Context context) {
        // A null context, or one with no files directory, gets the fallback store even after the
        // file store exists, so pending entries can end up in either store.
        Context appContext = context == null ? null : context.getApplicationContext();
        File filesDir = appContext == null ? null : appContext.getFilesDir();
        if (filesDir == null) {
            return fallbackStore;
        }
        // Built only once; the first files directory seen decides the file path,
        // filesDir/gromore_revenue_pending.json, and synchronized keeps two threads from creating
        // two stores for the same file.
        if (persistentStore == null) {
            persistentStore = new RevenueStore.FileBacked(
                    new File(filesDir, "gromore_revenue_pending.json"),
                    RevenueReportQueue.DEFAULT_MAX_QUEUE_SIZE
            );
        }
        return persistentStore;
    }

    /**
     * Any Throwable, such as a failed store read, is treated as "has pending", so callers assume
     * there is work left rather than none.
     */
    static boolean hasPending(Context context) {
        try {
            return !storeFor(context).listPending().isEmpty();
        } catch (Throwable ignored) {
            return true;
        }
    }

    /**
     * A null manager gives null, which reportAdShow treats as nothing to report.
     */
    private static MediationAdEcpmInfo resolveShowEcpm(MediationBaseManager mediationBaseManager) {
        if (mediationBaseManager == null) {
            return null;
        }
        return mediationBaseManager.getShowEcpm();
    }

    private static void debugLog(GroMoreSdkConfig config, String message) {
        GroMoreLogger.d(TAG, config, message);
    }

    /**
     * Runs the upload on the io scheduler through RxFireAndForget and maps success and failure
     * straight onto the queue callback.
     */
    private static final class RxRevenueTransport implements RevenueReportQueue.Transport {
        @Override
        public void upload(
                String uploadUrl,
                GroMoreCollectorApi.RealtimeRevenueRequest request,
                RevenueReportQueue.Callback callback
        ) {
            RxFireAndForget.subscribe(
                    RxFireAndForget.io(API.uploadRealtimeRevenue(uploadUrl, request)),
                    callback::onResponse,
                    callback::onFailure
            );
        }
    }

    /**
     * Retries are posted to the main looper; a null runnable is ignored and negative delays are
     * clamped, so a delay of -500 runs as 0.
     */
    private static final class HandlerRetryScheduler implements RevenueReportQueue.RetryScheduler {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void schedule(Runnable runnable, long delayMillis) {
            if (runnable != null) {
                handler.postDelayed(runnable, Math.max(0L, delayMillis));
            }
        }
    }

    private static final class ContextNetworkStatusChecker implements RevenueReportQueue.NetworkStatusChecker {
        private final Context context;

        ContextNetworkStatusChecker(Context context) {
            // Holds the application context when one is available, otherwise the given context.
            Context appContext = context == null ? null : context.getApplicationContext();
            this.context = appContext == null ? context : appContext;
        }

        @Override
        public boolean isNetworkAvailable() {
            // A null context counts as network available, so the queue is not held back when no
            // context was supplied.
            return context == null || GroMoreInternal.isNetworkAvailable(context);
        }
    }
}
