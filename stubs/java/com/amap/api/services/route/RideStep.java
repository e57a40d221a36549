// Stand-in for AMap's search SDK cycling step (com.amap.api.services.route.RideStep); the app only
// counts a path's steps.
package com.amap.api.services.route;

public class RideStep {

    RideStep() {
    }
}
