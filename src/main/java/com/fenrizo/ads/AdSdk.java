/*
 * Keeps the process-wide ad state in volatile static fields that initialize sets: the config, a
 * provider built from it and the application context. start runs the SDK start and, on success,
 * hands the context to the provider before the host callback runs. manager() sends each load or
 * show to the current provider. Before initialize has run, it answers through the callback with
 * code -9001 and returns an unsupported handle instead of null.
 */
package com.fenrizo.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fenrizo.ads.gromore.GroMoreInitListener;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.internal.AdDebugLogger;
import com.fenrizo.ads.internal.AdProvider;
import com.fenrizo.ads.internal.gromore.GroMoreAdProvider;
import com.fenrizo.ads.internal.gromore.GroMoreAdHandleAdapter;

/**
 * The host's entry point: initialize once consent is given, start, then load and show ads through
 * manager(). Everything is static.
 */
public final class AdSdk {

    private static final String TAG = "AdSdk";
    /**
     * Created eagerly, so manager() returns the same non-null object even before initialize.
     */
    private static final Manager MANAGER = new Manager();

    /**
     * Volatile because initialize writes these fields while SDK callbacks and other threads read
     * them.
     */
    private static volatile AdConfig config;
    private static volatile AdProvider provider;
    private static volatile Context applicationContext;

    public interface StartCallback {
        void onSuccess();

        void onFailure(AdError error);
    }

    private AdSdk() {
    }

    /**
     * A config the SDK rejects (for example a placeholder app id) is logged and not thrown, so the
     * host goes on without ads; start then reports the failure.
     */
    public static void initialize(Application application, AdConfig adConfig) {
        if (application == null) {
            throw new IllegalArgumentException("application == null");
        }
        if (adConfig == null) {
            throw new IllegalArgumentException("config == null");
        }
        // Set first, so that the rejection warning below already follows the host's log flag.
        AdDebugLogger.setEnabled(adConfig.isLogEnabled());
        config = adConfig;
        applicationContext = application.getApplicationContext();
        // The provider is stored before the SDK initialize call, so even a rejected config leaves
        // manager() talking to a provider rather than to the not-initialized path.
        provider = new GroMoreAdProvider(adConfig);
        // Only IllegalArgumentException is caught; any other exception from the SDK still reaches
        // the host.
        try {
            GroMoreSdk.initialize(application, adConfig.getSdkConfig());
        } catch (IllegalArgumentException e) {
            AdDebugLogger.w(TAG, "initialize rejected: " + e.getMessage());
        }
    }

    /**
     * On success the full-screen cache is warmed before the callback runs.
     */
    public static void start(StartCallback callback) {
        GroMoreInitListener listener = new GroMoreInitListener() {
            @Override
            public void onSuccess() {
                // Read once into a local variable, so a concurrent initialize cannot swap the
                // provider between the null check and the call.
                AdProvider current = provider;
                if (current != null) {
                    current.onSdkInitialized(applicationContext);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(new AdError(code, message));
                }
            }
        };
        // An IllegalStateException from the SDK start is turned into an onFailure with code -1, so
        // the host callback still hears about the failure instead of getting an exception.
        try {
            GroMoreSdk.start(listener);
        } catch (IllegalStateException e) {
            listener.onFailure(-1, e.getMessage());
        }
    }

    /**
     * Drops the preloaded full-screen ad; GroMoreSdk calls it when ads are switched off.
     */
    public static void clearPreloadedAds() {
        AdProvider current = provider;
        if (current != null) {
            current.clearPreloadedAds();
        }
    }

    public static AdConfig getConfig() {
        return config;
    }

    /**
     * Usable before initialize: requests then fail through the callback.
     */
    public static Manager manager() {
        return MANAGER;
    }

    public static final class Manager {

        private Manager() {
        }

        /**
         * load and show wrap only the scene, so the request size is always 0 by 0 here.
         */
        public AdHandle load(Activity activity, AdScene scene, AdCallback callback) {
            AdRequest request = new AdRequest(scene);
            AdProvider current = provider;
            return current != null ? current.load(activity, request, callback) : notInitialized(request, callback);
        }

        public AdHandle show(Activity activity, AdScene scene, AdCallback callback) {
            AdRequest request = new AdRequest(scene);
            AdProvider current = provider;
            return current != null ? current.show(activity, request, callback) : notInitialized(request, callback);
        }

        /**
         * Keeps the rule that every request ends through the callback: it reports the error with
         * the request's scene and returns a handle that shows nothing.
         */
        private static AdHandle notInitialized(AdRequest request, AdCallback callback) {
            if (callback != null) {
                callback.onError(new AdError(-9001, "Ad SDK is not initialized.", request.getScene()));
            }
            return GroMoreAdHandleAdapter.unsupported();
        }
    }
}
