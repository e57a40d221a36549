// Stand-in for the Pangle/GroMore ad SDK's TTRewardVideoAd (a rewarded video ad): only the type and its mediation manager.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public interface TTRewardVideoAd {
    MediationBaseManager getMediationManager();
}
