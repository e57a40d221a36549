/*
 * Routes every public ad request to the entry-point class for its format (splash, rewarded,
 * full-screen, banner, feed or draw) and passes the arguments through unchanged. It holds no state
 * and adds no checks, so null handling, defaults and ordering are decided entirely by the delegate
 * class. Splash preloading is the one path that returns a SplashHandle rather than an AdHandle,
 * and full-screen preloading returns nothing. Overloads with fewer arguments call the matching
 * short overload on the delegate, not the longest one, so any defaults they fill in come from that
 * delegate.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Static-only facade; the private constructor keeps it from being instantiated.
 */
final class GroMoreAdEntryPoints {
    private GroMoreAdEntryPoints() {
    }

    /**
     * Splash preloading returns its own SplashHandle type, separate from the AdHandle that the
     * show methods return.
     */
    static GroMoreSdk.SplashHandle preloadSplashAd(Activity activity) {
        return GroMoreSplashEntryPoints.preloadSplashAd(activity);
    }

    static GroMoreSdk.SplashHandle preloadSplashAd(
            Activity activity,
            GroMoreSplashListener listener
    ) {
        return GroMoreSplashEntryPoints.preloadSplashAd(activity, listener);
    }

    static GroMoreSdk.SplashHandle preloadSplashAd(
            Activity activity,
            String slotId,
            GroMoreSplashListener listener
    ) {
        return GroMoreSplashEntryPoints.preloadSplashAd(activity, slotId, listener);
    }

    /**
     * Both show paths for splash go to the same delegate as preloading, so a preloaded ad and a
     * later show are handled within one class.
     */
    static GroMoreSdk.AdHandle showSplashAd(
            Activity activity,
            ViewGroup container
    ) {
        return GroMoreSplashEntryPoints.showSplashAd(activity, container);
    }

    static GroMoreSdk.AdHandle showSplashAd(
            Activity activity,
            ViewGroup container,
            GroMoreSplashListener listener
    ) {
        return GroMoreSplashEntryPoints.showSplashAd(activity, container, listener);
    }

    static GroMoreSdk.AdHandle showSplashAd(
            Activity activity,
            ViewGroup container,
            String slotId,
            GroMoreSplashListener listener
    ) {
        return GroMoreSplashEntryPoints.showSplashAd(activity, container, slotId, listener);
    }

    /**
     * Rewarded ads use their own entry class and listener type, even though the ad is full-screen
     * in form.
     */
    static GroMoreSdk.AdHandle showRewardedAd(Activity activity) {
        return GroMoreRewardEntryPoints.showRewardedAd(activity);
    }

    static GroMoreSdk.AdHandle showRewardedAd(
            Activity activity,
            GroMoreRewardListener listener
    ) {
        return GroMoreRewardEntryPoints.showRewardedAd(activity, listener);
    }

    static GroMoreSdk.AdHandle showRewardedAd(
            Activity activity,
            String slotId,
            GroMoreRewardListener listener
    ) {
        return GroMoreRewardEntryPoints.showRewardedAd(activity, slotId, listener);
    }

    /**
     * The delegate turns this into showFullScreenAd(activity, null, null), so slot and listener
     * both fall back to its defaults.
     */
    static GroMoreSdk.AdHandle showFullScreenAd(Activity activity) {
        return GroMoreFullScreenEntryPoints.showFullScreenAd(activity);
    }

    static GroMoreSdk.AdHandle showFullScreenAd(
            Activity activity,
            GroMoreFullScreenListener listener
    ) {
        return GroMoreFullScreenEntryPoints.showFullScreenAd(activity, listener);
    }

    /**
     * No handle is returned, so a preload cannot be cancelled or released through this call.
     */
    static void preloadFullScreenAds(Activity activity) {
        GroMoreFullScreenEntryPoints.preloadFullScreenAds(activity);
    }

    static GroMoreSdk.AdHandle showFullScreenAd(
            Activity activity,
            String slotId,
            GroMoreFullScreenListener listener
    ) {
        return GroMoreFullScreenEntryPoints.showFullScreenAd(activity, slotId, listener);
    }

    /**
     * Banner, feed and draw ads all need a container ViewGroup for the ad to be placed in.
     */
    static GroMoreSdk.AdHandle showBannerAd(
            Activity activity,
            ViewGroup container
    ) {
        return GroMoreBannerEntryPoints.showBannerAd(activity, container);
    }

    static GroMoreSdk.AdHandle showBannerAd(
            Activity activity,
            ViewGroup container,
            GroMoreBannerListener listener
    ) {
        return GroMoreBannerEntryPoints.showBannerAd(activity, container, listener);
    }

    /**
     * Banner, feed and draw take a request object in place of the slot id string that splash,
     * rewarded and full-screen use.
     */
    static GroMoreSdk.AdHandle showBannerAd(
            Activity activity,
            ViewGroup container,
            GroMoreSdk.BannerRequest request,
            GroMoreBannerListener listener
    ) {
        return GroMoreBannerEntryPoints.showBannerAd(activity, container, request, listener);
    }

    /**
     * Feed ads follow the same three-overload pattern as banner: container only, then a listener,
     * then a request with a listener.
     */
    static GroMoreSdk.AdHandle showFeedAd(
            Activity activity,
            ViewGroup container
    ) {
        return GroMoreFeedEntryPoints.showFeedAd(activity, container);
    }

    static GroMoreSdk.AdHandle showFeedAd(
            Activity activity,
            ViewGroup container,
            GroMoreFeedListener listener
    ) {
        return GroMoreFeedEntryPoints.showFeedAd(activity, container, listener);
    }

    static GroMoreSdk.AdHandle showFeedAd(
            Activity activity,
            ViewGroup container,
            GroMoreSdk.FeedRequest request,
            GroMoreFeedListener listener
    ) {
        return GroMoreFeedEntryPoints.showFeedAd(activity, container, request, listener);
    }

    /**
     * Draw ads follow the same pattern and route to GroMoreDrawEntryPoints.
     */
    static GroMoreSdk.AdHandle showDrawAd(
            Activity activity,
            ViewGroup container
    ) {
        return GroMoreDrawEntryPoints.showDrawAd(activity, container);
    }

    static GroMoreSdk.AdHandle showDrawAd(
            Activity activity,
            ViewGroup container,
            GroMoreDrawListener listener
    ) {
        return GroMoreDrawEntryPoints.showDrawAd(activity, container, listener);
    }

    static GroMoreSdk.AdHandle showDrawAd(
            Activity activity,
            ViewGroup container,
            GroMoreSdk.DrawRequest request,
            GroMoreDrawListener listener
    ) {
        return GroMoreDrawEntryPoints.showDrawAd(activity, container, request, listener);
    }
}
