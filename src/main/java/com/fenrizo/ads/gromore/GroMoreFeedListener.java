package com.fenrizo.ads.gromore;

/**
 * Feed ad events; every method does nothing unless overridden.
 */
public class GroMoreFeedListener extends GroMoreViewAdListener {
}
