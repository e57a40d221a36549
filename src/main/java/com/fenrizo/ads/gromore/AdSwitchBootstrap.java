/*
 * Fetches the remote on/off switch with one shared OkHttp client and applies it on the main
 * thread. sync validates the URL, sends the GET asynchronously and hands the parsed answer, or
 * null, to deliver. deliver ANDs the remote value with the host config before setting it, and then
 * always runs the completion callback. The start path and the foreground monitor both call sync;
 * only the start path passes a callback.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the remote ads on/off switch with a GET of the config's ad-switch URL. The answer is
 * {"code":200,"data":{"adsEnabled":true|false}}; the remote switch can only turn off ads that the
 * host config enables. Without a URL, on an error, on a timeout or on any other answer, the
 * switch stays as it is.
 */
final class AdSwitchBootstrap {
    private static final String TAG = "GroMoreAdSwitch";
    /**
     * Shared by every sync call. Connect 5 s, read 8 s, and the whole call is capped at 10 s, so a
     * stalled server fails over to the unchanged-switch path within about 10 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .callTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Bound to the main looper, so deliver runs setAdsEnabled and the callback on the main thread,
     * whichever OkHttp thread answered.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The callback always runs exactly once, on the main thread after the switch was applied, or
     * at once when no URL is configured: SDK start waits for it.
     */
    void startDefaultAdSwitchSync(Context context, GroMoreSdkConfig config, Runnable onReady) {
        sync(config, onReady);
    }

    /**
     * onDone may be null, as it is in the foreground re-sync. When no URL is configured, onDone
     * runs on the calling thread, not through the main handler.
     */
    void sync(GroMoreSdkConfig config, Runnable onDone) {
        // A null config or a blank URL both become null and fail the check below.
        String url = config == null ? null : ReportPayloadSanitizer.trimToNull(config.getAdSwitchRequestUrl());
        if (!ReportPayloadSanitizer.isValidHttpUrl(url)) {
            GroMoreLogger.d(TAG, config, "Ad switch sync skipped: no ad switch URL.");
            if (onDone != null) {
                onDone.run();
            }
            return;
        }
        GroMoreLogger.i(TAG, config, "Ad switch request. endpoint=" + GroMoreLogger.safeEndpoint(url));
        // enqueue returns at once; exactly one of onFailure or onResponse later runs on an OkHttp
        // background thread.
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GroMoreLogger.w(TAG, config, "Ad switch request failed.", e);
                deliver(config, null, onDone);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Boolean enabled = null;
                // try-with-resources closes the body on every path. A non-2xx status or a missing
                // body leaves enabled null.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        enabled = parseAdsEnabled(body.string());
                    }
                } catch (Exception e) {
                    GroMoreLogger.w(TAG, config, "Ad switch answer unreadable.", e);
                }
                // deliver runs for every answer, so onDone still fires even when the result is
                // null.
                deliver(config, enabled, onDone);
            }
        });
    }

    private void deliver(GroMoreSdkConfig config, Boolean remoteEnabled, Runnable onDone) {
        mainHandler.post(() -> {
            try {
                if (remoteEnabled != null) {
                    GroMoreLogger.d(TAG, config, "Ad switch answered. adsEnabled=" + remoteEnabled);
                    // Remote true with the host set to false gives false; remote false always
                    // gives false. The remote switch can therefore never turn ads on by itself.
                    GroMoreSdk.setAdsEnabled(remoteEnabled && config.isAdsEnabled());
                }
            } finally {
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    /**
     * Null unless the answer has code 200 and a boolean data.adsEnabled.
     */
    static Boolean parseAdsEnabled(String json) {
        // Throws on malformed JSON; sync's catch handles it.
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject object = root.getAsJsonObject();
        JsonElement code = object.get("code");
        JsonElement data = object.get("data");
        // getAsInt also accepts the string "200"; a non-numeric string throws instead of returning
        // null.
        if (code == null || !code.isJsonPrimitive() || code.getAsInt() != 200
                || data == null || !data.isJsonObject()) {
            return null;
        }
        JsonElement enabled = data.getAsJsonObject().get("adsEnabled");
        // Only a JSON boolean counts; for example {"code":200,"data":{"adsEnabled":"false"}}
        // returns null because the value is a string.
        if (enabled == null || !enabled.isJsonPrimitive() || !enabled.getAsJsonPrimitive().isBoolean()) {
            return null;
        }
        return enabled.getAsBoolean();
    }
}
