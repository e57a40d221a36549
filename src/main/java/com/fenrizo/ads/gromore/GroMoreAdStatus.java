package com.fenrizo.ads.gromore;

/**
 * Stages one ad can report through GroMoreAdEvent, from load start through display and user
 * actions to closing, with ERROR for any failure.
 */
public enum GroMoreAdStatus {
    ERROR,
    LOAD_START,
    LOAD_SUCCESS,
    CACHE_SUCCESS,
    RENDER_SUCCESS,
    SHOWN,
    CLICKED,
    CLOSED,
    VIDEO_COMPLETED,
    SKIPPED
}
