// Stand-in for AMap's search SDK place, version 2 (com.amap.api.services.core.PoiItemV2): plain
// fields, rebuilt from JSON by Gson.
package com.amap.api.services.core;

import com.amap.api.services.poisearch.Business;
import com.amap.api.services.poisearch.Photo;

import java.util.List;

public class PoiItemV2 {

    private LatLonPoint latLonPoint;
    private String title;
    private String snippet;
    private String cityName;
    private String adName;
    private List<Photo> photos;
    private Business business;

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public Business getBusiness() {
        return business;
    }
}
