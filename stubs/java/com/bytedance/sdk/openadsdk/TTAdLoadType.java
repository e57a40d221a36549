// Stand-in for the Pangle/GroMore ad SDK's load type: a load for showing now or a preload.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
