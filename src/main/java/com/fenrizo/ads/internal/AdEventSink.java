/*
 * Contract through which ad code reports full-screen shows and closes, each show carrying its
 * type, slot id and whether it counts.
 */
package com.fenrizo.ads.internal;

import android.app.Activity;

import com.fenrizo.ads.AdType;

/**
 * Receives the shown and closed events of ads that took over the screen.
 */
public interface AdEventSink {

    /**
     * counted is false for a show that must not count towards the feedback prompt.
     */
    void onAdShown(Activity activity, AdType type, String slotId, boolean counted);

    void onAdClosed(Activity activity);
}
