// Stand-in for the Pangle/GroMore ad SDK's TTAdConfig: the app's settings handed to TTAdSdk.init.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    private final String appId;
    private final String appName;
    private final boolean debug;
    private final boolean useMediation;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        debug = builder.debug;
        useMediation = builder.useMediation;
    }

    public String getAppId() {
        return appId;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private boolean debug;
        private boolean useMediation;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
