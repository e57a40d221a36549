// Stand-in for AMap's search SDK geocode result (com.amap.api.services.geocoder.GeocodeResult); the
// app never geocodes forward, so the stand-in never delivers one.
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private GeocodeResult() {
    }
}
