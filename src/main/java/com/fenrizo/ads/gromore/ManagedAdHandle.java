/*
 * Tracks whether a view or splash ad was given up, and tears it down through its action.
 */
package com.fenrizo.ads.gromore;

/**
 * A handle whose destroy runs its action every time it is called, also on a handle already
 * destroyed, so an ad that finishes loading after the caller gave up is torn down too.
 */
final class ManagedAdHandle implements GroMoreSdk.AdHandle {

    private final DestroyAction action;
    /**
     * Volatile so a destroy on one thread is seen by isDestroyed checks on another.
     */
    private volatile boolean destroyed;

    ManagedAdHandle(DestroyAction action) {
        this.action = action;
    }

    @Override
    public void destroy() {
        // Set before the action runs, so callbacks triggered during teardown already see the
        // handle as destroyed.
        destroyed = true;
        action.destroy();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}
