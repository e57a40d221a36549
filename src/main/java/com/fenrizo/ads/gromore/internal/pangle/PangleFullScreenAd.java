/*
 * Loads and shows one Pangle full-screen video ad at a time, forwarding each lifecycle step both
 * to a GroMoreFullScreenListener and, through the Bridge, as a GroMoreAdEvent. A load first
 * destroys any current ad, then checks the ad environment and resolves the slot id; failures there
 * are reported at once with code -1. Load callbacks carry the generation current when their load
 * began, so results of a superseded load are discarded and their ad destroyed. show needs a loaded
 * ad and installs interaction callbacks before starting playback.
 */
package com.fenrizo.ads.gromore.internal.pangle;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreFullScreenListener;
import com.fenrizo.ads.gromore.GroMoreSdk;

public final class PangleFullScreenAd {

    /**
     * Supplies event builders, delivers events and reports ad shows, so this class builds and
     * routes no events by itself.
     */
    public interface Bridge {
        GroMoreAdEvent.Builder newEvent(GroMoreAdStatus status, String slotId);

        void dispatchStatus(GroMoreFullScreenListener listener, GroMoreAdEvent event);

        void reportFullScreenAdShow(Object fullScreenAd, String slotId);
    }

    private final Bridge bridge;
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Kept non-null: load and setListener replace a null listener with a new
     * GroMoreFullScreenListener, so callbacks call it without checks.
     */
    private GroMoreFullScreenListener fullScreenListener = new GroMoreFullScreenListener();
    /**
     * Slot id of the latest load that passed resolution; null before that and after destroy.
     */
    private String activeSlotId;
    /** Counts loads and destroys, so callbacks of a load that a later one superseded are told apart. */
    private int loadGeneration;

    public PangleFullScreenAd(Bridge bridge) {
        if (bridge == null) {
            throw new IllegalArgumentException("bridge == null");
        }
        this.bridge = bridge;
    }

    public void load(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        // The cast selects the Context overload, which does the work for all three Activity
        // variants.
        load((Context) activity, null, null);
    }

    public void load(Activity activity, GroMoreFullScreenListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        load((Context) activity, null, listener);
    }

    public void load(Activity activity, String slotId, GroMoreFullScreenListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        load((Context) activity, slotId, listener);
    }

    public void load(Context context, String slotId, GroMoreFullScreenListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        // The listener is replaced before destroy and before the checks, so even an early failure
        // is reported to the new listener.
        fullScreenListener = listener != null ? listener : new GroMoreFullScreenListener();
        destroy();
        // Read after destroy has incremented the counter, so this load owns the current generation
        // until the next load or destroy.
        final int generation = loadGeneration;
        final String resolvedSlotId;
        try {
            PangleAdEnvironment.ensureAdsEnabled();
            PangleAdEnvironment.ensureSdkReady();
            resolvedSlotId = PangleAdEnvironment.resolveSlotId(
                    slotId,
                    GroMoreSdk.getSlotConfig().getFullScreenCodeId(),
                    "Full screen"
            );
        } catch (IllegalStateException e) {
            // Environment failures surface as code -1 with the exception message; the event
            // carries the caller's slotId, since no resolved id exists yet.
            fullScreenListener.onError(-1, e.getMessage());
            dispatchStatus(newEvent(GroMoreAdStatus.ERROR, slotId).setCode(-1).setMessage(e.getMessage()).build());
            return;
        }
        // Recorded before the request, so a later show failure or interaction event is reported
        // under this slot id even if the load itself fails.
        activeSlotId = resolvedSlotId;
        dispatchStatus(newEvent(GroMoreAdStatus.LOAD_START, resolvedSlotId).build());
        PangleAdEnvironment.createAdNative(context).loadFullScreenVideoAd(
                PangleAdSlots.fullScreen(resolvedSlotId, TTAdLoadType.LOAD),
                new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // No ad exists on an error, so null is passed and superseded only compares
                        // generations.
                        if (superseded(generation, null)) {
                            return;
                        }
                        String safeMessage = PangleAdEnvironment.sanitizeMessage(
                                message,
                                "Full screen load failed."
                        );
                        fullScreenListener.onError(code, safeMessage);
                        dispatchStatus(newEvent(GroMoreAdStatus.ERROR, resolvedSlotId)
                                .setCode(code)
                                .setMessage(safeMessage)
                                .build());
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        if (superseded(generation, ad)) {
                            return;
                        }
                        // Both the load and the cached callback store the ad, so show works after
                        // either one has fired.
                        fullScreenVideoAd = ad;
                        fullScreenListener.onLoaded();
                        dispatchStatus(newEvent(GroMoreAdStatus.LOAD_SUCCESS, resolvedSlotId).build());
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                        if (superseded(generation, ad)) {
                            return;
                        }
                        fullScreenVideoAd = ad;
                        fullScreenListener.onCached();
                        dispatchStatus(newEvent(GroMoreAdStatus.CACHE_SUCCESS, resolvedSlotId).build());
                    }
                }
        );
    }

    public void setListener(GroMoreFullScreenListener listener) {
        this.fullScreenListener = listener != null ? listener : new GroMoreFullScreenListener();
    }

    public boolean show(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (fullScreenVideoAd == null) {
            // Without a loaded ad nothing is shown; the failure goes to the listener and out as an
            // ERROR event with code -1, and false is returned.
            fullScreenListener.onError(-1, "Full screen ad is not ready.");
            dispatchStatus(newEvent(GroMoreAdStatus.ERROR, activeSlotId)
                    .setCode(-1)
                    .setMessage("Full screen ad is not ready.")
                    .build());
            return false;
        }
        // These callbacks read fullScreenVideoAd, activeSlotId and fullScreenListener when they
        // fire, not when show runs, so a later setListener, load or destroy changes what they
        // report.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The show is reported through the bridge before the listener and the SHOWN event
                // hear of it.
                bridge.reportFullScreenAdShow(fullScreenVideoAd, activeSlotId);
                fullScreenListener.onShown();
                dispatchStatus(newEvent(GroMoreAdStatus.SHOWN, activeSlotId).build());
            }

            @Override
            public void onAdVideoBarClick() {
                fullScreenListener.onClicked();
                dispatchStatus(newEvent(GroMoreAdStatus.CLICKED, activeSlotId).build());
            }

            @Override
            public void onAdClose() {
                fullScreenListener.onClosed();
                dispatchStatus(newEvent(GroMoreAdStatus.CLOSED, activeSlotId).build());
            }

            @Override
            public void onVideoComplete() {
                fullScreenListener.onVideoComplete();
                dispatchStatus(newEvent(GroMoreAdStatus.VIDEO_COMPLETED, activeSlotId).build());
            }

            @Override
            public void onSkippedVideo() {
                fullScreenListener.onSkippedVideo();
                dispatchStatus(newEvent(GroMoreAdStatus.SKIPPED, activeSlotId)
                        .setMessage("Full screen video skipped by user.")
                        .build());
            }
        });
        // True means playback was requested; the actual display is signalled later through
        // onAdShow.
        fullScreenVideoAd.showFullScreenVideoAd(activity);
        return true;
    }

    public void destroy() {
        // The mediation manager is destroyed only when present. The fields are cleared either way,
        // and a load still in flight is superseded.
        loadGeneration++;
        if (fullScreenVideoAd != null && fullScreenVideoAd.getMediationManager() != null) {
            fullScreenVideoAd.getMediationManager().destroy();
        }
        fullScreenVideoAd = null;
        activeSlotId = null;
    }

    /** True when a later load or destroy superseded the given load; the ad it delivered is destroyed. */
    private boolean superseded(int generation, TTFullScreenVideoAd ad) {
        if (generation == loadGeneration) {
            return false;
        }
        // A superseded ad is never stored in a field, so it is destroyed here before being
        // discarded.
        if (ad != null && ad.getMediationManager() != null) {
            ad.getMediationManager().destroy();
        }
        return true;
    }

    private GroMoreAdEvent.Builder newEvent(GroMoreAdStatus status, String slotId) {
        return bridge.newEvent(status, slotId);
    }

    private void dispatchStatus(GroMoreAdEvent event) {
        bridge.dispatchStatus(fullScreenListener, event);
    }
}
