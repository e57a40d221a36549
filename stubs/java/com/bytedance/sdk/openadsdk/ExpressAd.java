// Part of the stand-in for the Pangle/GroMore ad SDK: a placeholder ad that renders into a view the
// caller places (banner, feed, draw); attached to a window it is shown, and a tap on it is a click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

abstract class ExpressAd {
    private final Handler handler = StandInAds.main();
    private final StandInAds.Manager manager;
    private final Context context;
    private final int widthPx;
    private final int heightPx;
    private final int color;
    private View view;
    private boolean shown;
    private boolean destroyed;

    ExpressAd(Context context, AdSlot adSlot, int color) {
        this.manager = new StandInAds.Manager(adSlot.getCodeId(), this::destroy);
        this.context = context;
        this.widthPx = adSlot.getImgAcceptedWidth();
        this.heightPx = adSlot.getImgAcceptedHeight();
        this.color = color;
    }

    StandInAds.Manager manager() {
        return manager;
    }

    /**
     * Sizes in dp; 0 for a side the request left open.
     */
    abstract void onRendered(View view, float widthDp, float heightDp);

    abstract void onShown(View view);

    abstract void onClicked(View view);

    /**
     * Builds the view once and reports it rendered; the size is the requested one, and a side left
     * at 0 fills the caller's container.
     */
    final void renderView() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (view == null) {
                view = StandInAds.adView(context, color, v -> handler.post(this::click), null);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
                        heightPx > 0 ? heightPx : ViewGroup.LayoutParams.MATCH_PARENT));
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        handler.post(ExpressAd.this::onAttached);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
            float density = context.getResources().getDisplayMetrics().density;
            onRendered(view, widthPx / density, heightPx / density);
        });
    }

    private void onAttached() {
        if (shown || destroyed) {
            return;
        }
        shown = true;
        manager.markShown();
        onShown(view);
    }

    private void click() {
        if (shown && !destroyed) {
            onClicked(view);
        }
    }

    private void destroy() {
        destroyed = true;
        StandInAds.detach(view);
    }
}
