// Stand-in for the Pangle/GroMore ad SDK's TTAdSdk: init keeps the config, start makes the SDK ready
// (answering on the main looper), and the managers are handed out from here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.IMediationManager;
import com.bytedance.sdk.openadsdk.mediation.StandInMediationManager;

public final class TTAdSdk {
    static final int CODE_NOT_INITIALIZED = 4000;
    static final int CODE_INVALID_APP_ID = 4001;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static final IMediationManager MEDIATION_MANAGER = new StandInMediationManager();
    private static volatile TTAdConfig config;
    private static volatile boolean ready;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /**
     * Fails without init or with an unconfigured app id; otherwise the SDK is ready from here on.
     */
    public static void start(Callback callback) {
        StandInAds.main().post(() -> {
            TTAdConfig current = config;
            if (current == null) {
                callback.fail(CODE_NOT_INITIALIZED, "sdk is not initialized, call init first");
            } else if (!StandInAds.isConfigured(current.getAppId())) {
                callback.fail(CODE_INVALID_APP_ID, "app id is invalid: " + current.getAppId());
            } else {
                ready = true;
                callback.success();
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static IMediationManager getMediationManager() {
        return MEDIATION_MANAGER;
    }
}
