/*
 * Base class that callers extend to receive splash events; when no listener is given,
 * GroMoreSplashEntryPoints uses a plain instance as a no-op default.
 */
package com.fenrizo.ads.gromore;

/**
 * Splash ad events; every method does nothing unless overridden. onClosed carries the SDK's close type.
 */
public class GroMoreSplashListener {
    public void onLoaded() {
    }

    public void onRendered() {
    }

    public void onShown() {
    }

    public void onClicked() {
    }

    public void onClosed(int closeType) {
    }

    public void onError(int code, String message) {
    }

    public void onStatusChanged(GroMoreAdEvent event) {
    }
}
