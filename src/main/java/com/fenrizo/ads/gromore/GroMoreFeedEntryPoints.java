package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Loads a feed ad once the SDK is ready and shows it in the container as soon as it is loaded.
 * Callbacks are forwarded until the returned handle is destroyed; close and error destroy it.
 */
final class GroMoreFeedEntryPoints {
    private GroMoreFeedEntryPoints() {
    }

    static GroMoreSdk.AdHandle showFeedAd(Activity activity, ViewGroup container) {
        return showFeedAd(activity, container, null, null);
    }

    static GroMoreSdk.AdHandle showFeedAd(
            Activity activity,
            ViewGroup container,
            GroMoreFeedListener listener
    ) {
        return showFeedAd(activity, container, null, listener);
    }

    /**
     * The request must name the slot: there is no configured feed slot.
     */
    static GroMoreSdk.AdHandle showFeedAd(
            Activity activity,
            ViewGroup container,
            GroMoreSdk.FeedRequest request,
            GroMoreFeedListener listener
    ) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        final GroMoreSdk.FeedAd feedAd = new GroMoreSdk.FeedAd();
        final GroMoreFeedListener target = listener == null ? new GroMoreFeedListener() : listener;
        final ManagedAdHandle handle = new ManagedAdHandle(feedAd::destroy);
        GroMoreSdk.runWhenSdkReady(new GroMoreReadyAction() {
            @Override
            public void onReady() {
                if (handle.isDestroyed()) {
                    return;
                }
                feedAd.load(activity, request, new GroMoreFeedListener() {
                    @Override
                    public void onLoaded() {
                        if (handle.isDestroyed()) {
                            handle.destroy();
                            return;
                        }
                        target.onLoaded();
                        // A failed show has already reported onError through this listener.
                        if (!feedAd.show(activity, container)) {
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
                                GroMoreAdType.FEED,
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
