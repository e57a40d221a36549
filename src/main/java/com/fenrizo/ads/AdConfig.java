/*
 * Collects the host's ad settings through a builder and turns them into an immutable config. build
 * passes every SDK-facing value into a new GroMoreSdkConfig and keeps only logging and the
 * feedback setup beside it. setApiBaseUrl derives the two endpoint URLs from one base address, and
 * build hands them on. AdSdk.initialize reads the log flag and the SDK config from the result, and
 * callers read the slot config through it.
 */
package com.fenrizo.ads;

import com.fenrizo.ads.gromore.GroMoreSdkConfig;
import com.fenrizo.ads.gromore.GroMoreSlotConfig;

/**
 * The host's ad settings. They are kept as a GroMoreSdkConfig, plus the two settings that only
 * this layer reads: debug logging and the feedback prompt.
 */
public final class AdConfig {

    /**
     * Built fresh by every build call, so two AdConfig objects never share one SDK config.
     */
    private final GroMoreSdkConfig sdkConfig;
    private final boolean logEnabled;
    /**
     * Null when the host never set one.
     */
    private final AdFeedbackConfig feedbackConfig;

    private AdConfig(GroMoreSdkConfig sdkConfig, boolean logEnabled, AdFeedbackConfig feedbackConfig) {
        this.sdkConfig = sdkConfig;
        this.logEnabled = logEnabled;
        this.feedbackConfig = feedbackConfig;
    }

    /**
     * Package-private so that only this package can pass the raw SDK config on; the host sees just
     * the slot config.
     */
    GroMoreSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public GroMoreSlotConfig getSlotConfig() {
        return sdkConfig.getSlotConfig();
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public AdFeedbackConfig getFeedbackConfig() {
        return feedbackConfig;
    }

    /**
     * Every field starts unset (null or false) except useMediation, which starts true. build reads
     * whatever the setters last stored.
     */
    public static final class Builder {
        private String appId;
        private String appName;
        private String apiAppId;
        private String channel;
        private String track;
        private String appMark;
        private String umengAppKey;
        private boolean debug;
        private boolean logEnabled;
        private boolean adsEnabled;
        private boolean useMediation = true;
        private GroMoreSlotConfig slotConfig;
        private AdFeedbackConfig feedbackConfig;
        /**
         * Stays null until setApiBaseUrl is given a non-blank base; each later call overwrites
         * both URLs together.
         */
        private String adSwitchRequestUrl;
        private String realtimeRevenueUploadUrl;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setApiAppId(String apiAppId) {
            this.apiAppId = apiAppId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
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

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setAdsEnabled(boolean adsEnabled) {
            this.adsEnabled = adsEnabled;
            return this;
        }

        public Builder setUseMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public Builder setSlotConfig(GroMoreSlotConfig slotConfig) {
            this.slotConfig = slotConfig;
            return this;
        }

        public Builder setFeedbackConfig(AdFeedbackConfig feedbackConfig) {
            this.feedbackConfig = feedbackConfig;
            return this;
        }

        /**
         * The server both endpoints live on, for example "http://host:8080/". The ad-switch and
         * realtime revenue URLs are this base plus the default paths; null or blank clears them.
         */
        public Builder setApiBaseUrl(String apiBaseUrl) {
            // Null becomes "" so that null and blank take the same path and clear both URLs.
            String base = apiBaseUrl == null ? "" : apiBaseUrl.trim();
            while (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            adSwitchRequestUrl = base.isEmpty() ? null : base + GroMoreSdkConfig.DEFAULT_AD_SWITCH_PATH;
            realtimeRevenueUploadUrl = base.isEmpty()
                    ? null
                    : base + GroMoreSdkConfig.DEFAULT_REALTIME_REVENUE_UPLOAD_PATH;
            return this;
        }

        /**
         * Each call builds a new GroMoreSdkConfig from the current field values. appId and appName
         * go into its builder's constructor, and the rest go through setters in this order.
         */
        public AdConfig build() {
            GroMoreSdkConfig sdkConfig = new GroMoreSdkConfig.Builder(appId, appName)
                    .setApiAppId(apiAppId)
                    .setChannel(channel)
                    .setTrack(track)
                    .setAppMark(appMark)
                    .setUmengAppKey(umengAppKey)
                    .setDebug(debug)
                    .setAdsEnabled(adsEnabled)
                    .setUseMediation(useMediation)
                    .setSlotConfig(slotConfig)
                    .setAdSwitchRequestUrl(adSwitchRequestUrl)
                    .setRealtimeRevenueUploadUrl(realtimeRevenueUploadUrl)
                    .build();
            return new AdConfig(sdkConfig, logEnabled, feedbackConfig);
        }
    }
}
