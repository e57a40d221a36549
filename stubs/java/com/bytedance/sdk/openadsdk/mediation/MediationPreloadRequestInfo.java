// Stand-in for the Pangle/GroMore ad SDK's MediationPreloadRequestInfo: one preload request (ad type and
// code ids; the slot is taken but not read).
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.List;

public class MediationPreloadRequestInfo {
    private final int adType;
    private final List<String> primeRitList;

    public MediationPreloadRequestInfo(int adType, AdSlot adSlot, List<String> primeRitList) {
        this.adType = adType;
        this.primeRitList = primeRitList;
    }

    public int getAdType() {
        return adType;
    }

    public List<String> getPrimeRitList() {
        return primeRitList;
    }
}
