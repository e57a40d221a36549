package com.fenrizo.ads.gromore;

/**
 * Draw ad events; every method does nothing unless overridden.
 */
public class GroMoreDrawListener extends GroMoreViewAdListener {
}
