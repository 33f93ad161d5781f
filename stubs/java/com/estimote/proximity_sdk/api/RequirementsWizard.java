/*
 * Stand-in for the beacon SDK's requirements wizard: no device can be had here, so the
 * requirements (Bluetooth, location) always count as fulfilled.
 */
package com.estimote.proximity_sdk.api;

import android.app.Activity;

import java.util.List;

public class RequirementsWizard {

    public interface Callback {
        void onRequirementsFulfilled();

        void onRequirementsMissing(List<String> requirements);

        void onError(Throwable throwable);
    }

    public static void fulfillRequirements(Activity activity, Callback callback) {
        callback.onRequirementsFulfilled();
    }
}
