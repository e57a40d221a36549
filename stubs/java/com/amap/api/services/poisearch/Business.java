// Stand-in for AMap's search SDK place business details (com.amap.api.services.poisearch.Business);
// plain fields for Gson.
package com.amap.api.services.poisearch;

public class Business {

    private String tel;
    private String mRating;

    public String getTel() {
        return tel;
    }

    public String getmRating() {
        return mRating;
    }
}
