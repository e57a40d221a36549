// Stand-in for the Pangle/GroMore ad SDK's TTDrawFeedAd: a feed ad for vertical video lists, rendered
// the same way (see TTFeedAd).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, AdSlot adSlot) {
        super(context, adSlot, 0xFF263238);
    }
}
