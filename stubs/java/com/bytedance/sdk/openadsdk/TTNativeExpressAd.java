// Stand-in for the Pangle/GroMore ad SDK's TTNativeExpressAd (a banner (native express) ad): only the type and its mediation manager.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public interface TTNativeExpressAd {
    MediationBaseManager getMediationManager();
}
