/*
 * Static overloads for showing a banner that fill in null for the omitted request or listener and
 * pass everything to the shared view-ad path. Each call creates a new BannerAd, so no banner state
 * is shared between calls.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The banner ad entry points; GroMoreViewAdEntryPoints loads and shows.
 */
final class GroMoreBannerEntryPoints {
    private GroMoreBannerEntryPoints() {
    }

    /**
     * Both the request and the listener are null: the configured slot at screen width, with no
     * events delivered.
     */
    static GroMoreSdk.AdHandle showBannerAd(Activity activity, ViewGroup container) {
        return showBannerAd(activity, container, null, null);
    }

    static GroMoreSdk.AdHandle showBannerAd(
            Activity activity,
            ViewGroup container,
            GroMoreBannerListener listener
    ) {
        return showBannerAd(activity, container, null, listener);
    }

    /**
     * A null request loads the configured slot at the screen's width.
     */
    static GroMoreSdk.AdHandle showBannerAd(
            Activity activity,
            ViewGroup container,
            GroMoreSdk.BannerRequest request,
            GroMoreBannerListener listener
    ) {
        // A new BannerAd per call; the returned handle is the only way to reach it later.
        return GroMoreViewAdEntryPoints.showViewAd(activity, container, new GroMoreSdk.BannerAd(), request, listener);
    }
}
