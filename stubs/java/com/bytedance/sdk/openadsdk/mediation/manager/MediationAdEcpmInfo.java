// Stand-in for the Pangle/GroMore ad SDK's MediationAdEcpmInfo: the price info of a shown ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Map;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final String requestId;
    private final String ecpm;
    private final String sdkName;

    /**
     * The stand-in fills only the slot, request, price and network; the other getters answer null
     * or 0, as for an ad without mediation extras.
     */
    public MediationAdEcpmInfo(String slotId, String requestId, String ecpm, String sdkName) {
        this.slotId = slotId;
        this.requestId = requestId;
        this.ecpm = ecpm;
        this.sdkName = sdkName;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSubChannel() {
        return null;
    }

    public String getCustomSdkName() {
        return null;
    }

    public String getRitType() {
        return null;
    }

    public String getSegmentId() {
        return null;
    }

    public String getAbTestId() {
        return null;
    }

    public String getScenarioId() {
        return null;
    }

    public String getLevelTag() {
        return null;
    }

    public int getReqBiddingType() {
        return 0;
    }

    public Map<String, String> getCustomData() {
        return null;
    }
}
