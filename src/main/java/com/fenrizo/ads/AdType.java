/*
 * Ad formats a scene can name, each tied to how the ad is displayed.
 */
package com.fenrizo.ads;

/**
 * The ad formats a request can ask for.
 */
public enum AdType {
    SPLASH,
    REWARDED,
    FULL_SCREEN,
    BANNER,
    FEED,
    DRAW
}
