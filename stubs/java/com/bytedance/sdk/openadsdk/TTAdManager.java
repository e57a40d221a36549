// Stand-in for the Pangle/GroMore ad SDK's TTAdManager: hands out the loader for a context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
