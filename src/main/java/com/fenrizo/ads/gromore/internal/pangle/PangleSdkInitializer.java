/*
 * Hands the host's GroMoreSdkConfig to the Pangle SDK in two steps: init builds a TTAdConfig from
 * it, and start asks the SDK to begin and relays the result to a StartCallback. init has to run
 * before start. Nothing is stored here; all state lives in TTAdSdk, which isSdkReady only asks.
 */
package com.fenrizo.ads.gromore.internal.pangle;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenrizo.ads.gromore.GroMoreSdkConfig;

/**
 * Hands the host's settings to the Pangle SDK and starts it. Readiness is the SDK's own.
 */
public final class PangleSdkInitializer {

    public interface StartCallback {
        void onSuccess();

        void onFailure(int code, String message);
    }

    private PangleSdkInitializer() {
    }

    /**
     * Only passes the config on; the SDK is not usable until start succeeds.
     */
    public static void init(Context context, GroMoreSdkConfig config) {
        // App id and app name are trimmed of surrounding whitespace first, and a null value passes
        // through as null instead of failing here.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(trim(config.getAppId()))
                .appName(trim(config.getAppName()))
                .debug(config.isDebug())
                .useMediation(config.isUseMediation())
                .build());
    }

    public static boolean isSdkReady() {
        return TTAdSdk.isSdkReady();
    }

    public static void start(StartCallback callback) {
        // The SDK's callback maps one-to-one onto StartCallback, and a failure's code and message
        // pass through unchanged.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                callback.onSuccess();
            }

            @Override
            public void fail(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    private static String trim(String value) {
        return value == null ? null : value.trim();
    }
}
