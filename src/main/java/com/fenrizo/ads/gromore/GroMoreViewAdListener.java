/*
 * Base class for sized view ad events; GroMoreViewAdEntryPoints falls back to a plain instance,
 * and onClosed here carries no close type.
 */
package com.fenrizo.ads.gromore;

/**
 * Banner, feed and draw ad events (their listeners add nothing); every method does nothing unless
 * overridden.
 */
public class GroMoreViewAdListener {
    public void onLoaded() {
    }

    public void onRendered() {
    }

    public void onShown() {
    }

    public void onClicked() {
    }

    public void onClosed() {
    }

    public void onError(int code, String message) {
    }

    public void onStatusChanged(GroMoreAdEvent event) {
    }
}
