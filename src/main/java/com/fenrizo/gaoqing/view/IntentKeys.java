/*
 * Holds the string keys used to put places, the current location, a search keyword, a start place
 * and a nearby-search flag into extras and read them back.
 */
package com.fenrizo.gaoqing.view;

public final class IntentKeys {

    public static final String EXTRA_PLACE = "extra_place";
    public static final String EXTRA_CURRENT_LOCATION = "extra_current_location";
    public static final String EXTRA_SEARCH_KEYWORD = "extra_search_keyword";
    public static final String EXTRA_START_PLACE = "extra_start_place";
    public static final String EXTRA_USE_NEARBY_SEARCH = "extra_use_nearby_search";

    private IntentKeys() {
    }
}
