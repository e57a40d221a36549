package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Loads a draw ad once the SDK is ready and shows it in the container as soon as it is loaded.
 * Callbacks are forwarded until the returned handle is destroyed; close and error destroy it.
 */
final class GroMoreDrawEntryPoints {
    private GroMoreDrawEntryPoints() {
    }

    static GroMoreSdk.AdHandle showDrawAd(Activity activity, ViewGroup container) {
        return showDrawAd(activity, container, null, null);
    }

    static GroMoreSdk.AdHandle showDrawAd(
            Activity activity,
            ViewGroup container,
            GroMoreDrawListener listener
    ) {
        return showDrawAd(activity, container, null, listener);
    }

    /**
     * The request must name the slot: there is no configured draw slot.
     */
    static GroMoreSdk.AdHandle showDrawAd(
            Activity activity,
            ViewGroup container,
            GroMoreSdk.DrawRequest request,
            GroMoreDrawListener listener
    ) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        final GroMoreSdk.DrawAd drawAd = new GroMoreSdk.DrawAd();
        final GroMoreDrawListener target = listener == null ? new GroMoreDrawListener() : listener;
        final ManagedAdHandle handle = new ManagedAdHandle(drawAd::destroy);
        GroMoreSdk.runWhenSdkReady(new GroMoreReadyAction() {
            @Override
            public void onReady() {
                if (handle.isDestroyed()) {
                    return;
                }
                drawAd.load(activity, request, new GroMoreDrawListener() {
                    @Override
                    public void onLoaded() {
                        if (handle.isDestroyed()) {
                            handle.destroy();
                            return;
                        }
                        target.onLoaded();
                        // A failed show has already reported onError through this listener.
                        if (!drawAd.show(activity, container)) {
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
                                GroMoreAdType.DRAW,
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
