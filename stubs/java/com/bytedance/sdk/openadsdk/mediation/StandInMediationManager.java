// Part of the stand-in for the Pangle/GroMore ad SDK: the mediation manager behind
// TTAdSdk.getMediationManager(). It records each preload request and loads its full screen code ids.
package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.ArrayList;
import java.util.List;

public final class StandInMediationManager implements IMediationManager {
    /**
     * The ad type number of full screen video in a preload request.
     */
    static final int AD_TYPE_FULL_SCREEN = 8;

    private final List<MediationPreloadRequestInfo> preloadRequests = new ArrayList<>();
    private final List<TTFullScreenVideoAd> preloadedAds = new ArrayList<>();

    @Override
    public synchronized void preload(Activity activity, List<MediationPreloadRequestInfo> requestInfos,
                                     int concurrent, int intervalSeconds) {
        // This stub ignores concurrent and intervalSeconds and requests every code id at once,
        // while the SDK uses them to limit parallel preloads and space them out.
        if (requestInfos == null) {
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        for (MediationPreloadRequestInfo info : requestInfos) {
            preloadRequests.add(info);
            if (info.getAdType() != AD_TYPE_FULL_SCREEN || info.getPrimeRitList() == null) {
                continue;
            }
            for (String codeId : info.getPrimeRitList()) {
                adNative.loadFullScreenVideoAd(
                        new AdSlot.Builder().setCodeId(codeId).build(),
                        new TTAdNative.FullScreenVideoAdListener() {
                            @Override
                            public void onError(int code, String message) {
                            }

                            @Override
                            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                            }

                            @Override
                            public void onFullScreenVideoCached() {
                            }

                            @Override
                            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                                synchronized (StandInMediationManager.this) {
                                    preloadedAds.add(ad);
                                }
                            }
                        });
            }
        }
    }

    /**
     * The preload requests received so far, oldest first.
     */
    public synchronized List<MediationPreloadRequestInfo> preloadRequests() {
        return new ArrayList<>(preloadRequests);
    }

    /**
     * The full screen ads that preloading has filled so far.
     */
    public synchronized List<TTFullScreenVideoAd> preloadedAds() {
        return new ArrayList<>(preloadedAds);
    }
}
