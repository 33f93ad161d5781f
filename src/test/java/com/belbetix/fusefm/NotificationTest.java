/*
 * Covers the notification password flow that runs at launch with the served shop data. By default
 * a dialog asks for a code: an empty code keeps it open, the right code enables push, sets four
 * flags and restarts MainActivity, a wrong code disables push and clears the flags, and cancel
 * stores buttonHide false. A password_enabled_notifications value of "disable" skips the dialog
 * and turns push on, and another value applies the stored NotificationEnable choice.
 */
package com.belbetix.fusefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppServerTestBase {
    /**
     * Shared push manager; AppServerTestBase turns its notifications off and clears its tags
     * before each test.
     */
    private final PushManager push = UAirship.shared().getPushManager();

    @Test
    public void enableAsksOnceAndRightPasswordRestartsWithNotificationRow() throws Exception {
        serve(shop());
        MainActivity activity = launch(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The toolbar action is already visible while the dialog is up.
        assertTrue(notificationAction(activity).isVisible());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty code gives a toast and leaves the dialog open.
        assertEquals("Please enter code", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        enter(dialog, "fuse-alerts");
        // Enabling completes asynchronously, so the test waits for the success toast.
        idleUntil(() -> "Notification enabled successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(push.getUserNotificationsEnabled());
        for (String flag : new String[]{"NotificationEnable", "buttonHide", "showNotificationButton", "showNotificationMenu"}) {
            assertTrue(flag, login().getBoolean(flag, false));
        }
        // The activity finishes and starts a fresh MainActivity, which is then launched from that
        // Intent.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        MainActivity restarted = launch(restart);
        // After the restart, the Notification row sits at index 6, after the six served rows.
        assertEquals("Notification", drawer(restarted).foodlist.get(6).getName());
        // The restart shows no new dialog, because the latest dialog is still the first one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void wrongPasswordTurnsPushAndFlagsOff() throws Exception {
        // Push starts on so the test proves that a wrong code turns it off.
        push.setUserNotificationsEnabled(true);
        serve(shop());
        MainActivity activity = launch(null);
        enter(ShadowAlertDialog.getLatestAlertDialog(), "guess");
        // The expected text ends in a space and must match exactly.
        idleUntil(() -> "Notification disabled ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(push.getUserNotificationsEnabled());
        assertFalse(login().getBoolean("showNotificationButton", true));
        assertFalse(login().getBoolean("NotificationEnable", true));
        assertFalse(notificationAction(activity).isVisible());
    }

    @Test
    public void cancelStoresButtonHideFalseAndTurnsPushOff() throws Exception {
        push.setUserNotificationsEnabled(true);
        // Stored true first so the test proves that cancel writes false.
        login().edit().putBoolean("buttonHide", true).apply();
        serve(shop());
        launch(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(login().getBoolean("buttonHide", true));
        assertFalse(push.getUserNotificationsEnabled());
    }

    @Test
    public void disableTurnsPushOnWithoutPopupAndTheActionAsksForThePassword() throws Exception {
        JSONObject shop = shop();
        shop.put("password_enabled_notifications", "disable");
        serve(shop);
        MainActivity activity = launch(null);
        // No dialog appears at launch in this mode.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(push.getUserNotificationsEnabled());
        assertTrue(login().getBoolean("showNotificationMenu", false));

        // Here the action opens the password dialog on demand.
        activity.onOptionsItemSelected(notificationAction(activity));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void otherValueAppliesStoredChoice() throws Exception {
        login().edit().putBoolean("NotificationEnable", true).apply();
        JSONObject shop = shop();
        // With neither "disable" nor the served value, the stored NotificationEnable true decides:
        // push turns on, no dialog shows and the Notification row flag stays false.
        shop.put("password_enabled_notifications", "stored");
        serve(shop);
        launch(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(push.getUserNotificationsEnabled());
        assertFalse(login().getBoolean("showNotificationMenu", false));
    }

    /**
     * Types the code into the dialog's custom view, which is the code field itself, then confirms;
     * every code tried here closes the dialog.
     */
    private static void enter(AlertDialog dialog, String password) {
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    private static MenuItem notificationAction(MainActivity activity) {
        // Idles first so a menu invalidated by the flow is rebuilt before the item is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.mToolbar.getMenu().findItem(R.id.action_notification);
    }
}
