// Stand-in for the AMap navigation SDK's INaviInfoCallback: the type of the listener argument of
// AmapNaviPage.showRouteActivity (the app passes null and the stand-in screen reports nothing).
package com.amap.api.navi;

/**
 * Empty, unlike the SDK's interface, which declares methods for navigation events.
 */
public interface INaviInfoCallback {
}
