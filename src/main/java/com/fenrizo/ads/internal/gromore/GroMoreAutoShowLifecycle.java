/*
 * Holds what is needed to show one loaded ad: its handle, the activity and, for view ads, a
 * container. The factories choose the mode, since reward and fullScreen leave the container null
 * so show(activity) is used, while container passes one so show(activity, container) is used.
 * activity() lets the listener adapter report shown and closed events against the same activity.
 */
package com.fenrizo.ads.internal.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows a loaded ad through its handle exactly once: full-screen and rewarded ads on the
 * activity, banner, feed and draw ads in the given container. GroMoreCallbackAdapter calls
 * showOnce when the ad is ready and reports an error when it returns false.
 */
final class GroMoreAutoShowLifecycle {

    private final GroMoreAdHandleAdapter handle;
    private final Activity activity;
    private final ViewGroup container;
    /**
     * Set by the first showOnce call whether or not the show then succeeds, so a failed show is
     * never tried again.
     */
    private final AtomicBoolean showTried = new AtomicBoolean(false);

    private GroMoreAutoShowLifecycle(GroMoreAdHandleAdapter handle, Activity activity, ViewGroup container) {
        this.handle = handle;
        this.activity = activity;
        this.container = container;
    }

    static GroMoreAutoShowLifecycle reward(GroMoreAdHandleAdapter handle, Activity activity) {
        return new GroMoreAutoShowLifecycle(handle, activity, null);
    }

    static GroMoreAutoShowLifecycle fullScreen(GroMoreAdHandleAdapter handle, Activity activity) {
        return new GroMoreAutoShowLifecycle(handle, activity, null);
    }

    static GroMoreAutoShowLifecycle container(GroMoreAdHandleAdapter handle, Activity activity, ViewGroup container) {
        return new GroMoreAutoShowLifecycle(handle, activity, container);
    }

    Activity activity() {
        return activity;
    }

    /**
     * Only the first call shows. Returns false when that show failed; later calls, and a handle
     * the caller already destroyed, return true without showing.
     */
    boolean showOnce() {
        // compareAndSet lets exactly one caller through even if ready events arrive more than
        // once. Returning true to the rest keeps the caller from reporting a second show error.
        if (!showTried.compareAndSet(false, true) || handle.isDestroyed()) {
            return true;
        }
        return container != null ? handle.show(activity, container) : handle.show(activity);
    }
}
