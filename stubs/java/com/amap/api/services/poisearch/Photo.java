// Stand-in for AMap's search SDK place photo (com.amap.api.services.poisearch.Photo); plain
// fields for Gson.
package com.amap.api.services.poisearch;

public class Photo {

    private String url;

    public String getUrl() {
        return url;
    }
}
