/*
 * Exposes the module's public API as static methods over one shared GroMoreRuntimeState.
 * Initialize, start and the ads switch go through the startup coordinator, reads go through the
 * runtime access object, and show and close events go to the state's ad event sink. The file also
 * defines the ad classes. Splash and full-screen ads delegate to Pangle wrappers through bridge
 * objects that supply typed events and revenue reports, while rewarded, banner, feed and draw ads
 * call the Pangle loader directly. Every ad follows load, then show, then destroy. Each step fires
 * a listener call plus a status event carrying the ad type and slot.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.fenrizo.ads.AdSdk;
import com.fenrizo.ads.AdType;
import com.fenrizo.ads.gromore.internal.pangle.PangleFullScreenAd;
import com.fenrizo.ads.gromore.internal.pangle.PangleAdEnvironment;
import com.fenrizo.ads.gromore.internal.pangle.PangleSplashAd;

import java.util.List;
import java.util.Locale;

/**
 * The module's facade. It holds the one runtime state that the startup coordinator and the
 * runtime access share, and the ad classes the provider and the entry points drive.
 */
public final class GroMoreSdk {

    /**
     * Static finals initialize in textual order, so STATE must come first. The objects below take
     * it in their constructors, and moving it down would hand them null.
     */
    private static final GroMoreRuntimeState STATE = new GroMoreRuntimeState();
    private static final OaidCoordinator OAID_COORDINATOR = new OaidCoordinator(STATE);
    private static final GroMoreSdkRuntimeAccess RUNTIME = new GroMoreSdkRuntimeAccess(STATE, OAID_COORDINATOR);
    /**
     * Startup, activation and RUNTIME share the same state and OAID coordinator, so values set
     * during start are the ones the accessors read.
     */
    private static final GroMoreStartupCoordinator COORDINATOR = new GroMoreStartupCoordinator(
            STATE,
            new AdSwitchBootstrap(),
            new ActivationBootstrap(STATE, OAID_COORDINATOR)
    );

    private GroMoreSdk() {
    }

    /**
     * Throws IllegalArgumentException for a missing context or config, or an unconfigured app id
     * or name.
     */
    public static void initialize(Context context, GroMoreSdkConfig config) {
        COORDINATOR.preInitialize(context, config);
    }

    /**
     * Throws IllegalStateException before initialize.
     */
    public static void start(GroMoreInitListener listener) {
        COORDINATOR.start(listener);
    }

    /**
     * Switching ads off also drops the host's preloaded full-screen ad.
     */
    public static void setAdsEnabled(boolean enabled) {
        // The coordinator switches first. The host's preloaded full-screen ad is cleared only when
        // ads are turned off; enabling never touches it.
        COORDINATOR.setAdsEnabled(enabled);
        if (!enabled) {
            AdSdk.clearPreloadedAds();
        }
    }

    public static boolean isInitialized() {
        return RUNTIME.isInitialized();
    }

    /**
     * Throws IllegalStateException before initialize.
     */
    public static boolean isAdsEnabled() {
        return RUNTIME.isAdsEnabled();
    }

    public static GroMoreSdkConfig getConfig() {
        return RUNTIME.getConfig();
    }

    public static GroMoreSdkConfig getConfigOrNull() {
        return RUNTIME.getConfigOrNull();
    }

    public static GroMoreSlotConfig getSlotConfig() {
        return getConfig().getSlotConfig();
    }

    /**
     * Also takes a ReadyCallback. Before initialize the action hears onError(-1, ...).
     */
    public static void runWhenSdkReady(GroMoreReadyAction action) {
        COORDINATOR.runWhenSdkReady(action);
    }

    /**
     * Package-level pass-throughs for the reporting classes; the resolution rules live in
     * GroMoreSdkRuntimeAccess.
     */
    static boolean resolveAdsEnabled(GroMoreSdkConfig config, Boolean appEnabledOverride) {
        return RUNTIME.resolveAdsEnabled(config, appEnabledOverride);
    }

    static String resolveRealtimeRevenueOaid(GroMoreSdkConfig config) {
        return RUNTIME.resolveRealtimeRevenueOaid(config);
    }

    static String resolveRealtimeRevenueDeviceId(GroMoreSdkConfig config) {
        return RUNTIME.resolveRealtimeRevenueDeviceId(config);
    }

    static String resolveRealtimeRevenueUserId(GroMoreSdkConfig config) {
        return RUNTIME.resolveRealtimeRevenueUserId(config);
    }

    /**
     * Hands a full-screen show to the runtime's ad event sink (the feedback prompt counts them).
     */
    public static void reportAdShownEvent(Activity activity, AdType type, String slotId, boolean counted) {
        STATE.getAdEventSink().onAdShown(activity, type, slotId, counted);
    }

    public static void reportAdClosedEvent(Activity activity) {
        STATE.getAdEventSink().onAdClosed(activity);
    }

    static void dispatchFullScreenStatus(GroMoreFullScreenListener listener, GroMoreAdEvent event) {
        // A null listener is allowed and simply skips the event; the full-screen bridge dispatches
        // through here for that reason.
        if (listener != null) {
            listener.onStatusChanged(event);
        }
    }

    static GroMoreAdEvent.Builder newEvent(GroMoreAdType type, GroMoreAdStatus status, String slotId) {
        return new GroMoreAdEvent.Builder(type, status, slotId);
    }

    /**
     * Error events carry both code and message, so listeners that only watch onStatusChanged still
     * see why a load or show failed.
     */
    private static GroMoreAdEvent errorEvent(GroMoreAdType type, String slotId, int code, String message) {
        return newEvent(type, GroMoreAdStatus.ERROR, slotId).setCode(code).setMessage(message).build();
    }

    /**
     * The checks before a rewarded, banner, feed or draw load, in the full-screen order: ads
     * enabled, SDK ready, then the slot. Throws IllegalStateException.
     */
    private static String slotForLoad(String explicitSlotId, String configuredSlotId, String label) {
        // Each check throws IllegalStateException, which callers turn into error(-1, ...). The
        // first failing check wins, so with ads off the caller hears the ads-disabled message even
        // when the SDK is also not ready.
        PangleAdEnvironment.ensureAdsEnabled();
        PangleAdEnvironment.ensureSdkReady();
        return PangleAdEnvironment.resolveSlotId(explicitSlotId, configuredSlotId, label);
    }

    /**
     * A slot of the given size in pixels; 0 leaves that side to the ad.
     */
    private static AdSlot sizedSlot(String slotId, int widthPx, int heightPx) {
        // Sound is always muted for banner, feed and draw slots; the rewarded ad builds its own
        // unmuted slot instead of using this one.
        return new AdSlot.Builder()
                .setCodeId(slotId)
                .setImageAcceptedSize(widthPx, heightPx)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).build())
                .build();
    }

    private static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel. For example, 50 dp at density 1.5 gives 75 px, and 0 dp
        // always gives 0, which sizedSlot passes on as "unspecified".
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Puts the ad's view into the container as its only child.
     */
    private static void attach(ViewGroup container, View view) {
        // addView throws IllegalStateException if the view already has a parent, so the view is
        // taken out of any old parent first, even when that parent is this container.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clearing the container makes the ad view its only child, replacing any earlier ad view
        // or placeholder the host put there.
        container.removeAllViews();
        container.addView(view);
    }

    private static void detach(View view) {
        // Null-safe because destroy runs at the start of every load, before any render has set
        // adView.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Splash events are typed SPLASH. Context and config are read from RUNTIME when the show is
     * reported, not when the bridge is built. Dispatch has no null check, so the splash wrapper
     * must supply a listener.
     */
    private static final PangleSplashAd.Bridge SPLASH_BRIDGE = new PangleSplashAd.Bridge() {
        @Override
        public GroMoreAdEvent.Builder newEvent(GroMoreAdStatus status, String adSlotId) {
            return GroMoreSdk.newEvent(GroMoreAdType.SPLASH, status, adSlotId);
        }

        @Override
        public void dispatchStatus(GroMoreSplashListener listener, GroMoreAdEvent event) {
            listener.onStatusChanged(event);
        }

        @Override
        public void reportSplashAdShow(Object csjSplashAd, String adSlotId) {
            GroMoreRealtimeRevenueReporter.reportSplashAdShow(
                    csjSplashAd, adSlotId, RUNTIME.getApplicationContextOrNull(), RUNTIME.getConfigOrNull());
        }
    };

    /**
     * Full-screen events are typed FULL_SCREEN and go through dispatchFullScreenStatus, so a null
     * listener is skipped.
     */
    private static final PangleFullScreenAd.Bridge FULL_SCREEN_BRIDGE = new PangleFullScreenAd.Bridge() {
        @Override
        public GroMoreAdEvent.Builder newEvent(GroMoreAdStatus status, String slotId) {
            return GroMoreSdk.newEvent(GroMoreAdType.FULL_SCREEN, status, slotId);
        }

        @Override
        public void dispatchStatus(GroMoreFullScreenListener listener, GroMoreAdEvent event) {
            dispatchFullScreenStatus(listener, event);
        }

        @Override
        public void reportFullScreenAdShow(Object fullScreenAd, String slotId) {
            GroMoreRealtimeRevenueReporter.reportFullScreenAdShow(
                    fullScreenAd, slotId, RUNTIME.getApplicationContextOrNull(), RUNTIME.getConfigOrNull());
        }
    };

    /**
     * Exactly one of the two methods is called, once, as for GroMoreReadyAction.
     */
    public interface ReadyCallback extends GroMoreReadyAction {
    }

    /**
     * What the entry points return so the caller can stop the ad it started; isDestroyed reports
     * whether destroy has run.
     */
    public interface AdHandle {
        void destroy();

        boolean isDestroyed();
    }

    /**
     * A preloaded splash the caller shows later into a container.
     */
    public static final class SplashHandle {
        private final SplashAd splashAd;
        /**
         * Volatile so a destroy on one thread is seen by a show on another.
         */
        private volatile boolean destroyed;

        SplashHandle(SplashAd splashAd) {
            this.splashAd = splashAd;
        }

        public boolean show(ViewGroup container) {
            // After destroy this returns false without reaching the ad; otherwise the result is
            // the wrapper's own show result.
            return !destroyed && splashAd.show(container);
        }

        public void destroy() {
            // The flag is set before the ad is torn down, so a show racing with destroy sees the
            // flag before it can reach a half-destroyed ad.
            destroyed = true;
            splashAd.destroy();
        }

        public boolean isDestroyed() {
            return destroyed;
        }
    }

    public static final class SplashAd {
        /**
         * Each SplashAd owns its own wrapper, while all of them share SPLASH_BRIDGE and its event
         * typing.
         */
        private final PangleSplashAd ad = new PangleSplashAd(SPLASH_BRIDGE);

        public void load(Activity activity, String slotId, GroMoreSplashListener listener) {
            ad.load(activity, slotId, listener);
        }

        public void loadAndShow(Activity activity, ViewGroup container, String slotId, GroMoreSplashListener listener) {
            ad.loadAndShow(activity, container, slotId, listener);
        }

        public boolean show(ViewGroup container) {
            return ad.show(container);
        }

        public void destroy() {
            ad.destroy();
        }
    }

    /** An ad that GroMoreFullScreenEntryPoints loads with a full-screen listener and shows once cached. */
    interface FullScreenKindAd {
        void load(Context context, String slotId, GroMoreFullScreenListener listener);

        boolean show(Activity activity);

        void destroy();
    }

    public static final class FullScreenAd implements FullScreenKindAd {
        /**
         * Each FullScreenAd owns its own wrapper, while all of them share FULL_SCREEN_BRIDGE.
         */
        private final PangleFullScreenAd ad = new PangleFullScreenAd(FULL_SCREEN_BRIDGE);

        public void load(Context context, String slotId, GroMoreFullScreenListener listener) {
            ad.load(context, slotId, listener);
        }

        /**
         * Not part of FullScreenKindAd, so only callers holding a FullScreenAd itself can replace
         * its listener.
         */
        public void setListener(GroMoreFullScreenListener listener) {
            ad.setListener(listener);
        }

        public boolean show(Activity activity) {
            return ad.show(activity);
        }

        public void destroy() {
            ad.destroy();
        }
    }

    /**
     * Loads a rewarded video (load, then cached) and shows it when asked, as FullScreenAd does.
     */
    public static final class RewardedAd implements FullScreenKindAd {
        /**
         * Never null: load replaces a null argument with an empty listener, so status and error
         * call it without checks.
         */
        private GroMoreFullScreenListener listener = new GroMoreRewardListener();
        /**
         * The loaded or cached ad. It is null before a load succeeds and after destroy, and show
         * refuses to run without it.
         */
        private TTRewardVideoAd ad;
        /**
         * Set only once the slot resolves. Status events and the show report read it.
         */
        private String activeSlotId;
        /** Counts loads and destroys, so callbacks of a load that a later one superseded are told apart. */
        private int loadGeneration;

        public void load(Context context, String slotId, GroMoreFullScreenListener listener) {
            if (context == null) {
                throw new IllegalArgumentException("activity == null");
            }
            // The listener is set before anything can fail, so even a failed slot check reports to
            // the caller's listener.
            this.listener = listener != null ? listener : new GroMoreRewardListener();
            // Destroy drops any earlier ad and bumps loadGeneration, so callbacks still pending
            // from an earlier load become superseded.
            destroy();
            // Captured after destroy. A first load moves the counter from 0 to 1 and keeps 1. A
            // second load moves it to 2, so the first load's callbacks compare 1 with 2 and are
            // dropped.
            final int generation = loadGeneration;
            final String resolvedSlotId;
            try {
                // A failure here is reported as code -1 with the slot the caller passed, possibly
                // null, since nothing resolved.
                resolvedSlotId = slotForLoad(slotId, getSlotConfig().getRewardCodeId(), "Reward");
            } catch (IllegalStateException e) {
                error(-1, e.getMessage(), slotId);
                return;
            }
            activeSlotId = resolvedSlotId;
            // LOAD_START is sent only after the slot resolves, so a failed check produces just the
            // error and its ERROR event.
            status(GroMoreAdStatus.LOAD_START);
            // Unlike sizedSlot, this slot leaves sound on and sets no image size.
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(resolvedSlotId)
                    .setOrientation(1)
                    .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(false).build())
                    .build();
            PangleAdEnvironment.createAdNative(context).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A stale error has no ad to destroy, hence null.
                    if (superseded(generation, null)) {
                        return;
                    }
                    error(code, message, resolvedSlotId);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd loaded) {
                    if (superseded(generation, loaded)) {
                        return;
                    }
                    // The ad is kept as soon as it loads, so show can use it before the cached
                    // callback arrives. The cached callback later replaces it with the instance it
                    // delivers.
                    ad = loaded;
                    RewardedAd.this.listener.onLoaded();
                    status(GroMoreAdStatus.LOAD_SUCCESS);
                }

                // Only the overload that receives the ad acts; this one is left empty.
                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd cached) {
                    if (superseded(generation, cached)) {
                        return;
                    }
                    ad = cached;
                    RewardedAd.this.listener.onCached();
                    status(GroMoreAdStatus.CACHE_SUCCESS);
                }
            });
        }

        public boolean show(Activity activity) {
            if (activity == null) {
                throw new IllegalArgumentException("activity == null");
            }
            // Without a loaded ad the caller hears error -1 with the last resolved slot, which is
            // null after destroy.
            if (ad == null) {
                error(-1, "Rewarded ad is not ready.", activeSlotId);
                return false;
            }
            // The callbacks below bind to this instance, so the revenue report names the ad
            // actually shown even if a later load replaces the field.
            final TTRewardVideoAd shownAd = ad;
            shownAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    // The slot and the listener are read from the fields when the callback runs,
                    // not captured at show time.
                    GroMoreRealtimeRevenueReporter.reportRewardAdShow(
                            shownAd, activeSlotId, RUNTIME.getApplicationContextOrNull(), RUNTIME.getConfigOrNull());
                    listener.onShown();
                    status(GroMoreAdStatus.SHOWN);
                }

                @Override
                public void onAdVideoBarClick() {
                    listener.onClicked();
                    status(GroMoreAdStatus.CLICKED);
                }

                @Override
                public void onAdClose() {
                    listener.onClosed();
                    status(GroMoreAdStatus.CLOSED);
                }

                @Override
                public void onVideoComplete() {
                    listener.onVideoComplete();
                    status(GroMoreAdStatus.VIDEO_COMPLETED);
                }

                @Override
                public void onSkippedVideo() {
                    listener.onSkippedVideo();
                    status(GroMoreAdStatus.SKIPPED);
                }
            });
            shownAd.showRewardVideoAd(activity);
            // True means the show was requested; whether the ad appeared is reported later through
            // onAdShow.
            return true;
        }

        public void destroy() {
            // Bumped even when nothing is loaded, so any load still in flight is superseded.
            // Wrapping past the int range keeps the equality check working.
            loadGeneration++;
            // An ad without a mediation manager is only dereferenced; nothing else is released.
            if (ad != null && ad.getMediationManager() != null) {
                ad.getMediationManager().destroy();
            }
            ad = null;
            activeSlotId = null;
        }

        /** True when a later load or destroy superseded the given load; the ad it delivered is destroyed. */
        private boolean superseded(int generation, TTRewardVideoAd delivered) {
            // An equal generation means no load or destroy has happened since this load began.
            if (generation == loadGeneration) {
                return false;
            }
            // A superseded ad is released here because it was never stored in the field, so
            // nothing else would release it.
            if (delivered != null && delivered.getMediationManager() != null) {
                delivered.getMediationManager().destroy();
            }
            return true;
        }

        private void status(GroMoreAdStatus status) {
            // Events carry the current activeSlotId, which is null before a slot resolves and
            // after destroy.
            listener.onStatusChanged(newEvent(GroMoreAdType.REWARD, status, activeSlotId).build());
        }

        private void error(int code, String message, String slotId) {
            // Every error reaches the typed callback first, then an ERROR status event with the
            // same code and message.
            listener.onError(code, message);
            listener.onStatusChanged(errorEvent(GroMoreAdType.REWARD, slotId, code, message));
        }
    }

    /**
     * What banner, feed and draw ads share: load keeps the first ad returned; show renders it into
     * the container, which then holds only the ad's view. Each kind names its load call, render
     * listener and show report.
     */
    abstract static class ViewAd<A, R extends SizedRequest> {
        private final GroMoreAdType type;
        private final String label;
        /**
         * Replaced on each load and never null, as in RewardedAd.
         */
        private GroMoreViewAdListener listener = new GroMoreViewAdListener();
        /**
         * The first ad of the latest load; null until loaded and after destroy.
         */
        private A ad;
        /**
         * The rendered view, kept so destroy can take it out of the container.
         */
        private View adView;
        private String activeSlotId;

        ViewAd(GroMoreAdType type, String label) {
            this.type = type;
            this.label = label;
        }

        GroMoreAdType type() {
            return type;
        }

        /**
         * The configured slot, or null when the request must name one.
         */
        String configuredSlotId() {
            return null;
        }

        /**
         * The slot's height for a request height in dp; 0 leaves it to the ad.
         */
        int heightPx(Activity activity, int heightDp) {
            // For banner and feed ads, 0 dp converts to 0 px, which leaves the height to the ad.
            // DrawAd overrides this method.
            return dpToPx(activity, heightDp);
        }

        /**
         * Asks for the ad; the listener calls error or loaded.
         */
        abstract void request(TTAdNative adNative, AdSlot slot, String slotId);

        /**
         * Sets a listener that calls error, clicked, shown and rendered, then renders.
         */
        abstract void render(A shownAd, ViewGroup container);

        abstract MediationBaseManager mediationManager(A ad);

        abstract void reportShow(A shownAd, String slotId);

        public void load(Activity activity, R request, GroMoreViewAdListener listener) {
            if (activity == null) {
                throw new IllegalArgumentException("activity == null");
            }
            this.listener = listener != null ? listener : new GroMoreViewAdListener();
            // Removes the previous view from the layout and releases the previous ad before the
            // new request goes out.
            destroy();
            // A null request means no explicit slot and no size: the kind's configured slot, the
            // full screen width and the kind's default height.
            String codeId = request != null ? request.getCodeId() : null;
            final String resolvedSlotId;
            try {
                resolvedSlotId = slotForLoad(codeId, configuredSlotId(), label);
            } catch (IllegalStateException e) {
                // Reported as code -1 with the request's own slot, since resolution failed.
                error(-1, e.getMessage(), codeId);
                return;
            }
            activeSlotId = resolvedSlotId;
            status(GroMoreAdStatus.LOAD_START);
            int widthDp = request != null ? request.getWidthDp() : 0;
            int heightDp = request != null ? request.getHeightDp() : 0;
            // Width is the request's dp in pixels, else the full screen width. For example, 320 dp
            // at density 2.0 gives 640 px, while 0 or a negative value gives
            // displayMetrics.widthPixels.
            AdSlot slot = sizedSlot(resolvedSlotId,
                    widthDp > 0 ? dpToPx(activity, widthDp) : activity.getResources().getDisplayMetrics().widthPixels,
                    heightPx(activity, heightDp));
            // The kind's request listener later calls loaded or error with the resolved slot.
            request(PangleAdEnvironment.createAdNative(activity), slot, resolvedSlotId);
        }

        /**
         * Only the first ad in the list is kept. A null or empty list becomes error -1, such as
         * "No feed ad returned." for the label Feed. Locale.ROOT keeps the lowercasing independent
         * of the device language.
         */
        final void loaded(List<? extends A> ads, String slotId) {
            if (ads == null || ads.isEmpty()) {
                error(-1, "No " + label.toLowerCase(Locale.ROOT) + " ad returned.", slotId);
                return;
            }
            ad = ads.get(0);
            listener.onLoaded();
            status(GroMoreAdStatus.LOAD_SUCCESS);
        }

        /**
         * A missing ad is reported before a missing container. True only means rendering started:
         * the view is attached later in rendered, and a failure arrives through renderFailed.
         */
        public boolean show(Activity activity, ViewGroup container) {
            if (ad == null || container == null) {
                error(-1, ad == null ? label + " ad is not ready." : label + " container is required.", activeSlotId);
                return false;
            }
            render(ad, container);
            return true;
        }

        final void clicked() {
            listener.onClicked();
            status(GroMoreAdStatus.CLICKED);
        }

        final void shown(A shownAd) {
            // The revenue report goes out before the listener and the status event, using the slot
            // current at that moment.
            reportShow(shownAd, activeSlotId);
            listener.onShown();
            status(GroMoreAdStatus.SHOWN);
        }

        /**
         * Ignored once another ad has replaced the one rendered.
         */
        final void rendered(A shownAd, ViewGroup container, View view) {
            // After destroy, ad is null, so a late render success is also dropped and its view
            // never gets attached.
            if (ad != shownAd) {
                return;
            }
            // Kept before attaching so destroy can detach it later.
            adView = view;
            attach(container, view);
            listener.onRendered();
            status(GroMoreAdStatus.RENDER_SUCCESS);
        }

        final void renderFailed(int code, String message) {
            error(code, message, activeSlotId);
        }

        public void destroy() {
            // The view leaves the layout before its ad's manager is destroyed.
            detach(adView);
            if (ad != null && mediationManager(ad) != null) {
                mediationManager(ad).destroy();
            }
            ad = null;
            adView = null;
            activeSlotId = null;
        }

        private void status(GroMoreAdStatus status) {
            listener.onStatusChanged(newEvent(type, status, activeSlotId).build());
        }

        final void error(int code, String message, String slotId) {
            listener.onError(code, message);
            listener.onStatusChanged(errorEvent(type, slotId, code, message));
        }
    }

    /**
     * Loads a banner (native express) ad from the request's slot, else the configured one.
     */
    public static final class BannerAd extends ViewAd<TTNativeExpressAd, BannerRequest> {
        public BannerAd() {
            super(GroMoreAdType.BANNER, "Banner");
        }

        @Override
        String configuredSlotId() {
            return getSlotConfig().getBannerCodeId();
        }

        @Override
        void request(TTAdNative adNative, AdSlot slot, String slotId) {
            // Both outcomes flow back into ViewAd's error and loaded with the slot resolved in
            // load.
            adNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    error(code, message, slotId);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    loaded(ads, slotId);
                }
            });
        }

        @Override
        void render(TTNativeExpressAd shownAd, ViewGroup container) {
            // The listener is set before render is called, so no render callback can arrive
            // unheard.
            shownAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    clicked();
                }

                @Override
                public void onAdShow(View view, int type) {
                    shown(shownAd);
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    renderFailed(code, message);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    rendered(shownAd, container, view);
                }
            });
            shownAd.render();
        }

        @Override
        MediationBaseManager mediationManager(TTNativeExpressAd ad) {
            return ad.getMediationManager();
        }

        @Override
        void reportShow(TTNativeExpressAd shownAd, String slotId) {
            GroMoreRealtimeRevenueReporter.reportBannerAdShow(
                    shownAd, slotId, RUNTIME.getApplicationContextOrNull(), RUNTIME.getConfigOrNull());
        }
    }

    /**
     * Feed and draw ads render (express) through the same listener.
     */
    abstract static class FeedKindAd<A extends TTFeedAd, R extends SizedRequest> extends ViewAd<A, R> {
        FeedKindAd(GroMoreAdType type, String label) {
            super(type, label);
        }

        @Override
        void render(A shownAd, ViewGroup container) {
            // Same mapping as the banner: a render failure goes to renderFailed, and click, show
            // and success go to clicked, shown and rendered. The isExpress flag is not used.
            shownAd.setExpressRenderListener(new MediationExpressRenderListener() {
                @Override
                public void onRenderFail(View view, String message, int code) {
                    renderFailed(code, message);
                }

                @Override
                public void onAdClick() {
                    clicked();
                }

                @Override
                public void onAdShow() {
                    shown(shownAd);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                    rendered(shownAd, container, view);
                }
            });
            shownAd.render();
        }

        @Override
        MediationBaseManager mediationManager(A ad) {
            return ad.getMediationManager();
        }
    }

    /**
     * Loads a feed ad. There is no configured feed slot, so the request must name one.
     */
    public static final class FeedAd extends FeedKindAd<TTFeedAd, FeedRequest> {
        /**
         * Keeps ViewAd's null configured slot and its default height rule, where 0 dp leaves the
         * height to the ad.
         */
        public FeedAd() {
            super(GroMoreAdType.FEED, "Feed");
        }

        @Override
        void request(TTAdNative adNative, AdSlot slot, String slotId) {
            adNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    error(code, message, slotId);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    loaded(ads, slotId);
                }
            });
        }

        @Override
        void reportShow(TTFeedAd shownAd, String slotId) {
            GroMoreRealtimeRevenueReporter.reportFeedAdShow(
                    shownAd, slotId, RUNTIME.getApplicationContextOrNull(), RUNTIME.getConfigOrNull());
        }
    }

    /**
     * Loads a draw (vertical video feed) ad; a height left at 0 is the screen's. The request must
     * name the slot.
     */
    public static final class DrawAd extends FeedKindAd<TTDrawFeedAd, DrawRequest> {
        public DrawAd() {
            super(GroMoreAdType.DRAW, "Draw");
        }

        @Override
        int heightPx(Activity activity, int heightDp) {
            // For example, 0 dp gives displayMetrics.heightPixels, and 600 dp at density 3.0 gives
            // 1800 px. Negative values also fall back to the screen height.
            return heightDp > 0 ? dpToPx(activity, heightDp) : activity.getResources().getDisplayMetrics().heightPixels;
        }

        @Override
        void request(TTAdNative adNative, AdSlot slot, String slotId) {
            adNative.loadDrawFeedAd(slot, new TTAdNative.DrawFeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    error(code, message, slotId);
                }

                @Override
                public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                    loaded(ads, slotId);
                }
            });
        }

        @Override
        void reportShow(TTDrawFeedAd shownAd, String slotId) {
            GroMoreRealtimeRevenueReporter.reportDrawAdShow(
                    shownAd, slotId, RUNTIME.getApplicationContextOrNull(), RUNTIME.getConfigOrNull());
        }
    }

    /**
     * A code id (null for the configured one) and a size in dp; 0 leaves that side to the ad
     * (the width then is the screen's).
     */
    abstract static class SizedRequest {
        /**
         * Kept as given; null makes load fall back to the kind's configured slot.
         */
        private final String codeId;
        /**
         * Zero or negative width makes ViewAd.load use the screen's width.
         */
        private final int widthDp;
        private final int heightDp;

        SizedRequest(String codeId, int widthDp, int heightDp) {
            this.codeId = codeId;
            this.widthDp = widthDp;
            this.heightDp = heightDp;
        }

        public String getCodeId() {
            return codeId;
        }

        public int getWidthDp() {
            return widthDp;
        }

        public int getHeightDp() {
            return heightDp;
        }
    }

    /**
     * Separate request types bind each ad kind to its own request through ViewAd's R parameter, so
     * a feed request cannot be handed to a banner.
     */
    public static final class BannerRequest extends SizedRequest {
        public BannerRequest(String codeId, int widthDp, int heightDp) {
            super(codeId, widthDp, heightDp);
        }
    }

    public static final class FeedRequest extends SizedRequest {
        public FeedRequest(String codeId, int widthDp, int heightDp) {
            super(codeId, widthDp, heightDp);
        }
    }

    public static final class DrawRequest extends SizedRequest {
        public DrawRequest(String codeId, int widthDp, int heightDp) {
            super(codeId, widthDp, heightDp);
        }
    }
}
