package com.fenrizo.ads.gromore;

/**
 * Rewarded ad events: the same events as a full-screen video ad; every method does nothing unless
 * overridden.
 */
public class GroMoreRewardListener extends GroMoreFullScreenListener {
}
