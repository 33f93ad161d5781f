/*
 * Checks what the drawer builds from the server's answer at launch: the layout, the row names and
 * order, the values saved into the Login preferences, the colours and the sub-menu list. Further
 * cases blank some served fields, delete the data file, point at a closed port, or destroy the
 * activity while the request is held, to show what gets dropped. The last tests cover row
 * rendering, hiding the Notification row through setInfo, and the toolbar toggle. The static
 * helpers at the end are shared with DrawerTapTest.
 */
package com.belbetix.fusefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belbetix.fusefm.Drawer.FragmentDrawer;
import com.belbetix.fusefm.Modal.Food;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest extends AppServerTestBase {
    /**
     * Colour the served data gives the header, the toolbar and the highlighted row.
     */
    static final int SERVER_COLOUR = Color.rgb(200, 40, 60);
    /**
     * Colour of unselected rows, and of every coloured view when a served colour field is blank.
     */
    static final int GREY = Color.rgb(32, 32, 32);

    @Test
    public void startShowsToolbarDrawerAndContentFilledFromServer() throws Exception {
        serve(shop());
        MainActivity activity = launch(null);
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        assertTrue(activity.findViewById(R.id.webView) instanceof WebView);
        // DrawerLayout treats a child as a drawer only through its layout gravity, so the
        // container must sit directly in the drawer layout with START gravity.
        assertEquals(GravityCompat.START, ((DrawerLayout.LayoutParams) drawer(activity).containerView.getLayoutParams()).gravity);
        assertEquals(drawerLayout, drawer(activity).containerView.getParent());
        // Six rows because showNotificationMenu is unset, so no Notification row is added; with it
        // set, the row rendering test sees seven.
        assertEquals(6, rows(activity).getAdapter().getItemCount());
    }

    @Test
    public void serverMenuIsStoredAndBuiltInMenuLayoutOrder() throws Exception {
        serve(shop());
        MainActivity activity = launch(null);
        FragmentDrawer drawer = drawer(activity);
        assertEquals(Arrays.asList("Homepage", "Listen Live", "Schedule", "Contact", "Social Media", "Gallery"), names(drawer.foodlist));
        assertEquals("product2", drawer.foodlist.get(2).getKey());
        // login_required comes through as an int, here 1 for Schedule.
        assertEquals(1, drawer.foodlist.get(2).getLogin_required());
        assertEquals("17", login().getString("shop_id", ""));
        assertEquals("com.belbetix.fusefm", login().getString("app_id", ""));
        assertEquals(1, login().getInt("self_register", 0));
        assertEquals("#FFFFFF", login().getString("timer_text_color", ""));
        // Stored as a string set, so only membership is checked, not order.
        assertEquals(new HashSet<>(Arrays.asList("ua-key-17", "ua-secret-17")), login().getStringSet("ap_appSecret", null));
        assertEquals(SERVER_COLOUR, background(activity.findViewById(R.id.tv_menu)));
        assertEquals(SERVER_COLOUR, background(activity.mToolbar));

        List<Food> subMenus = drawer.subMenuList;
        assertEquals(5, subMenus.size());
        // Audio and file URLs stay exactly as served, port 8080 included, while the image URL
        // carries the running server's port, so it is built against the base URL.
        assertEquals("http://localhost:8080/breakfast.mp3", subMenus.get(0).getAudioUrl());
        assertEquals("http://localhost:" + server.getPort() + "/img/radio.png", subMenus.get(0).getImage());
        assertEquals("http://localhost:8080/playlist.pdf", subMenus.get(1).getUrls());
        assertEquals("<p>Local radio, all day.</p>", subMenus.get(4).getCmsdata());
        assertEquals("product1", subMenus.get(4).getKey());
    }

    @Test
    public void unlabelledRowsEmptyColoursAndEmptySubMenuUrlsAreLeftOut() throws Exception {
        JSONObject shop = shop();
        // Three edits: the blank label drops the Schedule row, the blank green turns every
        // coloured view grey, and the blank url drops Listen Live's second sub-menu, so "Request a
        // Song" moves up to index 1 of four.
        shop.put("product2_label", "");
        shop.put("green", "");
        shop.getJSONObject("submenu").getJSONArray("product1").getJSONObject(1).put("url", "");
        serve(shop);
        MainActivity activity = launch(null);
        assertEquals(Arrays.asList("Homepage", "Listen Live", "Contact", "Social Media", "Gallery"), names(drawer(activity).foodlist));
        assertEquals(GREY, background(activity.findViewById(R.id.tv_menu)));
        assertEquals(GREY, background(activity.mToolbar));
        assertEquals(GREY, background(rows(activity).getChildAt(0)));
        assertEquals(4, drawer(activity).subMenuList.size());
        assertEquals("Request a Song", drawer(activity).subMenuList.get(1).getSubmenu_title());
    }

    @Test
    public void noDataFoundBuildsNothing() throws Exception {
        // The server keeps running without the driver file; the drawer then builds no rows and
        // stores no shop_id.
        Files.delete(serve(shop()).resolve("driver/com.belbetix.fusefm.json"));
        MainActivity activity = launch(null);
        assertTrue(drawer(activity).foodlist.isEmpty());
        assertFalse(login().contains("shop_id"));
    }

    @Test
    public void networkErrorShowsToastWithItsMessage() throws Exception {
        // Nothing listens on that port, so the connection is refused and the toast text starts
        // with the exception's class name.
        System.setProperty("fusefm.base_url", "http://localhost:" + closedPort());
        MainActivity activity = launch(null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
        assertTrue(drawer(activity).foodlist.isEmpty());
    }

    @Test
    public void leavingBeforeTheMenuOrItsErrorArrivesDropsIt() throws Exception {
        serve(shop());
        // The server answers this first round, but the answer arrives after destroy, so no shop_id
        // is saved.
        startAndLeave();
        assertFalse(login().contains("shop_id"));

        System.setProperty("fusefm.base_url", "http://localhost:" + closedPort());
        // This second round fails after destroy, and no error toast appears.
        startAndLeave();
        assertNull(ShadowToast.getLatestToast());
    }

    private static void startAndLeave() {
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class);
        // Destroying runs while the request is held at dispatch, so its answer is certain to
        // arrive after the activity is gone.
        awaitAnswer(activity::setup, () -> activity.pause().stop().destroy());
    }

    @Test
    public void rowsShowIconTitleSelectionAndHideNotificationUntilEnabled() throws Exception {
        // Set before launch so the drawer adds the Notification row, giving seven children.
        login().edit().putBoolean("showNotificationMenu", true).apply();
        serve(shop());
        MainActivity activity = launch(null);
        RecyclerView rows = rows(activity);
        assertEquals(7, rows.getChildCount());
        // Row 0 starts highlighted in the server colour, and the other rows are grey.
        assertRow(rows.getChildAt(0), "Homepage", R.drawable.info_icon, SERVER_COLOUR);
        assertRow(rows.getChildAt(1), "Listen Live", R.drawable.livestreaming, GREY);
        assertRow(rows.getChildAt(4), "Social Media", R.drawable.net, GREY);
        assertRow(rows.getChildAt(6), "Notification", R.drawable.notification_icon, GREY);

        login().edit().putBoolean("showNotificationMenu", false).apply();
        // Turning the preference off and calling setInfo rebinds the rows; idling lets the posted
        // relayout run before the row is read.
        activity.setInfo();
        shadowOf(Looper.getMainLooper()).idle();
        View notificationRow = rows(activity).getChildAt(6);
        // The Notification row stays at index 6, but its title and icon become GONE, so it is
        // hidden rather than removed.
        assertEquals(View.GONE, notificationRow.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, notificationRow.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void toolbarToggleOpensAndClosesDrawerFadingToolbarAndHidingKeyboard() throws Exception {
        serve(shop());
        MainActivity activity = launch(null);
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the test can prove that opening the drawer hides it.
        keyboard.showSoftInput(activity.findViewById(R.id.webView), 0);

        toggle(activity, R.string.drawer_open);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        // An open drawer fades the toolbar to half opacity, and closing restores it to 1.
        assertEquals(0.5f, activity.mToolbar.getAlpha(), 0.001f);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        toggle(activity, R.string.drawer_close);
        assertFalse(drawerLayout.isDrawerVisible(GravityCompat.START));
        assertEquals(1f, activity.mToolbar.getAlpha(), 0.001f);
    }

    /** Clicks the toolbar's drawer toggle, found by its description, and lets the drawer settle. */
    static void toggle(MainActivity activity, int description) {
        ArrayList<View> found = new ArrayList<>();
        // The toggle's description is drawer_open while closed and drawer_close while open, so
        // each call searches for the text of the current state.
        activity.mToolbar.findViewsWithText(found, activity.getString(description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Throws if nothing matched, so a changed description fails here.
        found.get(0).performClick();
        settle(activity.findViewById(R.id.drawer_layout));
    }

    /** Nothing draws under Robolectric, so the drawer's slide is stepped here as drawing would. */
    static void settle(DrawerLayout drawerLayout) {
        // Ten steps of 100 ms give the slide one second of looper time, and computeScroll advances
        // the drag each step.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawerLayout.computeScroll();
        }
    }

    private static int closedPort() throws Exception {
        // Port 0 binds any free port, and closing the socket when the try ends leaves nothing
        // listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static int background(View view) {
        // Assumes a plain ColorDrawable background; any other drawable throws ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static void assertRow(View row, String title, int icon, int colour) {
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.title).getVisibility());
        // Compares the resource id the icon was created from, not its pixels.
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        assertEquals(colour, background(row));
    }

    private static List<String> names(List<Food> rows) {
        List<String> names = new ArrayList<>();
        for (Food row : rows) names.add(row.getName());
        return names;
    }
}
