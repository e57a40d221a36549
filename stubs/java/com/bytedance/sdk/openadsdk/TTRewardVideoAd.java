// Stand-in for the Pangle/GroMore ad SDK's TTRewardVideoAd: a placeholder rewarded video over the
// activity's content (see OverlayAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd extends OverlayAd {

    public interface RewardAdInteractionListener extends VideoListener {
    }

    TTRewardVideoAd(String codeId) {
        super(codeId, 0xFFF4511E);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        setVideoListener(listener);
    }

    public MediationBaseManager getMediationManager() {
        return manager();
    }

    public void showRewardVideoAd(Activity activity) {
        showOver(activity);
    }
}
