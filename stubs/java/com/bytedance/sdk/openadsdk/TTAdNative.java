// Stand-in for the Pangle/GroMore ad SDK's TTAdNative: serves splash, full screen, rewarded, banner,
// feed and draw loads with placeholder ads, answering on the main looper in the SDK's order.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class TTAdNative {

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Load success, then render success; the placeholder is ready at once, so the timeout never
     * runs out.
     */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeoutMillis) {
        // No network request is made: the only failures are an SDK that was not started and an
        // unconfigured code id (see StandInAds.checkRequest), whereas the real SDK can also fail
        // on network errors or when no ad fills.
        StandInAds.main().post(() -> {
            CSJAdError error = StandInAds.checkRequest(adSlot);
            if (error != null) {
                listener.onSplashLoadFail(error);
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, adSlot.getCodeId());
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    /**
     * Load, then cached; the ad is shown only when the caller asks.
     */
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        StandInAds.main().post(() -> {
            CSJAdError error = StandInAds.checkRequest(adSlot);
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(adSlot.getCodeId());
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    /**
     * Load, then cached, as for full screen.
     */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        StandInAds.main().post(() -> {
            CSJAdError error = StandInAds.checkRequest(adSlot);
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(adSlot.getCodeId());
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    /**
     * One ad per request; the caller renders it.
     */
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        StandInAds.main().post(() -> {
            CSJAdError error = StandInAds.checkRequest(adSlot);
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
                return;
            }
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, adSlot)));
        });
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        StandInAds.main().post(() -> {
            CSJAdError error = StandInAds.checkRequest(adSlot);
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
                return;
            }
            // Always a single ad, unlike the real SDK, which can return up to the slot's ad count
            // for feed loads.
            listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, adSlot)));
        });
    }

    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        StandInAds.main().post(() -> {
            CSJAdError error = StandInAds.checkRequest(adSlot);
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
                return;
            }
            listener.onDrawFeedAdLoad(Collections.singletonList(new TTDrawFeedAd(context, adSlot)));
        });
    }
}
