// Stand-in for AMap's search SDK walking step (com.amap.api.services.route.WalkStep).
package com.amap.api.services.route;

public class WalkStep {

    private final String instruction;
    private final float distance;

    WalkStep(String instruction, float distance) {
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
