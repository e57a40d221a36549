/*
 * Opens draw ads. Each overload fills a missing request or listener with null and ends in the
 * four-argument form, which hands a new DrawAd to GroMoreViewAdEntryPoints.showViewAd and returns
 * its handle.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The draw ad entry points; GroMoreViewAdEntryPoints loads and shows.
 */
final class GroMoreDrawEntryPoints {
    private GroMoreDrawEntryPoints() {
    }

    static GroMoreSdk.AdHandle showDrawAd(Activity activity, ViewGroup container) {
        return showDrawAd(activity, container, null, null);
    }

    static GroMoreSdk.AdHandle showDrawAd(
            Activity activity,
            ViewGroup container,
            GroMoreDrawListener listener
    ) {
        return showDrawAd(activity, container, null, listener);
    }

    /**
     * The request must name the slot: there is no configured draw slot.
     */
    static GroMoreSdk.AdHandle showDrawAd(
            Activity activity,
            ViewGroup container,
            GroMoreSdk.DrawRequest request,
            GroMoreDrawListener listener
    ) {
        // A new DrawAd per call, so two shows never share an ad, a view or a listener. With a null
        // request no slot is named, and DrawAd has no configured slot to fall back on.
        return GroMoreViewAdEntryPoints.showViewAd(activity, container, new GroMoreSdk.DrawAd(), request, listener);
    }
}
