/*
 * Hosts a toolbar, a navigation drawer fragment and a WebView, and shows in the WebView whatever
 * the chosen drawer row points to. A row choice reaches onDrawerItemSelected through the drawer's
 * listener callback. That method then reads the choice from the private "Login" preferences, which
 * the tap tests show are filled before the callback. It either renders the stored sub-menus as an
 * HTML list or loads the stored URL. The same preferences decide whether the toolbar's
 * Notification action shows, and this class never calls its own public hooks (getInstance,
 * setInfo, getMessageGroup, callRequirementsWizardFactory).
 */
package com.belbetix.fusefm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belbetix.fusefm.Drawer.FragmentDrawer;
import com.belbetix.fusefm.Modal.Food;
import com.estimote.proximity_sdk.api.EstimoteCloudCredentials;
import com.estimote.proximity_sdk.api.ProximityObserver;
import com.estimote.proximity_sdk.api.ProximityZone;
import com.estimote.proximity_sdk.api.RequirementsWizard;
import com.google.gson.Gson;
import com.urbanairship.UAirship;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    private static String TAG = "MainActivity";
    /**
     * Set in onCreate and not cleared here, so getInstance returns null before the first onCreate
     * and afterwards the most recently created activity.
     */
    private static MainActivity instance;
    public Toolbar mToolbar;
    /**
     * Or'ed with the showNotificationButton preference; changing it shows nothing until the menu
     * is rebuilt, for example through setInfo.
     */
    public boolean isShowBtn;
    private FragmentDrawer drawerFragment;
    private WebView webView;
    SharedPreferences preferences;
    /**
     * Stays null unless the beacon requirements are fulfilled; BeaconTest reads it to tell whether
     * observing started.
     */
    ProximityObserver proximityObserver;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_main);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        webView = findViewById(R.id.webView);
        // The fragment comes from the layout inflated by setContentView, so this lookup only works
        // after that call.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Position indexes the drawer's foodlist directly; in the tests, tapping position 1 titles
        // the toolbar "Listen Live".
        mToolbar.setTitle(drawerFragment.foodlist.get(position).getName());
        // An empty subMenuList means the chosen row has no sub-menus, which sends control to the
        // URL branch below.
        String subMenuList = preferences.getString("subMenuList", "");
        if (!subMenuList.equals("")) {
            StringBuilder html = new StringBuilder("<ul>");
            for (Food entry : new Gson().fromJson(subMenuList, Food[].class)) {
                // A cms entry gets no link: its title is followed directly by the raw cmsdata
                // HTML, e.g. "About Us<p>Local radio, all day.</p>".
                if (entry.getSubmenu_type().equalsIgnoreCase("cms")) {
                    html.append("<li>").append(entry.getSubmenu_title()).append(entry.getCmsdata()).append("</li>");
                } else {
                    // Audio entries link to audioUrl; every other non-cms type links to urls.
                    String link = entry.getSubmenu_type().equalsIgnoreCase("audio") ? entry.getAudioUrl() : entry.getUrls();
                    html.append("<li><a href=\"").append(link).append("\">").append(entry.getSubmenu_title()).append("</a></li>");
                }
            }
            // The finished markup is loaded as inline UTF-8 HTML with no base URL and no history
            // URL.
            webView.loadDataWithBaseURL(null, html.append("</ul>").toString(), "text/html", "UTF-8", null);
        } else if (!preferences.getString("url", "").equals("")) {
            webView.loadUrl(preferences.getString("url", ""));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Evaluated each time the menu is created, so a later invalidateOptionsMenu makes it
        // re-read both sources.
        menu.findItem(R.id.action_notification).setVisible(isShowBtn || preferences.getBoolean("showNotificationButton", false));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notification) {
            // Passes the stored shop_id, or an empty string if none is stored, to the drawer's
            // notification popup.
            drawerFragment.showNotificationPopUp(preferences.getString("shop_id", ""));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows or hides the toolbar's Notification action and redraws the drawer rows, which hide the
     * Notification row by the same preferences.
     */
    public void setInfo() {
        // Makes onCreateOptionsMenu run again, so the action re-reads isShowBtn and the
        // preference.
        invalidateOptionsMenu();
        drawerFragment.mAdapter.notifyDataSetChanged();
    }

    /**
     * The shop_id tag puts this device's push channel in the shop's message group.
     */
    public void getMessageGroup(JSONObject object) throws JSONException {
        // setTags replaces every existing tag with this single one, and a missing shop_id makes
        // getString throw JSONException; BeaconTest expects the tags {"17"} after launch.
        UAirship.shared().getPushManager().setTags(Collections.singleton(object.getString("shop_id")));
    }

    /**
     * Asks the Estimote wizard to meet the beacon requirements for this activity; the observer is
     * built only on success, while missing requirements or an error are just logged and leave
     * proximityObserver null.
     */
    public void callRequirementsWizardFactory(final String appId, final String appToken) {
        RequirementsWizard.fulfillRequirements(this, new RequirementsWizard.Callback() {
            @Override
            public void onRequirementsFulfilled() {
                proximityObserver = new ProximityObserver(getApplicationContext(), new EstimoteCloudCredentials(appId, appToken));
                // The distance is stored as text, so an empty or non-numeric value makes
                // parseDouble throw; in BeaconTest the zone ends up with range 2.5.
                double distance = Double.parseDouble(preferences.getString("beacon_trigger_distance", ""));
                // The first Runnable runs on entering the zone and the second on leaving it, as
                // BeaconTest's enter and exit calls show.
                proximityObserver.startObserving(new ProximityZone(distance, new Runnable() {
                    @Override
                    public void run() {
                        showBeaconMessage("arrive_msg_title", "arrive_msg_body");
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        showBeaconMessage("leave_msg_title", "leave_msg_body");
                    }
                }));
            }

            @Override
            public void onRequirementsMissing(List<String> requirements) {
                Log.e(TAG, "Beacon requirements missing: " + requirements);
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "Beacon requirements error: " + throwable);
            }
        });
    }

    /**
     * Joins the stored title and body with a newline; absent keys become empty strings.
     */
    private void showBeaconMessage(String titleKey, String bodyKey) {
        Toast.makeText(this, preferences.getString(titleKey, "") + "\n" + preferences.getString(bodyKey, ""), Toast.LENGTH_LONG).show();
    }
}
