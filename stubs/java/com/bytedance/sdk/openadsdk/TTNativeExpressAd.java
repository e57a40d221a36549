// Stand-in for the Pangle/GroMore ad SDK's TTNativeExpressAd (banner): a placeholder view rendered on
// request (see ExpressAd).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd extends ExpressAd {
    /**
     * The interaction type reported with show and click: the stand-in's ads open nothing.
     */
    static final int INTERACTION_TYPE_NONE = 0;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        super(context, adSlot, 0xFF6D4C41);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Rendering never fails in this stub, so onRenderFail is never called; the real SDK can report
     * a failed render there.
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
            listener.onRenderSuccess(view, widthDp, heightDp);
        }
    }

    @Override
    void onShown(View view) {
        if (listener != null) {
            listener.onAdShow(view, INTERACTION_TYPE_NONE);
        }
    }

    @Override
    void onClicked(View view) {
        if (listener != null) {
            listener.onAdClicked(view, INTERACTION_TYPE_NONE);
        }
    }
}
