// Stand-in for the Pangle/GroMore ad SDK's MediationBaseManager: the eCPM of a shown ad and its teardown.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    /**
     * The price of the ad that was shown; null before it was shown.
     */
    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}
