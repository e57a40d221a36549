// Stand-in for the Pangle/GroMore ad SDK's CSJSplashAd: a placeholder splash ad whose view the caller
// adds to its container; it is shown when attached and closes on skip or after a 3 s countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    static final long COUNTDOWN_MILLIS = 3_000L;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final Handler handler = StandInAds.main();
    private final StandInAds.Manager manager;
    private final View splashView;
    private final Runnable countdown = () -> close(CSJSplashCloseType.COUNT_DOWN_OVER);
    private SplashAdListener listener;
    private boolean shown;
    private boolean closed;

    CSJSplashAd(Context context, String codeId) {
        manager = new StandInAds.Manager(codeId, this::destroy);
        splashView = StandInAds.adView(context, 0xFF3F51B5,
                v -> handler.post(this::click),
                v -> handler.post(() -> close(CSJSplashCloseType.CLICK_SKIP)));
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(CSJSplashAd.this::onAttached);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return splashView;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    /**
     * The first attachment to a window is the show: the price becomes readable, then the listener
     * hears of it and the countdown starts.
     */
    private void onAttached() {
        if (shown || closed) {
            return;
        }
        shown = true;
        manager.markShown();
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
        handler.postDelayed(countdown, COUNTDOWN_MILLIS);
    }

    private void click() {
        if (shown && !closed && listener != null) {
            listener.onSplashAdClick(this);
        }
    }

    private void close(int closeType) {
        if (!shown || closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(countdown);
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }

    /**
     * Stops the countdown and detaches the view; no callback follows.
     */
    private void destroy() {
        closed = true;
        handler.removeCallbacks(countdown);
        StandInAds.detach(splashView);
    }
}
