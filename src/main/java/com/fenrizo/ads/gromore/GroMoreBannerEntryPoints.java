package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Loads a banner ad once the SDK is ready and shows it in the container as soon as it is loaded.
 * Callbacks are forwarded until the returned handle is destroyed; close and error destroy it.
 */
final class GroMoreBannerEntryPoints {
    private GroMoreBannerEntryPoints() {
    }

    static GroMoreSdk.AdHandle showBannerAd(Activity activity, ViewGroup container) {
        return showBannerAd(activity, container, null, null);
    }

    static GroMoreSdk.AdHandle showBannerAd(
            Activity activity,
            ViewGroup container,
            GroMoreBannerListener listener
    ) {
        return showBannerAd(activity, container, null, listener);
    }

    /**
     * A null request loads the configured slot at the screen's width.
     */
    static GroMoreSdk.AdHandle showBannerAd(
            Activity activity,
            ViewGroup container,
            GroMoreSdk.BannerRequest request,
            GroMoreBannerListener listener
    ) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        final GroMoreSdk.BannerAd bannerAd = new GroMoreSdk.BannerAd();
        final GroMoreBannerListener target = listener == null ? new GroMoreBannerListener() : listener;
        final ManagedAdHandle handle = new ManagedAdHandle(bannerAd::destroy);
        GroMoreSdk.runWhenSdkReady(new GroMoreReadyAction() {
            @Override
            public void onReady() {
                if (handle.isDestroyed()) {
                    return;
                }
                bannerAd.load(activity, request, new GroMoreBannerListener() {
                    @Override
                    public void onLoaded() {
                        if (handle.isDestroyed()) {
                            handle.destroy();
                            return;
                        }
                        target.onLoaded();
                        // A failed show has already reported onError through this listener.
                        if (!bannerAd.show(activity, container)) {
                            handle.destroy();
                        }
                    }

                    @Override
                    public void onRendered() {
                        if (!handle.isDestroyed()) {
                            target.onRendered();
                        }
                    }

                    @Override
                    public void onShown() {
                        if (!handle.isDestroyed()) {
                            target.onShown();
                        }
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
                target.onStatusChanged(GroMoreSdk.newEvent(
                                GroMoreAdType.BANNER,
                                GroMoreAdStatus.ERROR,
                                request != null ? request.getCodeId() : null
                        )
                        .setCode(code)
                        .setMessage(message)
                        .build());
                handle.destroy();
            }
        });
        return handle;
    }
}
