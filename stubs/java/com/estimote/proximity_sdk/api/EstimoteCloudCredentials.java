/*
 * Stand-in for the beacon SDK: no beacon device can be had here. The app's beacon app id and token.
 */
package com.estimote.proximity_sdk.api;

public class EstimoteCloudCredentials {
    private final String appId;
    private final String appToken;

    public EstimoteCloudCredentials(String appId, String appToken) {
        this.appId = appId;
        this.appToken = appToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppToken() {
        return appToken;
    }
}
