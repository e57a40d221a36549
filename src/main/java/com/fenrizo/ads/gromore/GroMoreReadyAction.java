/*
 * Tells callers whether ad work may proceed: onReady or onError.
 */
package com.fenrizo.ads.gromore;

/**
 * Runs once the SDK is ready, or hears why it is not (-1 not initialized, -2 ads disabled, or the
 * start failure).
 */
public interface GroMoreReadyAction {
    void onReady();

    void onError(int code, String message);
}
