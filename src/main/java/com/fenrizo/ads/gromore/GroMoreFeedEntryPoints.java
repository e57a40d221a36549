/*
 * Opens feed ads. Each overload fills a missing request or listener with null and ends in the
 * four-argument form, which hands a new FeedAd to GroMoreViewAdEntryPoints.showViewAd and returns
 * its handle.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The feed ad entry points; GroMoreViewAdEntryPoints loads and shows.
 */
final class GroMoreFeedEntryPoints {
    private GroMoreFeedEntryPoints() {
    }

    static GroMoreSdk.AdHandle showFeedAd(Activity activity, ViewGroup container) {
        return showFeedAd(activity, container, null, null);
    }

    static GroMoreSdk.AdHandle showFeedAd(
            Activity activity,
            ViewGroup container,
            GroMoreFeedListener listener
    ) {
        return showFeedAd(activity, container, null, listener);
    }

    /**
     * The request must name the slot: there is no configured feed slot.
     */
    static GroMoreSdk.AdHandle showFeedAd(
            Activity activity,
            ViewGroup container,
            GroMoreSdk.FeedRequest request,
            GroMoreFeedListener listener
    ) {
        // A new FeedAd per call, so two shows never share an ad, a view or a listener. With a null
        // request no slot is named, and FeedAd has no configured slot to fall back on.
        return GroMoreViewAdEntryPoints.showViewAd(activity, container, new GroMoreSdk.FeedAd(), request, listener);
    }
}
