/*
 * Starts MainActivity against the served shop data and checks beacon and push side effects. It
 * checks the observer's credentials and zone range, the arrival and departure toasts, that no
 * observer exists when beacon_status is off, and that the push tags equal the shop id.
 */
package com.belbetix.fusefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.estimote.proximity_sdk.api.ProximityZone;
import com.urbanairship.UAirship;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BeaconTest extends AppServerTestBase {

    @Test
    public void beaconOnObservesZoneAndShowsArriveAndLeaveMessages() throws Exception {
        serve(shop());
        MainActivity activity = launch(null);
        assertEquals("fusefm-beacons", activity.proximityObserver.getCredentials().getAppId());
        assertEquals("token-17", activity.proximityObserver.getCredentials().getAppToken());
        // Only the first zone is inspected; its range comes from the stored trigger distance.
        ProximityZone zone = activity.proximityObserver.getZones().get(0);
        assertEquals(2.5, zone.getRange(), 0.0);

        // Each call runs one of the zone's Runnables, and each toast joins the stored title and
        // body with a newline.
        zone.enter();
        assertEquals("Welcome to the studio\nSay hello at the front desk", ShadowToast.getTextOfLatestToast());
        zone.exit();
        assertEquals("Thanks for visiting\nKeep listening on the way home", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beaconOffStartsNoObserver() throws Exception {
        JSONObject shop = shop();
        shop.put("beacon_status", "off");
        serve(shop);
        // A null field shows that the requirements path never built an observer.
        assertNull(launch(null).proximityObserver);
    }

    @Test
    public void messageGroupTagsPushChannelWithShopId() throws Exception {
        serve(shop());
        launch(null);
        assertEquals(Collections.singleton("17"), UAirship.shared().getPushManager().getTags());
    }
}
