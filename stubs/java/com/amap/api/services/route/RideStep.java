// Stand-in for AMap's search SDK cycling step (com.amap.api.services.route.RideStep).
package com.amap.api.services.route;

public class RideStep {

    private final String instruction;
    private final float distance;

    RideStep(String instruction, float distance) {
        this.instruction = instruction;
        this.distance = distance;
    }

    public String getInstruction() {
        return instruction;
    }

    public float getDistance() {
        return distance;
    }
}
