// Part of the stand-in for the Pangle/GroMore ad SDK: a placeholder video ad laid over the activity's
// content (full screen and rewarded); skip or back closes it early, otherwise a 5 s countdown completes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

abstract class OverlayAd {
    static final long COUNTDOWN_MILLIS = 5_000L;

    private final Handler handler = StandInAds.main();
    private final StandInAds.Manager manager;
    private final int color;
    private final Runnable countdown = () -> finish(true);
    private VideoListener listener;
    private View adView;
    private OnBackPressedCallback backCallback;
    private boolean shown;
    private boolean closed;

    OverlayAd(String codeId, int color) {
        this.manager = new StandInAds.Manager(codeId, this::teardown);
        this.color = color;
    }

    StandInAds.Manager manager() {
        return manager;
    }

    /**
     * The events both video ads report; their public listener interfaces add nothing.
     */
    interface VideoListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    final void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the ad once; a second call, or a call after destroy, does nothing.
     */
    final void showOver(Activity activity) {
        if (shown || closed) {
            return;
        }
        shown = true;
        adView = StandInAds.adView(activity, color,
                v -> handler.post(this::click),
                v -> handler.post(() -> finish(false)));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    finish(false);
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        manager.markShown();
        handler.post(() -> {
            if (!closed && listener != null) {
                listener.onAdShow();
            }
        });
        handler.postDelayed(countdown, COUNTDOWN_MILLIS);
    }

    private void click() {
        if (!closed && listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    private void finish(boolean completed) {
        if (!shown || closed) {
            return;
        }
        teardown();
        if (listener == null) {
            return;
        }
        // Completed by the countdown, or skipped by the user; the close follows either way.
        if (completed) {
            listener.onVideoComplete();
        } else {
            listener.onSkippedVideo();
        }
        listener.onAdClose();
    }

    /**
     * Removes the overlay and stops the countdown; no callback follows.
     */
    private void teardown() {
        closed = true;
        handler.removeCallbacks(countdown);
        StandInAds.detach(adView);
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
    }
}
