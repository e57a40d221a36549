// Stand-in for the Pangle/GroMore ad SDK's TTFullScreenVideoAd: a placeholder full screen ad laid over
// the activity's content; skip or back closes it early, otherwise a 5 s countdown completes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd {
    static final long COUNTDOWN_MILLIS = 5_000L;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final Handler handler = StandInAds.main();
    private final StandInAds.Manager manager;
    private final Runnable countdown = () -> finish(true);
    private FullScreenVideoAdInteractionListener listener;
    private View adView;
    private OnBackPressedCallback backCallback;
    private boolean shown;
    private boolean closed;

    TTFullScreenVideoAd(String codeId) {
        manager = new StandInAds.Manager(codeId, this::destroy);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    /**
     * Shows the ad once; a second call, or a call after destroy, does nothing.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (shown || closed) {
            return;
        }
        shown = true;
        adView = StandInAds.adView(activity, 0xFF00897B,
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

    /**
     * Removes the overlay, then reports the end (completed or skipped) and the close.
     */
    private void finish(boolean completed) {
        if (!shown || closed) {
            return;
        }
        teardown();
        if (listener != null) {
            if (completed) {
                listener.onVideoComplete();
            } else {
                listener.onSkippedVideo();
            }
            listener.onAdClose();
        }
    }

    private void destroy() {
        teardown();
    }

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
