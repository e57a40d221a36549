// Stand-in for the AMap navigation SDK's AmapNaviType: the travel mode to navigate.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER,
    RIDE,
    WALK
}
