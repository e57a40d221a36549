package com.fenrizo.ads.gromore;

import android.app.Activity;

import com.fenrizo.ads.AdType;

/**
 * Loads a rewarded ad and shows it as soon as it is cached, as GroMoreFullScreenEntryPoints does
 * for full-screen ads. Callbacks are forwarded until the returned handle is destroyed.
 */
final class GroMoreRewardEntryPoints {
    private GroMoreRewardEntryPoints() {
    }

    static GroMoreSdk.AdHandle showRewardedAd(Activity activity) {
        return showRewardedAd(activity, null, null);
    }

    static GroMoreSdk.AdHandle showRewardedAd(Activity activity, GroMoreRewardListener listener) {
        return showRewardedAd(activity, null, listener);
    }

    static GroMoreSdk.AdHandle showRewardedAd(
            Activity activity,
            String slotId,
            GroMoreRewardListener listener
    ) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        final GroMoreSdk.RewardedAd rewardedAd = new GroMoreSdk.RewardedAd();
        final GroMoreRewardListener target = listener == null ? new GroMoreRewardListener() : listener;
        final ManagedAdHandle handle = new ManagedAdHandle(rewardedAd::destroy);
        GroMoreSdk.runWhenSdkReady(new GroMoreReadyAction() {
            @Override
            public void onReady() {
                if (handle.isDestroyed()) {
                    return;
                }
                rewardedAd.load(activity, slotId, new GroMoreRewardListener() {
                    @Override
                    public void onLoaded() {
                        if (!handle.isDestroyed()) {
                            target.onLoaded();
                        }
                    }

                    @Override
                    public void onCached() {
                        // An ad cached after the caller gave up is torn down again.
                        if (handle.isDestroyed()) {
                            handle.destroy();
                            return;
                        }
                        target.onCached();
                        // A failed show has already reported onError through this listener.
                        if (!rewardedAd.show(activity)) {
                            handle.destroy();
                        }
                    }

                    @Override
                    public void onShown() {
                        if (handle.isDestroyed()) {
                            return;
                        }
                        target.onShown();
                        GroMoreSdk.reportAdShownEvent(activity, AdType.REWARDED, slotId, true);
                    }

                    @Override
                    public void onClicked() {
                        if (!handle.isDestroyed()) {
                            target.onClicked();
                        }
                    }

                    @Override
                    public void onClosed() {
                        if (handle.isDestroyed()) {
                            return;
                        }
                        target.onClosed();
                        GroMoreSdk.reportAdClosedEvent(activity);
                        handle.destroy();
                    }

                    @Override
                    public void onVideoComplete() {
                        if (!handle.isDestroyed()) {
                            target.onVideoComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (handle.isDestroyed()) {
                            return;
                        }
                        target.onSkippedVideo();
                        GroMoreSdk.reportAdClosedEvent(activity);
                        handle.destroy();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (handle.isDestroyed()) {
                            return;
                        }
                        target.onError(code, message);
                        handle.destroy();
                    }

                    @Override
                    public void onStatusChanged(GroMoreAdEvent event) {
                        if (!handle.isDestroyed()) {
                            target.onStatusChanged(event);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (handle.isDestroyed()) {
                    return;
                }
                target.onError(code, message);
                target.onStatusChanged(GroMoreSdk.newEvent(GroMoreAdType.REWARD, GroMoreAdStatus.ERROR, slotId)
                        .setCode(code)
                        .setMessage(message)
                        .build());
                handle.destroy();
            }
        });
        return handle;
    }
}
