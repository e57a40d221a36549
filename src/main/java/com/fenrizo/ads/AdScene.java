/*
 * Immutable pair of an ad type and an optional code id, created only through the static factories.
 * splash and fullScreen fix the type, and of accepts any type.
 */
package com.fenrizo.ads;

/**
 * Names what a request is for: an ad type and the code id to load, which may be null to use the
 * configured slot.
 */
public final class AdScene {

    private final AdType type;
    private final String codeId;

    /**
     * Private, so every scene comes from a factory.
     */
    private AdScene(AdType type, String codeId) {
        this.type = type;
        this.codeId = codeId;
    }

    public static AdScene splash(String codeId) {
        return new AdScene(AdType.SPLASH, codeId);
    }

    public static AdScene fullScreen(String codeId) {
        return new AdScene(AdType.FULL_SCREEN, codeId);
    }

    /**
     * Neither argument is checked, so a null type is kept as given.
     */
    public static AdScene of(AdType type, String codeId) {
        return new AdScene(type, codeId);
    }

    public AdType getType() {
        return type;
    }

    public String getCodeId() {
        return codeId;
    }
}
