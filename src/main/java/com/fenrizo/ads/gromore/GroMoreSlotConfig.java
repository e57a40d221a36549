/*
 * Holds the code id for each of four ad formats: splash, reward, full-screen and banner. Values go
 * into a Builder through chained setters and are copied into the config when build runs, so later
 * builder changes never reach a config already built. A setter left uncalled leaves its id null.
 */
package com.fenrizo.ads.gromore;

/**
 * The code id configured for each ad format. Ids are stored as given; null or a "YOUR_"
 * placeholder counts as not configured where they are read.
 */
public final class GroMoreSlotConfig {

    private final String splashCodeId;
    private final String rewardCodeId;
    private final String fullScreenCodeId;
    private final String bannerCodeId;

    /**
     * All four ids are copied at once into final fields, so a built config never changes.
     */
    private GroMoreSlotConfig(Builder builder) {
        splashCodeId = builder.splashCodeId;
        rewardCodeId = builder.rewardCodeId;
        fullScreenCodeId = builder.fullScreenCodeId;
        bannerCodeId = builder.bannerCodeId;
    }

    public String getSplashCodeId() {
        return splashCodeId;
    }

    public String getRewardCodeId() {
        return rewardCodeId;
    }

    public String getFullScreenCodeId() {
        return fullScreenCodeId;
    }

    public String getBannerCodeId() {
        return bannerCodeId;
    }

    public static final class Builder {
        private String splashCodeId;
        private String rewardCodeId;
        private String fullScreenCodeId;
        private String bannerCodeId;

        public Builder setSplashCodeId(String splashCodeId) {
            this.splashCodeId = splashCodeId;
            return this;
        }

        public Builder setRewardCodeId(String rewardCodeId) {
            this.rewardCodeId = rewardCodeId;
            return this;
        }

        public Builder setFullScreenCodeId(String fullScreenCodeId) {
            this.fullScreenCodeId = fullScreenCodeId;
            return this;
        }

        public Builder setBannerCodeId(String bannerCodeId) {
            this.bannerCodeId = bannerCodeId;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs that differ.
         */
        public GroMoreSlotConfig build() {
            return new GroMoreSlotConfig(this);
        }
    }
}
