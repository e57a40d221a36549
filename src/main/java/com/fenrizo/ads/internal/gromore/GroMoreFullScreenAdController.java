/*
 * Wraps a GroMoreSdk.FullScreenAd so it can be used through the FullScreenAdController interface.
 * Each call to load, setListener, show or destroy is passed straight to that ad. The wrapped ad is
 * required when the controller is built and stays the same for the controller's lifetime.
 */
package com.fenrizo.ads.internal.gromore;

import android.app.Activity;
import android.content.Context;

import com.fenrizo.ads.gromore.GroMoreFullScreenListener;
import com.fenrizo.ads.gromore.GroMoreSdk;

/**
 * GroMore 全屏广告控制器实现。
 *
 * <p>该实现只负责转发到 gromore SDK 的 FullScreenAd 实例。</p>
 */
final class GroMoreFullScreenAdController implements FullScreenAdController {

    private final GroMoreSdk.FullScreenAd fullScreenAd;

    /**
     * Rejecting null here lets each forwarding method call the ad without a check of its own.
     */
    GroMoreFullScreenAdController(GroMoreSdk.FullScreenAd fullScreenAd) {
        if (fullScreenAd == null) {
            throw new IllegalArgumentException("fullScreenAd == null");
        }
        this.fullScreenAd = fullScreenAd;
    }

    @Override
    public void load(Context context, String slotId, GroMoreFullScreenListener listener) {
        fullScreenAd.load(context, slotId, listener);
    }

    @Override
    public void setListener(GroMoreFullScreenListener listener) {
        fullScreenAd.setListener(listener);
    }

    @Override
    public boolean show(Activity activity) {
        return fullScreenAd.show(activity);
    }

    @Override
    public void destroy() {
        fullScreenAd.destroy();
    }
}
