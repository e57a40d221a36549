package com.fenrizo.ads.gromore;

/**
 * Rewarded ad events; every method does nothing unless overridden.
 */
public class GroMoreRewardListener {
    public void onLoaded() {
    }

    public void onCached() {
    }

    public void onShown() {
    }

    public void onClicked() {
    }

    public void onClosed() {
    }

    public void onVideoComplete() {
    }

    public void onSkippedVideo() {
    }

    public void onError(int code, String message) {
    }

    public void onStatusChanged(GroMoreAdEvent event) {
    }
}
