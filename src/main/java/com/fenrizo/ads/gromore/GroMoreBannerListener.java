package com.fenrizo.ads.gromore;

/**
 * Banner ad events; every method does nothing unless overridden.
 */
public class GroMoreBannerListener extends GroMoreViewAdListener {
}
