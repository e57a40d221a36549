/*
 * Builds the Pangle AdSlot for full-screen video, used both by normal loads and by preloads:
 * portrait, muted through the mediation slot, with code id and load type set only when given.
 */
package com.fenrizo.ads.gromore.internal.pangle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

final class PangleAdSlots {

    private PangleAdSlots() {
    }

    static AdSlot fullScreen(String slotId, TTAdLoadType loadType) {
        AdSlot.Builder builder = new AdSlot.Builder()
                // 1 = portrait orientation
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .build());
        // A null or blank slot id leaves the code id unset on the builder.
        if (slotId != null && !slotId.trim().isEmpty()) {
            builder.setCodeId(slotId);
        }
        if (loadType != null) {
            builder.setAdLoadType(loadType);
        }
        return builder.build();
    }
}
