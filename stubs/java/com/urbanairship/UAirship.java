/*
 * Stand-in for the Airship push SDK: the push service can't be had here. It keeps what the app
 * tells it, so that a run can see it.
 */
package com.urbanairship;

import com.urbanairship.push.PushManager;

public class UAirship {
    private static final UAirship instance = new UAirship();
    private final PushManager pushManager = new PushManager();

    /**
     * This stub needs no takeOff call first, unlike Airship, where shared() throws if takeOff was
     * never called.
     */
    public static UAirship shared() {
        return instance;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
