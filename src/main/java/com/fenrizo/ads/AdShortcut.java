/*
 * Immutable description of one home-screen shortcut, built step by step through its builder and
 * read back through getters. Only the id is fixed at builder construction; build copies every
 * field without checking any of them, so unset fields come out as null or 0.
 */
package com.fenrizo.ads;

import android.content.Intent;

/**
 * One home-screen shortcut the host wants published. Only id, short label and intent are
 * required; an icon id of 0 or less means no icon.
 */
public final class AdShortcut {

    private final String id;
    private final String shortLabel;
    private final String longLabel;
    private final String disabledMessage;
    private final Intent intent;
    /**
     * 0 when setRank was never called.
     */
    private final int rank;
    /**
     * Values of 0 or less, including the unset default, mean no icon.
     */
    private final int iconResourceId;
    /**
     * Optional; null when not set.
     */
    private final String activityClassName;

    /**
     * Copies each builder field once, so changes made to the builder after build do not reach this
     * shortcut.
     */
    private AdShortcut(Builder builder) {
        id = builder.id;
        shortLabel = builder.shortLabel;
        longLabel = builder.longLabel;
        disabledMessage = builder.disabledMessage;
        intent = builder.intent;
        rank = builder.rank;
        iconResourceId = builder.iconResourceId;
        activityClassName = builder.activityClassName;
    }

    public String getId() {
        return id;
    }

    public String getShortLabel() {
        return shortLabel;
    }

    public String getLongLabel() {
        return longLabel;
    }

    public String getDisabledMessage() {
        return disabledMessage;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getRank() {
        return rank;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    /**
     * Collects the shortcut fields; the id is final and comes from the constructor, while the rest
     * stay null or 0 until set.
     */
    public static final class Builder {
        private final String id;
        private String shortLabel;
        private String longLabel;
        private String disabledMessage;
        private Intent intent;
        private int rank;
        private int iconResourceId;
        private String activityClassName;

        /**
         * The id is taken as given; null or duplicate ids are not rejected here.
         */
        public Builder(String id) {
            this.id = id;
        }

        public Builder setShortLabel(String shortLabel) {
            this.shortLabel = shortLabel;
            return this;
        }

        public Builder setLongLabel(String longLabel) {
            this.longLabel = longLabel;
            return this;
        }

        public Builder setDisabledMessage(String disabledMessage) {
            this.disabledMessage = disabledMessage;
            return this;
        }

        public Builder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Builder setRank(int rank) {
            this.rank = rank;
            return this;
        }

        public Builder setIconResourceId(int iconResourceId) {
            this.iconResourceId = iconResourceId;
            return this;
        }

        public Builder setActivityClassName(String activityClassName) {
            this.activityClassName = activityClassName;
            return this;
        }

        /**
         * Does no validation: a missing short label or intent passes through as null even though
         * the class marks them required.
         */
        public AdShortcut build() {
            return new AdShortcut(this);
        }
    }
}
