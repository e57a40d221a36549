// Stand-in for the Pangle/GroMore ad SDK's IMediationManager: mediation preload requests.
package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;

import java.util.List;

public interface IMediationManager {
    void preload(Activity activity, List<MediationPreloadRequestInfo> requestInfos, int concurrent, int intervalSeconds);
}
