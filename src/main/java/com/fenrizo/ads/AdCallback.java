/*
 * Callback interface for one ad request's events; implementers must handle onShown, onClosed,
 * onSkipped and onError, while the other methods do nothing by default.
 */
package com.fenrizo.ads;

/**
 * Ad events for one request. Each ends with onClosed, onSkipped or onError.
 */
public interface AdCallback {

    default void onLoaded() {
    }

    /**
     * The size is in pixels.
     */
    default void onRendered(float width, float height) {
    }

    void onShown();

    default void onClicked() {
    }

    void onClosed();

    void onSkipped();

    void onError(AdError error);
}
