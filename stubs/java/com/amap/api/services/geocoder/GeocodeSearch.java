// Stand-in for AMap's search SDK geocoder (com.amap.api.services.geocoder.GeocodeSearch): reverse
// geocoding to the address of the nearest place in the stand-in data.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInData;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    /**
     * The context is unused here, unlike the real geocoder.
     */
    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        final int code;
        final RegeocodeResult result;
        LatLonPoint point = query == null ? null : query.getPoint();
        if (point == null) {
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
            result = null;
        } else {
            // Only the query's point is read; the real SDK also applies the query's radius.
            StandInData.Place place = StandInData.nearest(point.getLatitude(), point.getLongitude());
            code = AMapException.CODE_AMAP_SUCCESS;
            result = new RegeocodeResult(new RegeocodeAddress(place.fullAddress()));
        }
        if (target != null) StandInData.onMain(() -> target.onRegeocodeSearched(result, code));
    }
}
