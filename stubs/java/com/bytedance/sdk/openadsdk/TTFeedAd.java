// Stand-in for the Pangle/GroMore ad SDK's TTFeedAd: a placeholder feed ad rendered as an express
// view on request (see ExpressAd).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFeedAd extends ExpressAd {
    private MediationExpressRenderListener listener;

    TTFeedAd(Context context, AdSlot adSlot) {
        this(context, adSlot, 0xFF5E35B1);
    }

    TTFeedAd(Context context, AdSlot adSlot, int color) {
        super(context, adSlot, color);
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    /**
     * Rendering always succeeds in this stub, so onRenderFail is never called; the real SDK can
     * report a failed render through it.
     */
    public void render() {
        renderView();
    }

    public MediationBaseManager getMediationManager() {
        return manager();
    }

    @Override
    void onRendered(View view, float widthDp, float heightDp) {
        if (listener != null) {
            listener.onRenderSuccess(view, widthDp, heightDp, true);
        }
    }

    @Override
    void onShown(View view) {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    void onClicked(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
