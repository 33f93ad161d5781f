/*
 * Stand-in for the beacon SDK's proximity zone: no beacon device can be had here, so a run calls
 * enter() and exit() where a device would report them.
 */
package com.estimote.proximity_sdk.api;

public class ProximityZone {
    private final double range;
    private final Runnable onEnter;
    private final Runnable onExit;

    public ProximityZone(double range, Runnable onEnter, Runnable onExit) {
        this.range = range;
        this.onEnter = onEnter;
        this.onExit = onExit;
    }

    public double getRange() {
        return range;
    }

    public void enter() {
        onEnter.run();
    }

    public void exit() {
        onExit.run();
    }
}
