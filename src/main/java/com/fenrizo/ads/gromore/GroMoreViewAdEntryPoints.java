/*
 * Gives every sized view ad one path. It checks the activity and container, creates a
 * ManagedAdHandle that destroys the view ad, waits for SDK readiness, loads the ad, and shows it
 * into the container once loaded. The caller's listener is wrapped so events stop once the handle
 * is destroyed. A close, an error or a failed show destroys the handle, which is returned before
 * loading starts.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Loads a banner, feed or draw ad once the SDK is ready and shows it in the container as soon as it
 * is loaded. Callbacks are forwarded until the returned handle is destroyed; close and error destroy
 * it.
 */
final class GroMoreViewAdEntryPoints {
    private GroMoreViewAdEntryPoints() {
    }

    /**
     * The type parameter ties the request to its view ad kind. The request reaches load unchanged;
     * on a readiness failure, a null request gives a null slot id in the ERROR event.
     */
    static <R extends GroMoreSdk.SizedRequest> GroMoreSdk.AdHandle showViewAd(
            Activity activity,
            ViewGroup container,
            GroMoreSdk.ViewAd<?, R> viewAd,
            R request,
            GroMoreViewAdListener listener
    ) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        // A no-op listener stands in for a null one, so the forwarding code needs no null checks.
        final GroMoreViewAdListener target = listener == null ? new GroMoreViewAdListener() : listener;
        final ManagedAdHandle handle = new ManagedAdHandle(viewAd::destroy);
        GroMoreSdk.runWhenSdkReady(new GroMoreReadyAction() {
            @Override
            public void onReady() {
                // The handle may have been destroyed while waiting for readiness; then no load is
                // started.
                if (handle.isDestroyed()) {
                    return;
                }
                viewAd.load(activity, request, new GroMoreViewAdListener() {
                    @Override
                    public void onLoaded() {
                        // The caller gave up while the ad was loading. Destroying again tears down
                        // the ad that just arrived, because ManagedAdHandle runs its action on
                        // every call.
                        if (handle.isDestroyed()) {
                            handle.destroy();
                            return;
                        }
                        // onLoaded goes out before show, so the caller hears of the load even when
                        // showing then fails.
                        target.onLoaded();
                        // A failed show has already reported onError through this listener.
                        if (!viewAd.show(activity, container)) {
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
                        // Forwarded once, then the handle and the view ad are destroyed, so later
                        // events are dropped.
                        if (handle.isDestroyed()) {
                            return;
                        }
                        target.onClosed();
                        handle.destroy();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Errors after destroy, including a second one, are ignored.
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
                                viewAd.type(),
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
