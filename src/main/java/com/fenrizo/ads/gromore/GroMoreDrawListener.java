package com.fenrizo.ads.gromore;

/**
 * Draw ad events; every method does nothing unless overridden.
 */
public class GroMoreDrawListener {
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
