/*
 * Null-safe reads of an AdRequest for the GroMore provider code: type checks, the code id, and
 * conversion into the provider's banner, feed and draw request objects. Every helper goes through
 * typeOf, codeId, widthDp or heightDp, the only places that dereference the request.
 */
package com.fenrizo.ads.internal.gromore;

import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.AdType;
import com.fenrizo.ads.gromore.GroMoreSdk;

/**
 * Reads an AdRequest for the provider. Every method accepts null: no type matches and the code id
 * is null.
 */
final class GroMoreAdRequests {

    private GroMoreAdRequests() {
    }

    static boolean isSplash(AdRequest request) {
        return typeOf(request) == AdType.SPLASH;
    }

    static boolean isRewarded(AdRequest request) {
        return typeOf(request) == AdType.REWARDED;
    }

    static boolean isFullScreen(AdRequest request) {
        return typeOf(request) == AdType.FULL_SCREEN;
    }

    static boolean isBanner(AdRequest request) {
        return typeOf(request) == AdType.BANNER;
    }

    static boolean isFeed(AdRequest request) {
        return typeOf(request) == AdType.FEED;
    }

    static boolean isDraw(AdRequest request) {
        return typeOf(request) == AdType.DRAW;
    }

    static String codeId(AdRequest request) {
        return request != null ? request.getCodeId() : null;
    }

    /**
     * Sizes are read in dp. A null request gives a code id of null with width and height 0, so
     * this builds BannerRequest(null, 0, 0) rather than throwing.
     */
    static GroMoreSdk.BannerRequest bannerRequest(AdRequest request) {
        return new GroMoreSdk.BannerRequest(codeId(request), widthDp(request), heightDp(request));
    }

    static GroMoreSdk.FeedRequest feedRequest(AdRequest request) {
        return new GroMoreSdk.FeedRequest(codeId(request), widthDp(request), heightDp(request));
    }

    static GroMoreSdk.DrawRequest drawRequest(AdRequest request) {
        return new GroMoreSdk.DrawRequest(codeId(request), widthDp(request), heightDp(request));
    }

    /**
     * A request whose own type is null matches none of the is... checks, the same as a null
     * request.
     */
    private static AdType typeOf(AdRequest request) {
        return request != null ? request.getType() : null;
    }

    /**
     * A missing request gives 0 here instead of an exception; what a 0 size means is left to the
     * GroMoreSdk request classes.
     */
    private static int widthDp(AdRequest request) {
        return request != null ? request.getWidthDp() : 0;
    }

    private static int heightDp(AdRequest request) {
        return request != null ? request.getHeightDp() : 0;
    }
}
