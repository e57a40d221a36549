/*
 * Holds immutable settings for the ad SDK, built through the nested Builder and read back through
 * getters. The Builder takes the app id and name up front and starts every other field at a
 * default; its setters return the builder for chaining. build copies the current values into a new
 * config, so later builder changes do not reach configs already built. Several numeric setters
 * keep the previous value when given an out-of-range argument rather than throwing, and the
 * interstitial setters forward to the full-screen ones.
 */
package com.fenrizo.ads.gromore;

public final class GroMoreSdkConfig {
    /**
     * Public path constants; nothing in this class applies them, and the URL fields stay null
     * unless they are set on the builder.
     */
    public static final String DEFAULT_AD_SWITCH_PATH = "/api/client/config/ad-switch";
    public static final String DEFAULT_REALTIME_REVENUE_UPLOAD_PATH = "/api/v1/android/ad/realtime/revenue";

    private final String appId;
    private final String apiAppId;
    private final String appName;
    private final boolean adsEnabled;
    private final boolean debug;
    private final boolean useMediation;
    private final int splashTimeoutMillis;
    private final GroMoreSlotConfig slotConfig;
    private final GroMoreAdReporter adReporter;
    private final String adSwitchRequestUrl;
    private final String realtimeRevenueUploadUrl;
    private final String realtimeRevenueAppId;
    private final String realtimeRevenueOaid;
    private final String realtimeRevenueDeviceId;
    private final String realtimeRevenueUserId;
    private final String channel;
    private final String oaid;
    private final String androidId;
    private final String deviceId;
    private final String userId;
    private final String track;
    private final String appMark;
    private final String umengAppKey;
    private final String umengPushSecret;
    private final boolean fullScreenPreloadEnabled;
    private final int fullScreenPreloadConcurrent;
    private final int fullScreenPreloadIntervalSeconds;

    /**
     * Private, so instances come only from Builder.build; each field is a plain copy of the
     * builder's current value.
     */
    private GroMoreSdkConfig(Builder builder) {
        appId = builder.appId;
        apiAppId = builder.apiAppId;
        appName = builder.appName;
        adsEnabled = builder.adsEnabled;
        debug = builder.debug;
        useMediation = builder.useMediation;
        splashTimeoutMillis = builder.splashTimeoutMillis;
        slotConfig = builder.slotConfig;
        adReporter = builder.adReporter;
        adSwitchRequestUrl = builder.adSwitchRequestUrl;
        realtimeRevenueUploadUrl = builder.realtimeRevenueUploadUrl;
        realtimeRevenueAppId = builder.realtimeRevenueAppId;
        realtimeRevenueOaid = builder.realtimeRevenueOaid;
        realtimeRevenueDeviceId = builder.realtimeRevenueDeviceId;
        realtimeRevenueUserId = builder.realtimeRevenueUserId;
        channel = builder.channel;
        oaid = builder.oaid;
        androidId = builder.androidId;
        deviceId = builder.deviceId;
        userId = builder.userId;
        track = builder.track;
        appMark = builder.appMark;
        umengAppKey = builder.umengAppKey;
        umengPushSecret = builder.umengPushSecret;
        fullScreenPreloadEnabled = builder.fullScreenPreloadEnabled;
        fullScreenPreloadConcurrent = builder.fullScreenPreloadConcurrent;
        fullScreenPreloadIntervalSeconds = builder.fullScreenPreloadIntervalSeconds;
    }

    public String getAppId() {
        return appId;
    }

    public String getApiAppId() {
        return apiAppId;
    }

    public String getChannel() {
        return channel;
    }

    public String getOaid() {
        return oaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTrack() {
        return track;
    }

    public String getAppMark() {
        return appMark;
    }

    public String getUmengAppKey() {
        return umengAppKey;
    }

    public String getUmengPushSecret() {
        return umengPushSecret;
    }

    /**
     * False unless the builder enabled it, either directly or through the interstitial alias.
     */
    public boolean isFullScreenPreloadEnabled() {
        return fullScreenPreloadEnabled;
    }

    public int getFullScreenPreloadConcurrent() {
        return fullScreenPreloadConcurrent;
    }

    public int getFullScreenPreloadIntervalSeconds() {
        return fullScreenPreloadIntervalSeconds;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Local default only; the runtime state can override it with setAdsEnabled, while its
     * isLocalAdsConfigEnabled reads just this value.
     */
    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isUseMediation() {
        return useMediation;
    }

    public int getSplashTimeoutMillis() {
        return splashTimeoutMillis;
    }

    public GroMoreSlotConfig getSlotConfig() {
        return slotConfig;
    }

    public GroMoreAdReporter getAdReporter() {
        return adReporter;
    }

    public String getAdSwitchRequestUrl() {
        return adSwitchRequestUrl;
    }

    public String getRealtimeRevenueUploadUrl() {
        return realtimeRevenueUploadUrl;
    }

    /**
     * Deprecated, but the value is still stored and returned unchanged.
     */
    @Deprecated
    public String getRealtimeRevenueAppId() {
        return realtimeRevenueAppId;
    }

    /**
     * The runtime state prefers this over getOaid when resolving the realtime revenue oaid, but
     * does the reverse when resolving the host oaid.
     */
    public String getRealtimeRevenueOaid() {
        return realtimeRevenueOaid;
    }

    /**
     * Tried before getDeviceId when the runtime state resolves the realtime revenue device id and
     * no runtime override is set.
     */
    public String getRealtimeRevenueDeviceId() {
        return realtimeRevenueDeviceId;
    }

    public String getRealtimeRevenueUserId() {
        return realtimeRevenueUserId;
    }

    /**
     * Mutable and not synchronized; one builder can produce several configs, each holding the
     * values current at its build call.
     */
    public static final class Builder {
        private final String appId;
        private final String appName;
        private String apiAppId;
        private String channel;
        private String oaid;
        private String androidId;
        private String deviceId;
        private String userId;
        private String track;
        private String appMark;
        private String umengAppKey;
        private String umengPushSecret;
        private boolean fullScreenPreloadEnabled;
        /**
         * Defaults to one concurrent preload and a two-second interval; the setters change these
         * only for values from 1 to 20 and from 1 to 10.
         */
        private int fullScreenPreloadConcurrent = 1;
        private int fullScreenPreloadIntervalSeconds = 2;
        /**
         * Ads start disabled, so a config must opt in with setAdsEnabled(true) unless a runtime
         * override says otherwise.
         */
        private boolean adsEnabled = false;
        private boolean debug;
        /**
         * Mediation defaults to on, and the splash timeout defaults to 5000 ms.
         */
        private boolean useMediation = true;
        private int splashTimeoutMillis = 5000;
        /**
         * Starts from a slot config built with default settings; setSlotConfig ignores null, so
         * this field is not replaced by null.
         */
        private GroMoreSlotConfig slotConfig = new GroMoreSlotConfig.Builder().build();
        private GroMoreAdReporter adReporter;
        private String adSwitchRequestUrl;
        private String realtimeRevenueUploadUrl;
        private String realtimeRevenueAppId;
        private String realtimeRevenueOaid;
        private String realtimeRevenueDeviceId;
        private String realtimeRevenueUserId;

        /**
         * appId and appName are fixed here and have no setters; neither is checked for null.
         */
        public Builder(String appId, String appName) {
            this.appId = appId;
            this.appName = appName;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setApiAppId(String apiAppId) {
            this.apiAppId = apiAppId;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTrack(String track) {
            this.track = track;
            return this;
        }

        public Builder setAppMark(String appMark) {
            this.appMark = appMark;
            return this;
        }

        public Builder setUmengAppKey(String umengAppKey) {
            this.umengAppKey = umengAppKey;
            return this;
        }

        public Builder setUmengPushSecret(String umengPushSecret) {
            this.umengPushSecret = umengPushSecret;
            return this;
        }

        public Builder setFullScreenPreloadEnabled(boolean fullScreenPreloadEnabled) {
            this.fullScreenPreloadEnabled = fullScreenPreloadEnabled;
            return this;
        }

        /**
         * Alias for setFullScreenPreloadEnabled; both write the same field, so whichever is called
         * last wins.
         */
        public Builder setInterstitialPreloadEnabled(boolean interstitialPreloadEnabled) {
            return setFullScreenPreloadEnabled(interstitialPreloadEnabled);
        }

        /**
         * Example: 5 is stored, while 0 or 21 is ignored and the previous value stays, which is 1
         * by default.
         */
        public Builder setFullScreenPreloadConcurrent(int fullScreenPreloadConcurrent) {
            if (fullScreenPreloadConcurrent >= 1 && fullScreenPreloadConcurrent <= 20) {
                this.fullScreenPreloadConcurrent = fullScreenPreloadConcurrent;
            }
            return this;
        }

        public Builder setInterstitialPreloadConcurrent(int interstitialPreloadConcurrent) {
            return setFullScreenPreloadConcurrent(interstitialPreloadConcurrent);
        }

        /**
         * Accepts 1 to 10; for example, 15 is ignored and the interval stays at 2 unless it was
         * changed earlier.
         */
        public Builder setFullScreenPreloadIntervalSeconds(int fullScreenPreloadIntervalSeconds) {
            if (fullScreenPreloadIntervalSeconds >= 1 && fullScreenPreloadIntervalSeconds <= 10) {
                this.fullScreenPreloadIntervalSeconds = fullScreenPreloadIntervalSeconds;
            }
            return this;
        }

        public Builder setInterstitialPreloadIntervalSeconds(int interstitialPreloadIntervalSeconds) {
            return setFullScreenPreloadIntervalSeconds(interstitialPreloadIntervalSeconds);
        }

        public Builder setAdsEnabled(boolean adsEnabled) {
            this.adsEnabled = adsEnabled;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setUseMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        /**
         * Zero or negative values are ignored, keeping 5000 or the last positive value set.
         */
        public Builder setSplashTimeoutMillis(int splashTimeoutMillis) {
            if (splashTimeoutMillis > 0) {
                this.splashTimeoutMillis = splashTimeoutMillis;
            }
            return this;
        }

        /**
         * Null is ignored, so the default slot config survives.
         */
        public Builder setSlotConfig(GroMoreSlotConfig slotConfig) {
            if (slotConfig != null) {
                this.slotConfig = slotConfig;
            }
            return this;
        }

        /**
         * Unlike slotConfig, null is stored as given, so the reporter may be null.
         */
        public Builder setAdReporter(GroMoreAdReporter adReporter) {
            this.adReporter = adReporter;
            return this;
        }

        /**
         * Stored as given, with no validation or trimming.
         */
        public Builder setAdSwitchRequestUrl(String adSwitchRequestUrl) {
            this.adSwitchRequestUrl = adSwitchRequestUrl;
            return this;
        }

        /**
         * Stored as given; if it is never set, the getter returns null.
         */
        public Builder setRealtimeRevenueUploadUrl(String realtimeRevenueUploadUrl) {
            this.realtimeRevenueUploadUrl = realtimeRevenueUploadUrl;
            return this;
        }

        @Deprecated
        public Builder setRealtimeRevenueAppId(String realtimeRevenueAppId) {
            this.realtimeRevenueAppId = realtimeRevenueAppId;
            return this;
        }

        public Builder setRealtimeRevenueOaid(String realtimeRevenueOaid) {
            this.realtimeRevenueOaid = realtimeRevenueOaid;
            return this;
        }

        public Builder setRealtimeRevenueDeviceId(String realtimeRevenueDeviceId) {
            this.realtimeRevenueDeviceId = realtimeRevenueDeviceId;
            return this;
        }

        public Builder setRealtimeRevenueUserId(String realtimeRevenueUserId) {
            this.realtimeRevenueUserId = realtimeRevenueUserId;
            return this;
        }

        /**
         * Does no validation of its own; every check happens in the individual setters.
         */
        public GroMoreSdkConfig build() {
            return new GroMoreSdkConfig(this);
        }
    }
}
