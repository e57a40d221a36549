package com.fenrizo.ads.gromore;

/**
 * Ad formats this layer loads and reports in events.
 */
public enum GroMoreAdType {
    SPLASH,
    REWARD,
    FULL_SCREEN,
    BANNER,
    FEED,
    DRAW
}
