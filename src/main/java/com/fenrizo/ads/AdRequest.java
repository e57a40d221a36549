/*
 * Immutable request value that pairs a scene with a requested size in dp. getType and getCodeId
 * read through to the scene and return null when the scene is null.
 */
package com.fenrizo.ads;

/**
 * A scene plus the size that banner, feed and draw ads are requested at, in dp (0 means the
 * screen width, or a height left to the ad).
 */
public final class AdRequest {

    private final AdScene scene;
    private final int widthDp;
    private final int heightDp;

    /**
     * Zero width and height, so both dimensions fall back as the class comment describes.
     */
    public AdRequest(AdScene scene) {
        this(scene, 0, 0);
    }

    public AdRequest(AdScene scene, int widthDp, int heightDp) {
        this.scene = scene;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public AdScene getScene() {
        return scene;
    }

    /**
     * A null scene gives a null type rather than an exception; AdSdk builds requests from whatever
     * scene the caller passes, null included.
     */
    public AdType getType() {
        return scene != null ? scene.getType() : null;
    }

    public String getCodeId() {
        return scene != null ? scene.getCodeId() : null;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public int getHeightDp() {
        return heightDp;
    }
}
