// Stand-in for AMap's search SDK walking step (com.amap.api.services.route.WalkStep); the app only
// counts a path's steps.
package com.amap.api.services.route;

public class WalkStep {

    WalkStep() {
    }
}
