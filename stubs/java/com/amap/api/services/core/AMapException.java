// Stand-in for AMap's search SDK exception (com.amap.api.services.core.AMapException): checked,
// carrying one of the SDK's error codes.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The service found the request's parameters invalid (for example an unknown city). */
    public static final int CODE_AMAP_SERVICE_INVALID_PARAMS = 1200;
    /** The SDK found a parameter invalid before sending (missing points, empty keyword, ...). */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
    /** A route point lies outside the area the route service covers. */
    public static final int CODE_AMAP_ROUTE_OUT_OF_SERVICE = 3000;
    /** The start and end are too far apart for the travel mode. */
    public static final int CODE_AMAP_OVER_DIRECTION_RANGE = 3003;

    private final int errorCode;

    public AMapException(String errorMessage, int errorCode) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
