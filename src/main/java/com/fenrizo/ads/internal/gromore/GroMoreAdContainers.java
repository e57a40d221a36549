/*
 * Holds one helper that picks an activity's content frame as a place to add ad views. It never
 * throws, so every caller has to handle a null result.
 */
package com.fenrizo.ads.internal.gromore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

final class GroMoreAdContainers {

    private GroMoreAdContainers() {
    }

    /**
     * The activity's content view (android.R.id.content), or null when there is no activity or
     * the content view is not a ViewGroup.
     */
    static ViewGroup defaultContainer(Activity activity) {
        if (activity == null) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        return content instanceof ViewGroup ? (ViewGroup) content : null;
    }
}
