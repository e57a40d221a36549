/*
 * Immutable value for a failed request: a numeric code, a message and, when known, the scene. The
 * two-argument constructor leaves the scene null.
 */
package com.fenrizo.ads;

/**
 * An error code and message, with the scene of the request that failed (may be null).
 */
public final class AdError {

    /**
     * AdSdk uses -1 when SDK start throws and -9001 when a request arrives before initialize;
     * other codes pass through from the SDK's failure callback.
     */
    private final int code;
    private final String message;
    private final AdScene scene;

    public AdError(int code, String message) {
        this(code, message, null);
    }

    public AdError(int code, String message, AdScene scene) {
        this.code = code;
        this.message = message;
        this.scene = scene;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AdScene getScene() {
        return scene;
    }
}
