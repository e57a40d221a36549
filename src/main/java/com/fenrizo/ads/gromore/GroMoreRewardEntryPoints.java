/*
 * Opens rewarded ads. The overloads default the slot and the listener to null. The last overload
 * passes a new RewardedAd to GroMoreFullScreenEntryPoints.show, tagged REWARDED for the host's
 * AdType and REWARD for status events.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;

import com.fenrizo.ads.AdType;

/**
 * Loads a rewarded ad and shows it as soon as it is cached, through GroMoreFullScreenEntryPoints'
 * load and show of full-screen ads. Callbacks are forwarded until the returned handle is destroyed.
 */
final class GroMoreRewardEntryPoints {
    private GroMoreRewardEntryPoints() {
    }

    static GroMoreSdk.AdHandle showRewardedAd(Activity activity) {
        return showRewardedAd(activity, null, null);
    }

    static GroMoreSdk.AdHandle showRewardedAd(Activity activity, GroMoreRewardListener listener) {
        return showRewardedAd(activity, null, listener);
    }

    static GroMoreSdk.AdHandle showRewardedAd(
            Activity activity,
            String slotId,
            GroMoreRewardListener listener
    ) {
        // A null slot lets RewardedAd fall back to the configured reward slot. A new RewardedAd
        // per call keeps each load's generation counter and listener separate.
        return GroMoreFullScreenEntryPoints.show(activity, slotId, listener, new GroMoreSdk.RewardedAd(),
                AdType.REWARDED, GroMoreAdType.REWARD);
    }
}
