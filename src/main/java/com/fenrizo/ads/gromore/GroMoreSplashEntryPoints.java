/*
 * Starts a splash ad only after the SDK reports ready, either as a preload whose SplashHandle
 * wraps the SplashAd or as a load-and-show into a container whose ManagedAdHandle destroys the
 * SplashAd. Both paths share runWhenReady, which defers the load, and forward, which wraps the
 * caller's listener so each callback checks the handle first. The handle is returned at once,
 * before any load starts. Destroying it before readiness means the load never runs, and destroying
 * it later silences further callbacks. Readiness errors, ad errors and closes each notify the
 * caller once and then destroy the handle.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Splash ads once the SDK is ready: preloaded for a later show, or loaded and shown into a
 * container. Callbacks are forwarded until the handle is destroyed; close and error destroy it.
 */
final class GroMoreSplashEntryPoints {
    private GroMoreSplashEntryPoints() {
    }

    /**
     * The shorter overloads pass a null slot id, which reaches splashAd.load unchanged, and a null
     * listener, which is replaced by a no-op one.
     */
    static GroMoreSdk.SplashHandle preloadSplashAd(Activity activity) {
        return preloadSplashAd(activity, null, null);
    }

    static GroMoreSdk.SplashHandle preloadSplashAd(Activity activity, GroMoreSplashListener listener) {
        return preloadSplashAd(activity, null, listener);
    }

    static GroMoreSdk.SplashHandle preloadSplashAd(
            Activity activity,
            String slotId,
            GroMoreSplashListener listener
    ) {
        // Checked up front so a bad argument throws synchronously instead of surfacing in a later
        // callback.
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        final GroMoreSdk.SplashAd splashAd = new GroMoreSdk.SplashAd();
        final GroMoreSdk.SplashHandle handle = new GroMoreSdk.SplashHandle(splashAd);
        final GroMoreSplashListener target = listener == null ? new GroMoreSplashListener() : listener;
        // The same handle's isDestroyed and destroy go to both runWhenReady and forward, so one
        // destroy stops the pending load and all later callbacks.
        runWhenReady(slotId, target, handle::isDestroyed, handle::destroy,
                () -> splashAd.load(activity, slotId, forward(target, handle::isDestroyed, handle::destroy)));
        return handle;
    }

    static GroMoreSdk.AdHandle showSplashAd(Activity activity, ViewGroup container) {
        return showSplashAd(activity, container, null, null);
    }

    static GroMoreSdk.AdHandle showSplashAd(
            Activity activity,
            ViewGroup container,
            GroMoreSplashListener listener
    ) {
        return showSplashAd(activity, container, null, listener);
    }

    static GroMoreSdk.AdHandle showSplashAd(
            Activity activity,
            ViewGroup container,
            String slotId,
            GroMoreSplashListener listener
    ) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        final GroMoreSdk.SplashAd splashAd = new GroMoreSdk.SplashAd();
        // The show path uses ManagedAdHandle, whose destroy calls splashAd.destroy on every call,
        // even on a handle that is already destroyed.
        final ManagedAdHandle handle = new ManagedAdHandle(splashAd::destroy);
        final GroMoreSplashListener target = listener == null ? new GroMoreSplashListener() : listener;
        runWhenReady(slotId, target, handle::isDestroyed, handle::destroy,
                () -> splashAd.loadAndShow(activity, container, slotId,
                        forward(target, handle::isDestroyed, handle::destroy)));
        return handle;
    }

    /**
     * Lets runWhenReady and forward test either handle type through a method reference.
     */
    private interface Check {
        boolean isDestroyed();
    }

    /**
     * A readiness failure sends onError and an ERROR status event, then destroys the handle.
     */
    private static void runWhenReady(
            String slotId,
            GroMoreSplashListener target,
            Check destroyed,
            DestroyAction destroy,
            Runnable load
    ) {
        GroMoreSdk.runWhenSdkReady(new GroMoreReadyAction() {
            @Override
            public void onReady() {
                // The handle may have been destroyed while waiting for the SDK; in that case
                // nothing is loaded.
                if (!destroyed.isDestroyed()) {
                    load.run();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Once the handle is destroyed, the caller hears nothing, not even the readiness
                // error.
                if (destroyed.isDestroyed()) {
                    return;
                }
                target.onError(code, message);
                // The ERROR event carries the slot id as given, which is null when an overload
                // without a slot id was used.
                target.onStatusChanged(GroMoreSdk.newEvent(GroMoreAdType.SPLASH, GroMoreAdStatus.ERROR, slotId)
                        .setCode(code)
                        .setMessage(message)
                        .build());
                // Runs after both callbacks have been delivered; a later readiness error then
                // returns early.
                destroy.destroy();
            }
        });
    }

    /**
     * Close and error are terminal. Each passes through once and then destroys the handle, so a
     * second close or error is ignored. The other events are dropped once the handle is destroyed.
     * Unlike runWhenReady, this wrapper adds no ERROR status event on an ad error.
     */
    private static GroMoreSplashListener forward(GroMoreSplashListener target, Check destroyed, DestroyAction destroy) {
        return new GroMoreSplashListener() {
            @Override
            public void onLoaded() {
                if (!destroyed.isDestroyed()) {
                    target.onLoaded();
                }
            }

            @Override
            public void onRendered() {
                if (!destroyed.isDestroyed()) {
                    target.onRendered();
                }
            }

            @Override
            public void onShown() {
                if (!destroyed.isDestroyed()) {
                    target.onShown();
                }
            }

            @Override
            public void onClicked() {
                if (!destroyed.isDestroyed()) {
                    target.onClicked();
                }
            }

            @Override
            public void onClosed(int closeType) {
                if (destroyed.isDestroyed()) {
                    return;
                }
                target.onClosed(closeType);
                destroy.destroy();
            }

            @Override
            public void onError(int code, String message) {
                if (destroyed.isDestroyed()) {
                    return;
                }
                target.onError(code, message);
                destroy.destroy();
            }

            @Override
            public void onStatusChanged(GroMoreAdEvent event) {
                if (!destroyed.isDestroyed()) {
                    target.onStatusChanged(event);
                }
            }
        };
    }
}
