// Stand-in for the Pangle/GroMore ad SDK's MediationAdSlot: mediation options of a load request.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public final class MediationAdSlot {
    private final boolean muted;
    private final Map<String, Object> extraObjects;

    private MediationAdSlot(Builder builder) {
        muted = builder.muted;
        extraObjects = new HashMap<>(builder.extraObjects);
    }

    public static final class Builder {
        private boolean muted;
        private final Map<String, Object> extraObjects = new HashMap<>();

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            extraObjects.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
