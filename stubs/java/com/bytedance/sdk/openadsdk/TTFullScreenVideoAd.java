// Stand-in for the Pangle/GroMore ad SDK's TTFullScreenVideoAd: a placeholder full screen video over
// the activity's content (see OverlayAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd extends OverlayAd {

    public interface FullScreenVideoAdInteractionListener extends VideoListener {
    }

    TTFullScreenVideoAd(String codeId) {
        super(codeId, 0xFF00897B);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        setVideoListener(listener);
    }

    public MediationBaseManager getMediationManager() {
        return manager();
    }

    public void showFullScreenVideoAd(Activity activity) {
        showOver(activity);
    }
}
