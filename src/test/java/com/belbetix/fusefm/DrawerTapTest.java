/*
 * Taps drawer rows with real touch events and checks what MainActivity.onDrawerItemSelected does
 * with the stored choice. A row with sub-menus stores them as JSON and shows them as an HTML list,
 * while a row without sub-menus loads its stored URL. The first case also checks the toolbar
 * title, the saved key, that the drawer closes and that the highlight moves to the tapped row.
 */
package com.belbetix.fusefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTapTest extends AppServerTestBase {

    @Test
    public void tappingRowWithSubMenusShowsTheirListAndHighlightsIt() throws Exception {
        serve(shop());
        MainActivity activity = launch(null);
        tap(activity, 1);

        assertEquals("Listen Live", activity.mToolbar.getTitle().toString());
        // Listen Live's five sub-menus are stored as a JSON array, the same data MainActivity
        // parses with Gson.
        assertEquals(5, new JSONArray(login().getString("subMenuList", "")).length());
        assertEquals("product1", login().getString("key", ""));
        String html = shadowOf(activity.<WebView>findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // Audio entries link their audio URL and other entries their url, each labelled with its
        // sub-menu title.
        assertTrue(html, html.contains("<a href=\"http://localhost:8080/breakfast.mp3\">Breakfast Show</a>"));
        assertTrue(html, html.contains("<a href=\"http://localhost:8080/news.xml\">News Feed</a>"));
        // The cms entry has no link: its title and HTML sit side by side.
        assertTrue(html, html.contains("About Us<p>Local radio, all day.</p>"));
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START));
        RecyclerView rows = rows(activity);
        // The highlight has moved from row 0 to the tapped row 1.
        assertEquals(DrawerMenuTest.SERVER_COLOUR, DrawerMenuTest.background(rows.getChildAt(1)));
        assertEquals(DrawerMenuTest.GREY, DrawerMenuTest.background(rows.getChildAt(0)));
    }

    @Test
    public void tappingRowWithoutSubMenusLoadsItsUrl() throws Exception {
        serve(shop());
        MainActivity activity = launch(null);
        tap(activity, 2);

        assertEquals("Schedule", activity.mToolbar.getTitle().toString());
        // An empty subMenuList, not a missing one, is what sends MainActivity to its URL branch.
        assertEquals("", login().getString("subMenuList", null));
        assertEquals(1, login().getInt("login_required", 0));
        assertEquals("http://localhost:8080/schedule", shadowOf(activity.<WebView>findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Opens the drawer and taps the row with a finger down and up, as the touch listener sees it. */
    private static void tap(MainActivity activity, int position) {
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // Passing false skips the slide animation, so the drawer is open at once.
        drawerLayout.openDrawer(GravityCompat.START, false);
        RecyclerView rows = rows(activity);
        View row = rows.getChildAt(position);
        // Centre of the row in RecyclerView coordinates, which is where the events are dispatched.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 50 ms at the same spot, so the touch listener reads a
        // tap rather than a drag or long press.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the drawer finish closing before the asserts.
        DrawerMenuTest.settle(drawerLayout);
    }
}
