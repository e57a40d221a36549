/*
 * Holds the feedback prompt settings: how many ads pass between prompts and the navigator that
 * opens the page with an event string. The builder copies its values into an immutable object, so
 * changing the builder after build does not affect a built config.
 */
package com.fenrizo.ads;

import android.app.Activity;

/**
 * When to open the app's feedback page: after every triggerInterval ads, through the navigator.
 */
public final class AdFeedbackConfig {

    public interface Navigator {
        void navigate(Activity activity, String event);
    }

    /**
     * Defaults to 0 when setTriggerInterval is never called, which leaves the prompt off.
     */
    private final int triggerInterval;
    /**
     * May be null if setNavigator was never called.
     */
    private final Navigator navigator;

    private AdFeedbackConfig(Builder builder) {
        triggerInterval = builder.triggerInterval;
        navigator = builder.navigator;
    }

    public int getTriggerInterval() {
        return triggerInterval;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public static final class Builder {
        private int triggerInterval;
        private Navigator navigator;

        /**
         * Zero or less turns the prompt off.
         */
        public Builder setTriggerInterval(int triggerInterval) {
            this.triggerInterval = triggerInterval;
            return this;
        }

        public Builder setNavigator(Navigator navigator) {
            this.navigator = navigator;
            return this;
        }

        public AdFeedbackConfig build() {
            return new AdFeedbackConfig(this);
        }
    }
}
