/*
 * Runs one splash request at a time, from the load or loadAndShow entry point to an ad attached to
 * a container. Each entry point sets the listener, clears the previous ad through resetForLoad,
 * and then calls waitForReadyAndLoad. That method checks the config, whether ads are enabled and
 * whether the SDK is ready, polling while it is not, and then resolves the slot id and calls
 * loadSplashAd. Render success stores the ad in the shared fields that show and destroy read, and
 * prepareSplashAd attaches the show, click and close callbacks. Every outcome goes both to the
 * listener and, as an event, through the Bridge.
 */
package com.fenrizo.ads.gromore.internal.pangle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSplashListener;

/**
 * Loads a Pangle/CSJ splash ad and attaches its view to a container, either when show is called or
 * automatically once rendering succeeds. Each load replaces the listener and destroys the
 * previously loaded ad. Callbacks read the splashListener field when they fire, so events from an
 * earlier request go to whichever listener the latest load set, except its render: once a later
 * load or destroy has superseded the request, its rendered ad is destroyed unseen.
 */
public final class PangleSplashAd {

    /**
     * Error code for the ads-disabled check, kept apart from the -1 used for every other local
     * failure.
     */
    private static final int ADS_DISABLED_CODE = -2;

    /**
     * With 10 retries spaced 300 ms apart, readiness is checked at most 11 times, over about 3000
     * ms, before the request fails.
     */
    private static final int MAX_READY_RETRY_COUNT = 10;

    private static final int READY_RETRY_DELAY_MS = 300;

    /**
     * Required collaborator that builds events, delivers them and reports impressions; the
     * constructor rejects null.
     */
    private final Bridge bridge;

    /**
     * Starts as a default listener and is never set to null, so callbacks can call it without a
     * null check.
     */
    private GroMoreSplashListener splashListener = new GroMoreSplashListener();

    /**
     * Both splashAd and splashView are set only from a render callback of the current request, and
     * show needs both of them.
     */
    private CSJSplashAd splashAd;

    private View splashView;

    /**
     * Non-null only between a loadAndShow call and its render success, or until the next reset;
     * the render callback uses it once and then clears it.
     */
    private ViewGroup autoShowContainer;

    /**
     * Set together with splashAd, so a not-ready error from show carries a slot id only after a
     * render has succeeded.
     */
    private String activeSlotId;

    /** Counts loads and destroys, so a render from a request issued before the latest one is told apart. */
    private int loadGeneration;

    public PangleSplashAd(Bridge bridge) {
        if (bridge == null) {
            throw new IllegalArgumentException("bridge == null");
        }
        this.bridge = bridge;
    }

    public void load(Activity activity) {
        load(activity, null, null);
    }

    public void load(Activity activity, GroMoreSplashListener listener) {
        load(activity, null, listener);
    }

    /**
     * The listener is replaced before the reset, so events from a request that is still in flight
     * go to this new listener.
     */
    public void load(Activity activity, String adSlotId, GroMoreSplashListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        splashListener = listener != null ? listener : new GroMoreSplashListener();
        resetForLoad(null);
        waitForReadyAndLoad(activity, adSlotId, 0);
    }

    public void loadAndShow(Activity activity, ViewGroup container) {
        loadAndShow(activity, container, null, null);
    }

    public void loadAndShow(Activity activity, ViewGroup container, GroMoreSplashListener listener) {
        loadAndShow(activity, container, null, listener);
    }

    public void loadAndShow(Activity activity, ViewGroup container, String adSlotId, GroMoreSplashListener listener) {
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        splashListener = listener != null ? listener : new GroMoreSplashListener();
        resetForLoad(container);
        waitForReadyAndLoad(activity, adSlotId, 0);
    }

    /**
     * Every failure before the request is sent reports explicitAdSlotId, which may be null. The
     * resolved id is used only from LOAD_START onward.
     */
    private void waitForReadyAndLoad(final Activity activity, final String explicitAdSlotId, int retryCount) {
        try {
            // Called only to detect a missing configuration: the returned value is ignored and
            // only the IllegalStateException matters.
            GroMoreSdk.getConfig();
        } catch (IllegalStateException exception) {
            splashListener.onError(-1, exception.getMessage());
            dispatchStatus(errorEvent(GroMoreAdStatus.ERROR, explicitAdSlotId)
                    .setCode(-1)
                    .setMessage(exception.getMessage())
                    .build());
            return;
        }
        try {
            PangleAdEnvironment.ensureAdsEnabled();
        } catch (IllegalStateException exception) {
            splashListener.onError(ADS_DISABLED_CODE, exception.getMessage());
            dispatchStatus(errorEvent(GroMoreAdStatus.ERROR, explicitAdSlotId)
                    .setCode(ADS_DISABLED_CODE)
                    .setMessage(exception.getMessage())
                    .build());
            return;
        }
        // Example: if the SDK becomes ready after about 1 s, retryCount has reached 3 and the
        // request goes ahead. If it is still not ready when retryCount reaches 10, the request
        // fails with code -1 and is not retried again.
        if (!PangleAdEnvironment.isReady()) {
            if (retryCount >= MAX_READY_RETRY_COUNT) {
                splashListener.onError(-1, "GroMore SDK is not ready yet.");
                dispatchStatus(errorEvent(GroMoreAdStatus.ERROR, explicitAdSlotId)
                        .setCode(-1)
                        .setMessage("GroMore SDK is not ready yet.")
                        .build());
                return;
            }
            // SDK still initializing: retry later on the activity's UI thread
            activity.getWindow().getDecorView().postDelayed(
                    () -> waitForReadyAndLoad(activity, explicitAdSlotId, retryCount + 1),
                    READY_RETRY_DELAY_MS
            );
            return;
        }
        final String adSlotId;
        try {
            // Passes both the explicit id and the splash code id from the slot config to
            // resolveSlotId. Any IllegalStateException from either call is reported as code -1.
            adSlotId = PangleAdEnvironment.resolveSlotId(
                    explicitAdSlotId,
                    GroMoreSdk.getSlotConfig().getSplashCodeId(),
                    "Splash"
            );
        } catch (IllegalStateException exception) {
            splashListener.onError(-1, exception.getMessage());
            dispatchStatus(errorEvent(GroMoreAdStatus.ERROR, explicitAdSlotId)
                    .setCode(-1)
                    .setMessage(exception.getMessage())
                    .build());
            return;
        }

        int widthPx = PangleAdEnvironment.screenWidthPx(activity);
        int heightPx = PangleAdEnvironment.screenHeightPx(activity);
        // The accepted image size is the full screen size in pixels. The mediation slot is muted
        // and carries one extra flag.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSlotId)
                .setImageAcceptedSize(widthPx, heightPx)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setExtraObject("show_adn_load_error_detail", true)
                        .build())
                .build();

        dispatchStatus(newEvent(GroMoreAdStatus.LOAD_START, adSlotId).build());
        // Captured after resetForLoad has incremented loadGeneration, so a later load or destroy
        // makes this value stale.
        final int generation = loadGeneration;
        TTAdNative adNative = PangleAdEnvironment.createAdNative(activity);
        adNative.loadSplashAd(
                adSlot,
                new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd ad) {
                        if (generation != loadGeneration) {
                            if (ad.getMediationManager() != null) {
                                ad.getMediationManager().destroy();
                            }
                            return;
                        }
                        // The ad is kept only once it has rendered. Until then show fails with
                        // "Splash ad is not ready.", even after onSplashLoadSuccess has fired.
                        splashAd = ad;
                        activeSlotId = adSlotId;
                        prepareSplashAd(ad, adSlotId);
                        // splashView is null here only when prepareSplashAd has already reported
                        // its own error. Clearing autoShowContainer first means a given container
                        // is auto-filled once.
                        if (autoShowContainer != null && splashView != null) {
                            ViewGroup container = autoShowContainer;
                            autoShowContainer = null;
                            show(container);
                        }
                    }

                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd ad) {
                        // Reports the load phase only; the ad is not stored until the render
                        // callback fires.
                        splashListener.onLoaded();
                        dispatchStatus(newEvent(GroMoreAdStatus.LOAD_SUCCESS, adSlotId).build());
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError error) {
                        String message = PangleAdEnvironment.sanitizeMessage(error.getMsg(), "Splash load failed.");
                        splashListener.onError(error.getCode(), message);
                        dispatchStatus(newEvent(GroMoreAdStatus.ERROR, adSlotId)
                                .setCode(error.getCode())
                                .setMessage(message)
                                .build());
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                        String message = PangleAdEnvironment.sanitizeMessage(error.getMsg(), "Splash render failed.");
                        splashListener.onError(error.getCode(), message);
                        dispatchStatus(newEvent(GroMoreAdStatus.ERROR, adSlotId)
                                .setCode(error.getCode())
                                .setMessage(message)
                                .build());
                    }
                },
                GroMoreSdk.getConfig().getSplashTimeoutMillis()
        );
    }

    /**
     * The ad callbacks are attached before the view is checked, so they stay attached even when
     * the view is null. In that case show still refuses to run, because splashView stays null.
     */
    private void prepareSplashAd(CSJSplashAd ad, final String adSlotId) {
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                bridge.reportSplashAdShow(ad, adSlotId);
                splashListener.onShown();
                dispatchStatus(newEvent(GroMoreAdStatus.SHOWN, adSlotId).build());
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                splashListener.onClicked();
                dispatchStatus(newEvent(GroMoreAdStatus.CLICKED, adSlotId).build());
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                splashListener.onClosed(closeType);
                dispatchStatus(newEvent(GroMoreAdStatus.CLOSED, adSlotId).setCode(closeType).build());
            }
        });
        splashView = ad.getSplashView();
        if (splashView == null) {
            splashListener.onError(-1, "Splash view is null.");
            dispatchStatus(newEvent(GroMoreAdStatus.ERROR, adSlotId)
                    .setCode(-1)
                    .setMessage("Splash view is null.")
                    .build());
            return;
        }
        splashListener.onRendered();
        dispatchStatus(newEvent(GroMoreAdStatus.RENDER_SUCCESS, adSlotId).build());
    }

    /**
     * Returns false and reports an error when nothing has rendered; it does not start a load.
     */
    public boolean show(ViewGroup container) {
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        if (splashAd == null || splashView == null) {
            splashListener.onError(-1, "Splash ad is not ready.");
            dispatchStatus(newEvent(GroMoreAdStatus.ERROR, activeSlotId)
                    .setCode(-1)
                    .setMessage("Splash ad is not ready.")
                    .build());
            return false;
        }
        // A View can have only one parent, so it is detached from its current parent first;
        // otherwise addView would throw IllegalStateException.
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        // Every existing child of the container is removed, so the splash view ends up as its only
        // child.
        container.removeAllViews();
        container.addView(splashView);
        return true;
    }

    /**
     * Unlike resetForLoad, this also clears a pending auto-show container.
     */
    public void destroy() {
        destroyLoadedAd();
        autoShowContainer = null;
    }

    /**
     * Destroys the previous ad, which also supersedes any request in flight, before the new
     * auto-show container is recorded.
     */
    private void resetForLoad(ViewGroup container) {
        destroyLoadedAd();
        autoShowContainer = container;
    }

    /**
     * Detaches the view and destroys the mediation manager before dropping references. Each step
     * is skipped when its reference is null. A request still rendering is superseded.
     */
    private void destroyLoadedAd() {
        loadGeneration++;
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        if (splashAd != null && splashAd.getMediationManager() != null) {
            splashAd.getMediationManager().destroy();
        }
        splashAd = null;
        splashView = null;
        activeSlotId = null;
    }

    private GroMoreAdEvent.Builder newEvent(GroMoreAdStatus status, String adSlotId) {
        return bridge.newEvent(status, adSlotId);
    }

    /**
     * Used for failures raised before a request is sent; it currently builds the same event that
     * newEvent does.
     */
    private GroMoreAdEvent.Builder errorEvent(GroMoreAdStatus status, String adSlotId) {
        return newEvent(status, adSlotId);
    }

    /**
     * Always passes the current splashListener, so the Bridge delivers each event to the most
     * recently set listener.
     */
    private void dispatchStatus(GroMoreAdEvent event) {
        bridge.dispatchStatus(splashListener, event);
    }

    /**
     * The host side of the ad. reportSplashAdShow takes the CSJ ad typed as Object, so
     * implementations do not need the CSJ types in their signatures.
     */
    public interface Bridge {
        GroMoreAdEvent.Builder newEvent(GroMoreAdStatus status, String adSlotId);

        void dispatchStatus(GroMoreSplashListener listener, GroMoreAdEvent event);

        void reportSplashAdShow(Object csjSplashAd, String adSlotId);
    }
}
