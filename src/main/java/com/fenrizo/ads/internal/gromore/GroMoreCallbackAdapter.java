/*
 * Builds provider listeners that forward to one AdCallback per request. Rewarded and full-screen
 * listeners share FullScreenEvents, and banner, feed and draw listeners share ContainerEvents;
 * both extend Events, which holds the request, target and lifecycle and owns error reporting.
 * Without a lifecycle the listeners only translate events. With one, the ready event (onCached for
 * video, onLoaded for view ads) triggers showOnce.
 */
package com.fenrizo.ads.internal.gromore;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.CSJSplashCloseType;
import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.AdScene;
import com.fenrizo.ads.AdType;
import com.fenrizo.ads.gromore.GroMoreFullScreenListener;
import com.fenrizo.ads.gromore.GroMoreRewardListener;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSplashListener;
import com.fenrizo.ads.gromore.GroMoreViewAdListener;

/**
 * Turns GroMore listener events into AdCallback events. With an auto-show lifecycle, the ad is
 * shown once it is ready, a failed show is reported through onError (once, unless an error was
 * already reported), and full-screen and rewarded shows and closes are reported to the SDK's
 * event sink.
 */
final class GroMoreCallbackAdapter {

    /**
     * Code given by unsupportedTypeError. SHOW_FAILED_CODE is used by Events.showWhenReady when
     * showOnce returns false.
     */
    private static final int UNSUPPORTED_TYPE_CODE = -9001;
    private static final int SHOW_FAILED_CODE = -1;

    /**
     * Empty callback put in place of a null one. onLoaded, onRendered and onClicked are also
     * called on it, so those methods must already have bodies in AdCallback itself.
     */
    private static final AdCallback NO_OP = new AdCallback() {
        @Override
        public void onShown() {
        }

        @Override
        public void onClosed() {
        }

        @Override
        public void onSkipped() {
        }

        @Override
        public void onError(AdError error) {
        }
    };

    private GroMoreCallbackAdapter() {
    }

    /**
     * Drops the error when there is no callback instead of throwing.
     */
    static void notifyError(AdCallback callback, AdError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * Carries the request's scene onto the error, or a null scene when the request is null.
     */
    static AdError unsupportedTypeError(AdRequest request) {
        return toAdError(UNSUPPORTED_TYPE_CODE, "No ad type matches this request.", scene(request));
    }

    static AdError toAdError(int code, String message, AdScene scene) {
        return new AdError(code, message, scene);
    }

    /**
     * A splash fills the screen, so onRendered reports the screen size in pixels.
     */
    static GroMoreSplashListener toSplashListener(AdRequest request, AdCallback callback) {
        // A null callback becomes NO_OP here, so every event below is forwarded without checks.
        AdCallback target = callback != null ? callback : NO_OP;
        return new GroMoreSplashListener() {
            @Override
            public void onLoaded() {
                target.onLoaded();
            }

            @Override
            public void onRendered() {
                // System resources need no activity or context, and their metrics give the size of
                // the default display in pixels.
                DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                target.onRendered(metrics.widthPixels, metrics.heightPixels);
            }

            @Override
            public void onShown() {
                target.onShown();
            }

            @Override
            public void onClicked() {
                target.onClicked();
            }

            @Override
            public void onClosed(int closeType) {
                // Only the skip button counts as skipped; a finished countdown or a jump closes.
                if (closeType == CSJSplashCloseType.CLICK_SKIP) {
                    target.onSkipped();
                } else {
                    target.onClosed();
                }
            }

            @Override
            public void onError(int code, String message) {
                // The splash listener keeps no error state, so every provider error reaches
                // onError.
                target.onError(toAdError(code, message, scene(request)));
            }
        };
    }

    static GroMoreRewardListener toRewardListener(AdRequest request, AdCallback callback) {
        // The two-argument overloads pass no lifecycle, which turns off both auto-show and event
        // sink reporting.
        return toRewardListener(request, callback, null);
    }

    static GroMoreRewardListener toRewardListener(
            AdRequest request,
            AdCallback callback,
            GroMoreAutoShowLifecycle lifecycle
    ) {
        // Rewarded and full-screen requests get the same adapter; only type, used in the shown
        // report to the sink, differs.
        return toVideoListener(request, callback, lifecycle, AdType.REWARDED);
    }

    static GroMoreFullScreenListener toFullScreenListener(AdRequest request, AdCallback callback) {
        return toFullScreenListener(request, callback, null);
    }

    /**
     * onSkippedVideo ends in AdCallback.onSkipped.
     */
    static GroMoreFullScreenListener toFullScreenListener(
            AdRequest request,
            AdCallback callback,
            GroMoreAutoShowLifecycle lifecycle
    ) {
        // Returning a GroMoreRewardListener as a GroMoreFullScreenListener compiles only because
        // the first type is a subtype of the second.
        return toVideoListener(request, callback, lifecycle, AdType.FULL_SCREEN);
    }

    /**
     * Rewarded and full-screen videos report the same events; a rewarded listener serves both.
     */
    private static GroMoreRewardListener toVideoListener(
            AdRequest request,
            AdCallback callback,
            GroMoreAutoShowLifecycle lifecycle,
            AdType type
    ) {
        // One FullScreenEvents per listener, so its callbacks share the error flag and lifecycle,
        // but no state is shared across requests.
        FullScreenEvents events = new FullScreenEvents(request, callback, lifecycle, type);
        return new GroMoreRewardListener() {
            @Override
            public void onLoaded() {
                events.target.onLoaded();
            }

            @Override
            public void onCached() {
                // Auto-show waits for onCached, not onLoaded, which only forwards to the target.
                events.ready();
            }

            @Override
            public void onShown() {
                events.shown();
            }

            @Override
            public void onClicked() {
                events.target.onClicked();
            }

            @Override
            public void onClosed() {
                // A normal close and a skipped video both go through closed, so the event sink
                // sees exactly one close either way.
                events.closed(false);
            }

            @Override
            public void onSkippedVideo() {
                events.closed(true);
            }

            @Override
            public void onError(int code, String message) {
                // Sets errorReported, so a later failed auto-show does not add a second error.
                events.error(code, message);
            }
        };
    }

    static GroMoreViewAdListener toBannerListener(AdRequest request, AdCallback callback) {
        return toViewAdListener(request, callback, null);
    }

    /**
     * The banner, feed and draw entry points differ only in name; all three build the same
     * listener backed by ContainerEvents.
     */
    static GroMoreViewAdListener toBannerListener(
            AdRequest request,
            AdCallback callback,
            GroMoreAutoShowLifecycle lifecycle
    ) {
        return toViewAdListener(request, callback, lifecycle);
    }

    static GroMoreViewAdListener toFeedListener(AdRequest request, AdCallback callback) {
        return toViewAdListener(request, callback, null);
    }

    static GroMoreViewAdListener toFeedListener(
            AdRequest request,
            AdCallback callback,
            GroMoreAutoShowLifecycle lifecycle
    ) {
        return toViewAdListener(request, callback, lifecycle);
    }

    static GroMoreViewAdListener toDrawListener(AdRequest request, AdCallback callback) {
        return toViewAdListener(request, callback, null);
    }

    static GroMoreViewAdListener toDrawListener(
            AdRequest request,
            AdCallback callback,
            GroMoreAutoShowLifecycle lifecycle
    ) {
        return toViewAdListener(request, callback, lifecycle);
    }

    /**
     * Banner, feed and draw listeners convert alike.
     */
    private static GroMoreViewAdListener toViewAdListener(
            AdRequest request,
            AdCallback callback,
            GroMoreAutoShowLifecycle lifecycle
    ) {
        // View-ad events never reach the event sink; only FullScreenEvents reports shows and
        // closes there.
        ContainerEvents events = new ContainerEvents(request, callback, lifecycle);
        return new GroMoreViewAdListener() {
            @Override
            public void onLoaded() {
                events.loaded();
            }

            @Override
            public void onRendered() {
                events.rendered();
            }

            @Override
            public void onShown() {
                // Shown, clicked and closed go straight to the target with no extra state or
                // reporting.
                events.target.onShown();
            }

            @Override
            public void onClicked() {
                events.target.onClicked();
            }

            @Override
            public void onClosed() {
                events.target.onClosed();
            }

            @Override
            public void onError(int code, String message) {
                events.error(code, message);
            }
        };
    }

    /**
     * Shared by every error path, so each AdError keeps the scene of the request it belongs to.
     */
    private static AdScene scene(AdRequest request) {
        return request != null ? request.getScene() : null;
    }

    /**
     * What the adapted listeners of one request share: the target callback and whether an error
     * has already reached it.
     */
    private static class Events {
        final AdRequest request;
        final AdCallback target;
        final GroMoreAutoShowLifecycle lifecycle;
        /**
         * Written by error and read by showWhenReady, possibly from different provider callbacks;
         * volatile makes the write visible to any thread.
         */
        private volatile boolean errorReported;

        Events(AdRequest request, AdCallback callback, GroMoreAutoShowLifecycle lifecycle) {
            this.request = request;
            this.target = callback != null ? callback : NO_OP;
            this.lifecycle = lifecycle;
        }

        final void showWhenReady() {
            // Example: the provider reports onError, then onCached; showOnce tries the show, it
            // fails and returns false, but errorReported is already true, so no second error is
            // sent. With no earlier error, the target gets onError with code -1 and "Ad show
            // failed.". A null lifecycle makes this a no-op.
            if (lifecycle != null && !lifecycle.showOnce() && !errorReported) {
                error(SHOW_FAILED_CODE, "Ad show failed.");
            }
        }

        /**
         * Every provider error is forwarded, even after an earlier one; only the show-failure
         * error built in showWhenReady is held back once an error has gone out.
         */
        final void error(int code, String message) {
            errorReported = true;
            target.onError(toAdError(code, message, scene(request)));
        }
    }

    private static final class FullScreenEvents extends Events {
        /**
         * Only sent to the sink with the shown report, where it tells rewarded and full-screen
         * shows apart.
         */
        private final AdType type;

        FullScreenEvents(AdRequest request, AdCallback callback, GroMoreAutoShowLifecycle lifecycle, AdType type) {
            super(request, callback, lifecycle);
            this.type = type;
        }

        void ready() {
            showWhenReady();
        }

        /**
         * Reports to the sink with counted set to true, the request's code id as slot id and the
         * lifecycle's activity, so only auto-shown ads are counted towards the feedback prompt.
         */
        void shown() {
            target.onShown();
            if (lifecycle != null) {
                GroMoreSdk.reportAdShownEvent(lifecycle.activity(), type, GroMoreAdRequests.codeId(request), true);
            }
        }

        void closed(boolean skipped) {
            if (skipped) {
                target.onSkipped();
            } else {
                target.onClosed();
            }
            if (lifecycle != null) {
                // Pairs with the shown report, against the same activity taken from the lifecycle.
                GroMoreSdk.reportAdClosedEvent(lifecycle.activity());
            }
        }
    }

    /**
     * Banner, feed and draw ads are shown into their container as soon as they are loaded.
     * onRendered carries no size here.
     */
    private static final class ContainerEvents extends Events {

        ContainerEvents(AdRequest request, AdCallback callback, GroMoreAutoShowLifecycle lifecycle) {
            super(request, callback, lifecycle);
        }

        /**
         * onLoaded reaches the host before the show is tried, so a show error always arrives after
         * onLoaded.
         */
        void loaded() {
            target.onLoaded();
            showWhenReady();
        }

        void rendered() {
            // Both sizes are 0f, unlike the splash listener, which reports the screen size in
            // pixels.
            target.onRendered(0f, 0f);
        }
    }
}
