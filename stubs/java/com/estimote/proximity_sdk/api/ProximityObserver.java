/*
 * Stand-in for the beacon SDK's proximity observer: no beacon device can be had here. It keeps the
 * zones it observes, so that a run can enter and leave one.
 */
package com.estimote.proximity_sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ProximityObserver {
    private final EstimoteCloudCredentials credentials;
    private final List<ProximityZone> zones = new ArrayList<>();

    public ProximityObserver(Context context, EstimoteCloudCredentials credentials) {
        this.credentials = credentials;
    }

    public void startObserving(ProximityZone zone) {
        zones.add(zone);
    }

    public EstimoteCloudCredentials getCredentials() {
        return credentials;
    }

    public List<ProximityZone> getZones() {
        return zones;
    }
}
