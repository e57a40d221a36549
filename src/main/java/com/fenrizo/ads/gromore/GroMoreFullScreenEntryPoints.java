/*
 * Loads a full-screen-style ad once the SDK reports ready and shows it as soon as it is cached,
 * forwarding each ad event to the caller's listener. The public show calls all end in show, which
 * returns a ManagedAdHandle at once; destroying that handle releases the ad, and every later
 * callback checks the handle first, so events that arrive after teardown are dropped. The handle
 * is torn down when the ad closes, is skipped, errors, fails to show, or the SDK cannot start.
 * Shown and closed events are also reported to GroMoreSdk. Preloading is separate: it hands the
 * activity and the current SDK config to the Pangle preloader and only logs a failure.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;

import com.fenrizo.ads.AdType;
import com.fenrizo.ads.gromore.internal.pangle.PangleFullScreenPreloader;

final class GroMoreFullScreenEntryPoints {
    private GroMoreFullScreenEntryPoints() {
    }

    /**
     * Passes a null slot id and a null listener; show replaces the null listener with a default
     * instance.
     */
    static GroMoreSdk.AdHandle showFullScreenAd(Activity activity) {
        return showFullScreenAd(activity, null, null);
    }

    static GroMoreSdk.AdHandle showFullScreenAd(
            Activity activity,
            GroMoreFullScreenListener listener
    ) {
        return showFullScreenAd(activity, null, listener);
    }

    /**
     * The activity is checked here rather than in the deferred callback, so a null activity fails
     * at the call site and not later, when the SDK becomes ready.
     */
    static void preloadFullScreenAds(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        GroMoreSdk.runWhenSdkReady(new GroMoreReadyAction() {
            @Override
            public void onReady() {
                // The config is read when the SDK becomes ready, not when preload was called.
                PangleFullScreenPreloader.preload(activity, GroMoreSdk.getConfig());
            }

            @Override
            public void onError(int code, String message) {
                // A preload failure reaches no listener; it is only logged.
                GroMoreLogger.d("PanglePreload", "Full screen preload skipped: " + message);
            }
        });
    }

    static GroMoreSdk.AdHandle showFullScreenAd(
            Activity activity,
            String slotId,
            GroMoreFullScreenListener listener
    ) {
        // Plain full-screen ads use FULL_SCREEN both for the shown report and for the SDK-error
        // status event.
        return show(activity, slotId, listener, new GroMoreSdk.FullScreenAd(), AdType.FULL_SCREEN,
                GroMoreAdType.FULL_SCREEN);
    }

    /** Loads the given full-screen kind of ad (full-screen or rewarded) and shows it once cached. */
    static GroMoreSdk.AdHandle show(
            Activity activity,
            String slotId,
            GroMoreFullScreenListener listener,
            GroMoreSdk.FullScreenKindAd fullScreenAd,
            AdType adType,
            GroMoreAdType eventType
    ) {
        // Checked before the handle exists, so a null activity leaves nothing to clean up.
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        // Replacing a null listener with a default instance lets every forwarding line below call
        // it without a null check.
        final GroMoreFullScreenListener targetListener =
                listener == null ? new GroMoreFullScreenListener() : listener;
        // The handle owns the ad object: destroying it runs fullScreenAd.destroy(), whether the
        // caller triggers it or one of the terminal callbacks below does.
        final ManagedAdHandle handle = new ManagedAdHandle(
                new DestroyAction() {
                    @Override
                    public void destroy() {
                        fullScreenAd.destroy();
                    }
                }
        );
        // This callback may run well after show returns, so each step re-checks the handle in case
        // the caller destroyed it while waiting.
        GroMoreSdk.runWhenSdkReady(new GroMoreReadyAction() {
            @Override
            public void onReady() {
                // If the caller destroyed the handle before the SDK was ready, no load is started.
                if (handle.isDestroyed()) {
                    return;
                }
                // Wraps the caller's listener so that each event is forwarded only while the
                // handle is still live.
                fullScreenAd.load(activity, slotId, new GroMoreFullScreenListener() {
                    @Override
                    public void onLoaded() {
                        if (handle.isDestroyed()) {
                            return;
                        }
                        targetListener.onLoaded();
                    }

                    @Override
                    public void onCached() {
                        // Unlike the other callbacks, a cache that finishes after destruction
                        // calls handle.destroy() again rather than only returning.
                        if (handle.isDestroyed()) {
                            handle.destroy();
                            return;
                        }
                        targetListener.onCached();
                        // A failed show has already reported onError through this listener, which
                        // passed it on; the handle is torn down.
                        if (!fullScreenAd.show(activity)) {
                            handle.destroy();
                        }
                    }

                    @Override
                    public void onShown() {
                        if (handle.isDestroyed()) {
                            return;
                        }
                        targetListener.onShown();
                        // The shown event is reported with adType, which can differ from the
                        // eventType used for the SDK-error status event.
                        GroMoreSdk.reportAdShownEvent(
                                activity,
                                adType,
                                slotId,
                                true
                        );
                    }

                    @Override
                    public void onClicked() {
                        if (handle.isDestroyed()) {
                            return;
                        }
                        targetListener.onClicked();
                    }

                    @Override
                    public void onClosed() {
                        if (handle.isDestroyed()) {
                            return;
                        }
                        // Order matters: the caller hears onClosed first, then the close is
                        // reported, and only then is the ad destroyed; from then on every wrapped
                        // callback returns early.
                        targetListener.onClosed();
                        GroMoreSdk.reportAdClosedEvent(activity);
                        handle.destroy();
                    }

                    @Override
                    public void onVideoComplete() {
                        if (handle.isDestroyed()) {
                            return;
                        }
                        targetListener.onVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (handle.isDestroyed()) {
                            return;
                        }
                        // A skip is handled like a close: it is reported as a closed event and the
                        // ad is destroyed.
                        targetListener.onSkippedVideo();
                        GroMoreSdk.reportAdClosedEvent(activity);
                        handle.destroy();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (handle.isDestroyed()) {
                            return;
                        }
                        // Load and show errors are forwarded and torn down, but with no extra
                        // ERROR status event, unlike the SDK-not-ready path below.
                        targetListener.onError(code, message);
                        handle.destroy();
                    }

                    @Override
                    public void onStatusChanged(GroMoreAdEvent event) {
                        if (handle.isDestroyed()) {
                            return;
                        }
                        targetListener.onStatusChanged(event);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // When the SDK cannot start, the caller gets onError plus an ERROR status event
                // built from eventType, the slot id, the code and the message, and then the handle
                // is destroyed.
                if (handle.isDestroyed()) {
                    return;
                }
                targetListener.onError(code, message);
                GroMoreSdk.dispatchFullScreenStatus(
                        targetListener,
                        GroMoreSdk.newEvent(eventType, GroMoreAdStatus.ERROR, slotId)
                                .setCode(code)
                                .setMessage(message)
                                .build()
                );
                handle.destroy();
            }
        });
        // Returned before any loading happens, so the caller can destroy it at once to cancel the
        // whole sequence.
        return handle;
    }
}
