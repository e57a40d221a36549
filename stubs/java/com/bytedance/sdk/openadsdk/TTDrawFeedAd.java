// Stand-in for the Pangle/GroMore ad SDK's TTDrawFeedAd (a draw feed ad): only the type and its mediation manager.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public interface TTDrawFeedAd {
    MediationBaseManager getMediationManager();
}
