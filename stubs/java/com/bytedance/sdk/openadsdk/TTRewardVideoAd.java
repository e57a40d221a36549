// Stand-in for the Pangle/GroMore ad SDK's TTRewardVideoAd: a placeholder rewarded video over the
// activity's content (see OverlayAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd extends OverlayAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        super(codeId, 0xFFF4511E);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return manager();
    }

    public void showRewardVideoAd(Activity activity) {
        showOver(activity);
    }

    @Override
    void onShown() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    void onClicked() {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    @Override
    void onFinished(boolean completed) {
        if (listener == null) {
            return;
        }
        if (completed) {
            listener.onVideoComplete();
        } else {
            listener.onSkippedVideo();
        }
        listener.onAdClose();
    }
}
