/*
 * Builds AdEventSink instances. The feedback sink keeps a per-sink show counter guarded by its own
 * monitor and looks up the feedback settings through AdSdk on every event instead of holding them.
 */
package com.fenrizo.ads.internal;

import android.app.Activity;

import com.fenrizo.ads.AdFeedbackConfig;
import com.fenrizo.ads.AdSdk;
import com.fenrizo.ads.AdType;

/**
 * The sinks the runtime can hold.
 */
public final class AdEventSinks {

    private AdEventSinks() {
    }

    /**
     * Counts counted shows; when the count reaches the host's trigger interval, the next close
     * calls the navigator with that close's activity and the count starts again. The config is
     * read at each event, so a sink made before AdSdk.initialize works once it has run.
     */
    public static AdEventSink feedback() {
        return new AdEventSink() {
            // Only read or written while holding the sink's monitor. Shows reported while AdSdk
            // has no feedback config are not counted at all.
            private int shownCount;

            @Override
            public synchronized void onAdShown(Activity activity, AdType type, String slotId, boolean counted) {
                if (counted && feedbackConfig() != null) {
                    shownCount++;
                }
            }

            @Override
            public void onAdClosed(Activity activity) {
                AdFeedbackConfig config = feedbackConfig();
                synchronized (this) {
                    // Example: with a trigger interval of 3, closes after the first and second
                    // counted shows return here; after the third, the next close resets the count
                    // to 0 and navigates. An interval of 0 or less never triggers.
                    if (config == null || config.getTriggerInterval() <= 0 || shownCount < config.getTriggerInterval()) {
                        return;
                    }
                    shownCount = 0;
                }
                // Navigation runs outside the lock so the navigator cannot hold up other events.
                // The count is reset even when there is no activity or navigator, so that round
                // navigates nowhere.
                if (activity != null && config.getNavigator() != null) {
                    config.getNavigator().navigate(activity, "ad_closed");
                }
            }
        };
    }

    /**
     * Null until AdSdk has a config, which turns both sink events into no-ops.
     */
    private static AdFeedbackConfig feedbackConfig() {
        return AdSdk.getConfig() != null ? AdSdk.getConfig().getFeedbackConfig() : null;
    }
}
