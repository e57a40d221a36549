/*
 * Routes each ad request to the GroMore SDK by ad type, returns a handle for it, and reports
 * problems through the caller's callback. The container-less load methods only start a load, while
 * the show methods wrap the listener in a GroMoreAutoShowLifecycle tied to the handle. Splash work
 * waits for the SDK to become ready, bounded by a five-second main-thread timeout, and a wrapping
 * listener drops events once the handle is destroyed. Full-screen shows first try to take a
 * preloaded ad from this provider's cache, and each shown full-screen ad starts the next preload.
 * The cache is filled after onSdkInitialized and emptied by clearPreloadedAds.
 */
package com.fenrizo.ads.internal.gromore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdConfig;
import com.fenrizo.ads.AdHandle;
import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreFullScreenListener;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSlotConfig;
import com.fenrizo.ads.gromore.GroMoreSplashListener;
import com.fenrizo.ads.internal.AdDebugLogger;
import com.fenrizo.ads.internal.AdProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * GroMore 适配层。
 */
public final class GroMoreAdProvider implements AdProvider {

    private static final String TAG = "AdProvider";
    /**
     * How long a splash request waits for the SDK to report ready before SPLASH_READY_TIMEOUT_CODE
     * is sent through the splash listener, which also destroys the handle.
     */
    private static final long SPLASH_READY_TIMEOUT_MILLIS = 5000L;
    private static final int SPLASH_READY_TIMEOUT_CODE = -9003;
    private static final String SPLASH_READY_TIMEOUT_MESSAGE = "GroMore SDK ready timeout.";

    private final AdConfig config;
    /**
     * Holds at most one preloaded full-screen ad. The configured full-screen slot id decides both
     * what is preloaded and which show requests may reuse it.
     */
    private final GroMoreFullScreenAdCache fullScreenAdCache;

    /** 使用当前应用配置创建 GroMore 适配器。 */
    public GroMoreAdProvider(AdConfig config) {
        this(config, new GroMoreFullScreenAdCache());
    }

    /**
     * Package-private so a different cache can be supplied; a null cache falls back to a fresh
     * default one.
     */
    GroMoreAdProvider(AdConfig config, GroMoreFullScreenAdCache fullScreenAdCache) {
        this.config = config;
        this.fullScreenAdCache = fullScreenAdCache != null ? fullScreenAdCache : new GroMoreFullScreenAdCache();
    }

    public AdConfig getConfig() {
        return config;
    }

    @Override
    public void onSdkInitialized(Context context) {
        // Preloading is deferred until the SDK is ready, and the cache skips it entirely when the
        // configured slot id is blank or starts with "YOUR_".
        preloadFullScreenCacheWhenReady(context);
    }

    @Override
    public void clearPreloadedAds() {
        fullScreenAdCache.clear();
    }

    private void preloadFullScreenCacheWhenReady(Context context) {
        fullScreenAdCache.preloadWhenReady(context, configuredFullScreenSlotId());
    }

    private void preloadFullScreenCache(Context context) {
        fullScreenAdCache.preload(context, configuredFullScreenSlotId());
    }

    /**
     * Yields null when the config or its slot config is missing. The cache treats null as no slot,
     * so both preloading and cached reuse are skipped.
     */
    private String configuredFullScreenSlotId() {
        GroMoreSlotConfig slotConfig = config != null ? config.getSlotConfig() : null;
        return slotConfig != null ? slotConfig.getFullScreenCodeId() : null;
    }

    @Override
    public AdHandle load(Activity activity, AdRequest request, AdCallback callback) {
        if (GroMoreAdRequests.isSplash(request)) {
            return loadSplash(activity, request, callback);
        }
        if (GroMoreAdRequests.isRewarded(request)) {
            return loadRewarded(activity, request, callback);
        }
        if (GroMoreAdRequests.isFullScreen(request)) {
            return loadFullScreen(activity, request, callback);
        }
        if (GroMoreAdRequests.isBanner(request)) {
            return loadBanner(activity, request, callback);
        }
        if (GroMoreAdRequests.isFeed(request)) {
            return missingContainer(request, callback, "Feed container is required.");
        }
        if (GroMoreAdRequests.isDraw(request)) {
            return missingContainer(request, callback, "Draw container is required.");
        }
        return unsupportedType(request, callback);
    }

    @Override
    public AdHandle load(Activity activity, ViewGroup adContainer, AdRequest request, AdCallback callback) {
        if (GroMoreAdRequests.isSplash(request)) {
            return loadSplash(activity, request, callback);
        }
        if (GroMoreAdRequests.isBanner(request)) {
            return loadBanner(activity, request, callback);
        }
        if (GroMoreAdRequests.isFeed(request)) {
            return loadFeed(activity, request, callback);
        }
        if (GroMoreAdRequests.isDraw(request)) {
            return loadDraw(activity, request, callback);
        }
        // Rewarded, full-screen and unknown types reach this call, and adContainer is ignored for
        // them.
        return load(activity, request, callback);
    }

    @Override
    public AdHandle show(Activity activity, AdRequest request, AdCallback callback) {
        if (GroMoreAdRequests.isSplash(request)) {
            ViewGroup container = GroMoreAdContainers.defaultContainer(activity);
            if (container == null) {
                return missingContainer(request, callback, "Splash container is required.");
            }
            return showSplash(activity, container, request, callback);
        }
        if (GroMoreAdRequests.isRewarded(request)) {
            return showRewarded(activity, request, callback);
        }
        if (GroMoreAdRequests.isFullScreen(request)) {
            return showFullScreen(activity, request, callback);
        }
        if (GroMoreAdRequests.isBanner(request)) {
            return missingContainer(request, callback, "Banner container is required.");
        }
        if (GroMoreAdRequests.isFeed(request)) {
            return missingContainer(request, callback, "Feed container is required.");
        }
        if (GroMoreAdRequests.isDraw(request)) {
            return missingContainer(request, callback, "Draw container is required.");
        }
        return unsupportedType(request, callback);
    }

    @Override
    public AdHandle show(Activity activity, ViewGroup adContainer, AdRequest request, AdCallback callback) {
        if (GroMoreAdRequests.isSplash(request)) {
            // A null container is reported through the callback with -9002, instead of reaching
            // the IllegalArgumentException in showSplash.
            if (adContainer == null) {
                return missingContainer(request, callback, "Splash container is required.");
            }
            return showSplash(activity, adContainer, request, callback);
        }
        if (GroMoreAdRequests.isBanner(request)) {
            return showBanner(activity, adContainer, request, callback);
        }
        if (GroMoreAdRequests.isFeed(request)) {
            return showFeed(activity, adContainer, request, callback);
        }
        if (GroMoreAdRequests.isDraw(request)) {
            return showDraw(activity, adContainer, request, callback);
        }
        // Rewarded, full-screen and unknown types continue through the container-less show, which
        // does not use adContainer.
        return show(activity, request, callback);
    }

    /**
     * Reports the error first, then returns the handle from GroMoreAdHandleAdapter.unsupported(),
     * so every routing branch still returns a handle.
     */
    private AdHandle unsupportedType(AdRequest request, AdCallback callback) {
        GroMoreCallbackAdapter.notifyError(callback, GroMoreCallbackAdapter.unsupportedTypeError(request));
        return GroMoreAdHandleAdapter.unsupported();
    }

    /**
     * Every missing-container case uses code -9002. The scene is attached only when a request is
     * present.
     */
    private AdHandle missingContainer(AdRequest request, AdCallback callback, String message) {
        GroMoreCallbackAdapter.notifyError(
                callback,
                GroMoreCallbackAdapter.toAdError(-9002, message, request != null ? request.getScene() : null)
        );
        return GroMoreAdHandleAdapter.unsupported();
    }

    private AdHandle loadSplash(Activity activity, AdRequest request, AdCallback callback) {
        // A null activity is thrown rather than reported through the callback.
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        GroMoreSdk.SplashAd splashAd = new GroMoreSdk.SplashAd();
        // The handle is created before the listener so the listener and the ready gate can check
        // whether the caller has destroyed it.
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.splashAd(splashAd);
        GroMoreSplashListener listener = splashListener(request, callback, handle);
        // The splash load is postponed until the SDK is ready, and it is abandoned if the timeout
        // or an SDK error comes first.
        runSplashWhenSdkReady(
                handle,
                listener,
                () -> splashAd.load(activity, GroMoreAdRequests.codeId(request), listener)
        );
        return handle;
    }

    private AdHandle showSplash(Activity activity, ViewGroup container, AdRequest request, AdCallback callback) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        GroMoreSdk.SplashAd splashAd = new GroMoreSdk.SplashAd();
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.splashAd(splashAd);
        GroMoreSplashListener listener = splashListener(request, callback, handle);
        runSplashWhenSdkReady(
                handle,
                listener,
                () -> splashAd.loadAndShow(activity, container, GroMoreAdRequests.codeId(request), listener)
        );
        return handle;
    }

    /**
     * Lets exactly one of three outcomes proceed: the timeout, SDK ready, or SDK error. Whichever
     * wins the compareAndSet on completed acts, and the others return. Example: if the SDK becomes
     * ready after 6000 ms, the timeout at 5000 ms sends -9003 and destroys the handle, and the
     * later onReady finds completed already true and never runs the operation.
     */
    private void runSplashWhenSdkReady(
            GroMoreAdHandleAdapter handle,
            GroMoreSplashListener listener,
            Runnable operation
    ) {
        // Posting to the main looper makes the timeout run on the main thread whatever thread
        // called show or load.
        Handler handler = new Handler(Looper.getMainLooper());
        AtomicBoolean completed = new AtomicBoolean(false);
        Runnable timeoutRunnable = () -> {
            // If the caller already destroyed the handle, completed is still claimed so a late
            // ready callback cannot start the operation, and no error is reported.
            if (handle.isDestroyed()) {
                completed.compareAndSet(false, true);
                return;
            }
            if (!completed.compareAndSet(false, true)) {
                return;
            }
            AdDebugLogger.w(TAG, "splash ready timeout before SDK ready.");
            // Goes through the wrapping splash listener, so the caller receives the error and the
            // handle is then destroyed.
            listener.onError(SPLASH_READY_TIMEOUT_CODE, SPLASH_READY_TIMEOUT_MESSAGE);
        };
        handler.postDelayed(timeoutRunnable, SPLASH_READY_TIMEOUT_MILLIS);
        GroMoreSdk.runWhenSdkReady(new GroMoreSdk.ReadyCallback() {
            @Override
            public void onReady() {
                if (!completed.compareAndSet(false, true)) {
                    return;
                }
                // Cancels the pending timeout so it cannot fire after this outcome has been
                // handled.
                handler.removeCallbacks(timeoutRunnable);
                // The caller may have destroyed the handle while waiting. In that case completed
                // is still set, but no load starts and no error is sent.
                if (!handle.isDestroyed()) {
                    operation.run();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!completed.compareAndSet(false, true)) {
                    return;
                }
                handler.removeCallbacks(timeoutRunnable);
                if (!handle.isDestroyed()) {
                    listener.onError(code, message);
                }
            }
        });
    }

    /**
     * Forwards an event only while the handle is not destroyed. onClosed and onError are terminal:
     * each is forwarded once and then destroys the handle, so any later event, including a second
     * close or error, is dropped.
     */
    private GroMoreSplashListener splashListener(
            AdRequest request,
            AdCallback callback,
            GroMoreAdHandleAdapter handle
    ) {
        GroMoreSplashListener delegate = GroMoreCallbackAdapter.toSplashListener(request, callback);
        return new GroMoreSplashListener() {
            @Override
            public void onLoaded() {
                if (!handle.isDestroyed()) {
                    delegate.onLoaded();
                }
            }

            @Override
            public void onRendered() {
                if (!handle.isDestroyed()) {
                    delegate.onRendered();
                }
            }

            @Override
            public void onShown() {
                if (!handle.isDestroyed()) {
                    delegate.onShown();
                }
            }

            @Override
            public void onClicked() {
                if (!handle.isDestroyed()) {
                    delegate.onClicked();
                }
            }

            @Override
            public void onClosed(int code) {
                if (handle.isDestroyed()) {
                    return;
                }
                delegate.onClosed(code);
                // Destroys the handle after forwarding, so the delegate sees the close before
                // teardown and later callbacks are ignored.
                handle.destroy();
            }

            @Override
            public void onError(int code, String message) {
                if (handle.isDestroyed()) {
                    return;
                }
                delegate.onError(code, message);
                handle.destroy();
            }

            @Override
            public void onStatusChanged(GroMoreAdEvent event) {
                if (!handle.isDestroyed()) {
                    delegate.onStatusChanged(event);
                }
            }
        };
    }

    /**
     * Starts the load at once, with no SDK-ready wait and no activity null check, and attaches no
     * auto-show lifecycle.
     */
    private AdHandle loadRewarded(Activity activity, AdRequest request, AdCallback callback) {
        GroMoreSdk.RewardedAd rewardedAd = new GroMoreSdk.RewardedAd();
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.rewarded(rewardedAd);
        rewardedAd.load(
                activity,
                GroMoreAdRequests.codeId(request),
                GroMoreCallbackAdapter.toRewardListener(request, callback)
        );
        return handle;
    }

    /**
     * Same load as loadRewarded, but the reward listener also receives
     * GroMoreAutoShowLifecycle.reward for this handle and activity.
     */
    private AdHandle showRewarded(Activity activity, AdRequest request, AdCallback callback) {
        GroMoreSdk.RewardedAd rewardedAd = new GroMoreSdk.RewardedAd();
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.rewarded(rewardedAd);
        rewardedAd.load(
                activity,
                GroMoreAdRequests.codeId(request),
                GroMoreCallbackAdapter.toRewardListener(
                        request,
                        callback,
                        GroMoreAutoShowLifecycle.reward(handle, activity)
                )
        );
        return handle;
    }

    /**
     * Loads a new ad directly. It neither reads from nor fills the preload cache, and it does not
     * wait for the SDK to be ready.
     */
    private AdHandle loadFullScreen(Activity activity, AdRequest request, AdCallback callback) {
        GroMoreSdk.FullScreenAd fullScreenAd = new GroMoreSdk.FullScreenAd();
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.fullScreen(fullScreenAd);
        fullScreenAd.load(
                activity,
                GroMoreAdRequests.codeId(request),
                GroMoreCallbackAdapter.toFullScreenListener(request, callback)
        );
        return handle;
    }

    private AdHandle showFullScreen(Activity activity, AdRequest request, AdCallback callback) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        // takeReady returns an ad only when it has finished loading, is under 55 minutes old, and
        // the request code id is blank or equals the configured slot after trimming. Example: with
        // slot "A", a request for " A " reuses the cached ad, while a request for "B" gets null
        // and loads "B" fresh.
        FullScreenAdController cachedAd = fullScreenAdCache.takeReady(
                GroMoreAdRequests.codeId(request),
                configuredFullScreenSlotId()
        );
        if (cachedAd != null) {
            return showCachedFullScreen(activity, request, callback, cachedAd);
        }
        GroMoreSdk.FullScreenAd fullScreenAd = new GroMoreSdk.FullScreenAd();
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.fullScreen(fullScreenAd);
        GroMoreFullScreenListener listener = fullScreenListener(request, callback, handle, activity);
        // A fresh full-screen show waits for the SDK to be ready, but unlike splash it has no
        // timeout.
        GroMoreSdk.runWhenSdkReady(new GroMoreSdk.ReadyCallback() {
            @Override
            public void onReady() {
                // Skips the load if the caller destroyed the handle while the SDK was getting
                // ready.
                if (!handle.isDestroyed()) {
                    fullScreenAd.load(activity, GroMoreAdRequests.codeId(request), listener);
                }
            }

            @Override
            public void onError(int code, String message) {
                // An SDK readiness failure is forwarded through the wrapping listener without
                // checking whether the handle was destroyed.
                listener.onError(code, message);
            }
        });
        return handle;
    }

    /**
     * The cached ad has already loaded, so its listener is swapped to this request's listener,
     * replacing the cache's load listener. The loaded and cached events are then replayed so the
     * caller's callback sees the same sequence as a fresh load.
     */
    private AdHandle showCachedFullScreen(
            Activity activity,
            AdRequest request,
            AdCallback callback,
            FullScreenAdController cachedAd
    ) {
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.fullScreen(cachedAd);
        GroMoreFullScreenListener listener = fullScreenListener(request, callback, handle, activity);
        cachedAd.setListener(listener);
        // The replay is posted to the main looper, so it happens after this method has returned
        // the handle to the caller.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (handle.isDestroyed()) {
                return;
            }
            listener.onLoaded();
            // Checked again because the onLoaded handling, including the auto-show lifecycle, may
            // have destroyed the handle.
            if (!handle.isDestroyed()) {
                listener.onCached();
            }
        });
        return handle;
    }

    /**
     * Passes every event to a delegate that has the auto-show lifecycle attached. onShown also
     * starts one cache preload per listener, so the next show can reuse a ready ad.
     */
    private GroMoreFullScreenListener fullScreenListener(
            AdRequest request,
            AdCallback callback,
            GroMoreAdHandleAdapter handle,
            Activity activity
    ) {
        GroMoreFullScreenListener delegate = GroMoreCallbackAdapter.toFullScreenListener(
                request,
                callback,
                GroMoreAutoShowLifecycle.fullScreen(handle, activity)
        );
        // Flag kept per listener, so repeated onShown callbacks for the same ad start only one
        // preload.
        AtomicBoolean nextPreloadStarted = new AtomicBoolean(false);
        return new GroMoreFullScreenListener() {
            @Override
            public void onLoaded() {
                delegate.onLoaded();
            }

            @Override
            public void onCached() {
                delegate.onCached();
            }

            @Override
            public void onShown() {
                delegate.onShown();
                if (nextPreloadStarted.compareAndSet(false, true)) {
                    // Preloads the configured slot, not the requested code id. The cache does
                    // nothing if an entry for that slot is still current and unexpired.
                    preloadFullScreenCache(activity);
                }
            }

            @Override
            public void onClicked() {
                delegate.onClicked();
            }

            @Override
            public void onClosed() {
                delegate.onClosed();
            }

            @Override
            public void onVideoComplete() {
                delegate.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                delegate.onSkippedVideo();
            }

            @Override
            public void onError(int code, String message) {
                delegate.onError(code, message);
            }

            @Override
            public void onStatusChanged(GroMoreAdEvent event) {
                delegate.onStatusChanged(event);
            }
        };
    }

    /**
     * Builds the SDK request with GroMoreAdRequests.bannerRequest and loads at once, with no
     * SDK-ready wait and no auto-show lifecycle.
     */
    private AdHandle loadBanner(Activity activity, AdRequest request, AdCallback callback) {
        GroMoreSdk.BannerAd bannerAd = new GroMoreSdk.BannerAd();
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.banner(bannerAd);
        bannerAd.load(
                activity,
                GroMoreAdRequests.bannerRequest(request),
                GroMoreCallbackAdapter.toBannerListener(request, callback)
        );
        return handle;
    }

    /**
     * Same load as loadBanner, but the listener is wrapped with GroMoreAutoShowLifecycle.container
     * for this handle, activity and container.
     */
    private AdHandle showBanner(Activity activity, ViewGroup container, AdRequest request, AdCallback callback) {
        GroMoreSdk.BannerAd bannerAd = new GroMoreSdk.BannerAd();
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.banner(bannerAd);
        bannerAd.load(
                activity,
                GroMoreAdRequests.bannerRequest(request),
                GroMoreCallbackAdapter.toBannerListener(
                        request,
                        callback,
                        GroMoreAutoShowLifecycle.container(handle, activity, container)
                )
        );
        return handle;
    }

    /**
     * Loads with the request built by GroMoreAdRequests.feedRequest and adds no auto-show
     * lifecycle.
     */
    private AdHandle loadFeed(Activity activity, AdRequest request, AdCallback callback) {
        GroMoreSdk.FeedAd feedAd = new GroMoreSdk.FeedAd();
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.feed(feedAd);
        feedAd.load(
                activity,
                GroMoreAdRequests.feedRequest(request),
                GroMoreCallbackAdapter.toFeedListener(request, callback)
        );
        return handle;
    }

    /**
     * Same as loadFeed, plus the container auto-show lifecycle for the given container.
     */
    private AdHandle showFeed(Activity activity, ViewGroup container, AdRequest request, AdCallback callback) {
        GroMoreSdk.FeedAd feedAd = new GroMoreSdk.FeedAd();
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.feed(feedAd);
        feedAd.load(
                activity,
                GroMoreAdRequests.feedRequest(request),
                GroMoreCallbackAdapter.toFeedListener(
                        request,
                        callback,
                        GroMoreAutoShowLifecycle.container(handle, activity, container)
                )
        );
        return handle;
    }

    /**
     * Loads with the request built by GroMoreAdRequests.drawRequest and adds no auto-show
     * lifecycle.
     */
    private AdHandle loadDraw(Activity activity, AdRequest request, AdCallback callback) {
        GroMoreSdk.DrawAd drawAd = new GroMoreSdk.DrawAd();
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.draw(drawAd);
        drawAd.load(
                activity,
                GroMoreAdRequests.drawRequest(request),
                GroMoreCallbackAdapter.toDrawListener(request, callback)
        );
        return handle;
    }

    /**
     * Same as loadDraw, plus the container auto-show lifecycle for the given container.
     */
    private AdHandle showDraw(Activity activity, ViewGroup container, AdRequest request, AdCallback callback) {
        GroMoreSdk.DrawAd drawAd = new GroMoreSdk.DrawAd();
        GroMoreAdHandleAdapter handle = GroMoreAdHandleAdapter.draw(drawAd);
        drawAd.load(
                activity,
                GroMoreAdRequests.drawRequest(request),
                GroMoreCallbackAdapter.toDrawListener(
                        request,
                        callback,
                        GroMoreAutoShowLifecycle.container(handle, activity, container)
                )
        );
        return handle;
    }

}
