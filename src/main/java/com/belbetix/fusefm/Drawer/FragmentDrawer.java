/*
 * Builds the navigation drawer from a remote configuration and saves the tapped item's details for
 * the host activity. onCreateView queues a Volley GET. Its callback writes shop, beacon, timer and
 * notification settings into the "Login" SharedPreferences, turns the configured layout into rows
 * in foodlist and submenu rows in subMenuList, and refreshes RecyclerAdapter, which shares
 * foodlist. A tap, detected by RecyclerTouchListener, stores the row's key, URL or Gson-encoded
 * submenu in those same preferences, then informs FragmentDrawerListener and closes the drawer, so
 * setUp and setDrawerListener must run before any tap. checkNotification, showNotificationPopUp
 * and newPostRequest gate push notifications behind a shop password.
 */
package com.belbetix.fusefm.Drawer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belbetix.fusefm.MainActivity;
import com.belbetix.fusefm.Modal.Food;
import com.belbetix.fusefm.R;
import com.belbetix.fusefm.Utils.URLs;
import com.belbetix.fusefm.Volley.AppController;
import com.estimote.proximity_sdk.api.EstimoteCloudCredentials;
import com.google.gson.Gson;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDrawer extends Fragment {
    /**
     * Serves as the log tag and also as the tag attached to both Volley requests queued by this
     * fragment.
     */
    private static String TAG = "FragmentDrawer";
    private RecyclerView recyclerView;
    public EstimoteCloudCredentials cloudCredentials;
    private ActionBarDrawerToggle mDrawerToggle;
    public DrawerLayout mDrawerLayout;
    public View containerView;
    /**
     * Static, so it holds the package name from the most recent onCreateView. The fetch callback
     * copies it into the preferences as app_id for each result object.
     */
    public static String PACKAGE_NAME;
    /**
     * Read without a null check in the row tap handler, so setDrawerListener has to be called
     * before the first tap reaches the list.
     */
    private FragmentDrawerListener drawerListener;
    /**
     * Top-level drawer rows. The adapter keeps a reference to this same list object, so rows that
     * the fetch callback appends become visible once notifyDataSetChanged runs; the callback only
     * appends and never removes.
     */
    public ArrayList<Food> foodlist = new ArrayList<>();
    public RecyclerAdapter mAdapter;
    private int selectedItem;
    /**
     * The "Login" preferences file. It is assigned in onCreateView before fetchData queues its
     * request, because the response callback, the adapter's binding and the notification pop-up
     * all read it.
     */
    SharedPreferences preferences;
    /**
     * Holds every kept submenu row from the latest parsed result object, each tagged with its
     * parent product key. fetchData replaces it wholesale for each result object rather than
     * merging.
     */
    public ArrayList<Food> subMenuList = new ArrayList<>();
    Food model = new Food();

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * and must remain empty of required setup.
     */
    public FragmentDrawer() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Must be set before fetchData, whose callback writes this value into the preferences.
        PACKAGE_NAME = getActivity().getPackageName();
        // Assigned before fetchData so the response callback and adapter binding find a non-null
        // preferences object.
        preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        recyclerView = layout.findViewById(R.id.drawerList);
        // Header view that the fetch callback later tints with the configured brand color, or dark
        // grey when any component is missing.
        tv_menu = layout.findViewById(R.id.tv_menu);
        // Only queues the request here; the callback appends rows to foodlist later and refreshes
        // mAdapter, which is assigned on the following line before any response is delivered on
        // the main thread.
        fetchData();
        // The adapter receives the same foodlist reference rather than a copy, which is what lets
        // later appends show up.
        mAdapter = new RecyclerAdapter(getActivity(), foodlist);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Touch interception on the RecyclerView, instead of per-row click listeners, turns a tap
        // anywhere on a row into onClick with that row's position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Sets the highlight index first; the notifyDataSetChanged call at the end of this
                // handler redraws all rows with the new selection.
                mAdapter.setSelectedItem(position);
                Food model = foodlist.get(position);
                // Collects the submenu rows whose key matches the tapped row's key, ignoring case.
                // A tapped product2 row, for example, picks up every entry that fetchSubMenus
                // tagged with the product2 key string, in parse order.
                ArrayList<Food> menu = iterateFoodList(subMenuList, model);
                // A local handle to the same "Login" file that the field points to.
                SharedPreferences preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // With children, the matching submenu rows are saved as a Gson JSON array and the
                // stored url keeps whatever value it had before. Without children, an empty string
                // under subMenuList marks the absence of a submenu, and the row's own URL is saved
                // under url.
                if (menu != null && menu.size() > 0) {
                    Gson gson = new Gson();
                    String json = gson.toJson(menu);
                    editor.putString("subMenuList", json);
                } else {
                    editor.putString("subMenuList", "");
                    editor.putString("url", model.getUrls());
                }

                // Written in both branches. apply updates the in-memory preferences at once and
                // writes to disk in the background, so a listener that reads these keys straight
                // away sees the new values.
                editor.putString("key", model.getKey());
                editor.putInt("login_required", model.getLogin_required());
                editor.apply();

                // Runs after the preferences are written so the listener can read them. The
                // listener receives only the view and the position, not the Food row.
                drawerListener.onDrawerItemSelected(view, position);
                // mDrawerLayout and containerView come from setUp; a tap before setUp has run
                // would find both still null here.
                mDrawerLayout.closeDrawer(containerView);
                mAdapter.notifyDataSetChanged();
            }

            // Long presses are detected by RecyclerTouchListener but produce no action for drawer
            // rows.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return layout;
    }

    /**
     * Filters the list linearly by key, ignoring case, and keeps the input order. It returns an
     * empty list rather than null when nothing matches. For example, rows keyed [A, b, B] and a
     * model keyed "b" give back the second and third rows.
     */
    private ArrayList<Food> iterateFoodList(ArrayList<Food> menu, Food model) {
        ArrayList<Food> temp = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.get(i).getKey().equalsIgnoreCase(model.getKey())) {
                temp.add(menu.get(i));
            }
        }
        return temp;
    }

    /**
     * Reads the result object's "submenu" object, which holds arrays product1 to product10, and
     * turns each usable entry into a Food row tagged with its parent product's key string. pdf,
     * url and xml entries keep their link in urls, cms entries keep cms_data, and audio entries
     * keep their link as audioUrl. Entries with an empty link or cms_data, or with any other type,
     * add no row. Product blocks run in numeric order, so product1 rows come first.
     */
    private ArrayList<Food> fetchSubMenus(JSONObject session, Food model) {
        ArrayList<Food> submenuList = new ArrayList<>();
        JSONObject products;
        JSONArray jsonArray;
        Food interim;
        try {
            // A result object without "submenu" returns the empty list.
            if (session.has("submenu")) {
                products = session.getJSONObject("submenu");
                // Only product arrays that are present are read; a missing product key is skipped,
                // not treated as an error.
                if (products.has("product1")) {
                    jsonArray = products.getJSONArray("product1");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Type matching ignores case, so "PDF" and "pdf" both land in this branch.
                        if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("pdf") ||
                                jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("url") ||
                                jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("xml")) {
                            // An entry of these types with an empty url string adds no row.
                            if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                                // The icon path is joined to the base URL with a slash; for
                                // example, icon "img/a.png" becomes the base followed by
                                // "/img/a.png".
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                                // This key links the row to its parent drawer item.
                                // iterateFoodList matches on it when the parent row is tapped.
                                interim.setKey(getString(R.string.product1_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                                // getInt throws when login_required is missing or not numeric.
                                // That ends parsing for every remaining entry and product,
                                // although rows already added are kept.
                                interim.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                                // Colors come from the top-level result object, not the entry, so
                                // every submenu row shares the drawer's color strings.
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setUrls(jsonArray.getJSONObject(i).getString("url"));
                                submenuList.add(interim);
                                // Records that the product1 group contributed at least one row.
                                product1 = true;
                            }
                        } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("cms")) {
                            // cms entries are kept only when cms_data is non-empty; their url
                            // field is not read.
                            if (!jsonArray.getJSONObject(i).getString("cms_data").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                                interim.setKey(getString(R.string.product1_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setCmsdata(jsonArray.getJSONObject(i).getString("cms_data"));
                                submenuList.add(interim);
                                product1 = true;
                            }
                        } else if (jsonArray.getJSONObject(i).getString("type").equalsIgnoreCase("audio")) {
                            // audio entries need a non-empty url, which is stored through
                            // setAudioUrl rather than setUrls.
                            if (!jsonArray.getJSONObject(i).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(i).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(i).getString("icon"));
                                interim.setKey(getString(R.string.product1_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(i).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(i).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setAudioUrl(jsonArray.getJSONObject(i).getString("url"));
                                submenuList.add(interim);
                                product1 = true;
                            }
                        }
                    }
                }

                // This and the blocks that follow repeat the product1 rules with their own key
                // resource and flag; only the array name and key string differ.
                if (products.has("product2")) {
                    jsonArray = products.getJSONArray("product2");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        if (jsonArray.getJSONObject(j).getString("type").equalsIgnoreCase("pdf") ||
                                jsonArray.getJSONObject(j).getString("type").equalsIgnoreCase("url") ||
                                jsonArray.getJSONObject(j).getString("type").equalsIgnoreCase("xml")) {
                            if (!jsonArray.getJSONObject(j).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(j).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(j).getString("icon"));
                                interim.setKey(getString(R.string.product2_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(j).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(j).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setUrls(jsonArray.getJSONObject(j).getString("url"));
                                submenuList.add(interim);
                                product2 = true;
                            }
                        } else if (jsonArray.getJSONObject(j).getString("type").equalsIgnoreCase("cms")) {
                            if (!jsonArray.getJSONObject(j).getString("cms_data").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(j).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(j).getString("icon"));
                                interim.setKey(getString(R.string.product2_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(j).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(j).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setCmsdata(jsonArray.getJSONObject(j).getString("cms_data"));
                                submenuList.add(interim);
                                product2 = true;
                            }
                        } else if (jsonArray.getJSONObject(j).getString("type").equalsIgnoreCase("audio")) {
                            if (!jsonArray.getJSONObject(j).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(j).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(j).getString("icon"));
                                interim.setKey(getString(R.string.product2_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(j).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(j).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setAudioUrl(jsonArray.getJSONObject(j).getString("url"));
                                submenuList.add(interim);
                                product2 = true;
                            }
                        }
                    }
                }
                // product3 block, with the same rules and the product3 key string.
                if (products.has("product3")) {
                    jsonArray = products.getJSONArray("product3");
                    for (int k = 0; k < jsonArray.length(); k++) {
                        if (jsonArray.getJSONObject(k).getString("type").equalsIgnoreCase("pdf") ||
                                jsonArray.getJSONObject(k).getString("type").equalsIgnoreCase("url") ||
                                jsonArray.getJSONObject(k).getString("type").equalsIgnoreCase("xml")) {
                            if (!jsonArray.getJSONObject(k).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(k).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(k).getString("icon"));
                                interim.setKey(getString(R.string.product3_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(k).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(k).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setUrls(jsonArray.getJSONObject(k).getString("url"));
                                submenuList.add(interim);
                                product3 = true;
                            }
                        } else if (jsonArray.getJSONObject(k).getString("type").equalsIgnoreCase("cms")) {
                            if (!jsonArray.getJSONObject(k).getString("cms_data").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(k).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(k).getString("icon"));
                                interim.setKey(getString(R.string.product3_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(k).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(k).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setCmsdata(jsonArray.getJSONObject(k).getString("cms_data"));
                                submenuList.add(interim);
                                product3 = true;
                            }
                        } else if (jsonArray.getJSONObject(k).getString("type").equalsIgnoreCase("audio")) {
                            if (!jsonArray.getJSONObject(k).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(k).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(k).getString("icon"));
                                interim.setKey(getString(R.string.product3_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(k).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(k).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setAudioUrl(jsonArray.getJSONObject(k).getString("url"));
                                submenuList.add(interim);
                                product3 = true;
                            }
                        }
                    }
                }

                // product4 block, with the same rules and the product4 key string.
                if (products.has("product4")) {
                    jsonArray = products.getJSONArray("product4");
                    for (int l = 0; l < jsonArray.length(); l++) {
                        if (jsonArray.getJSONObject(l).getString("type").equalsIgnoreCase("pdf") ||
                                jsonArray.getJSONObject(l).getString("type").equalsIgnoreCase("url") ||
                                jsonArray.getJSONObject(l).getString("type").equalsIgnoreCase("xml")) {
                            if (!jsonArray.getJSONObject(l).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(l).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(l).getString("icon"));
                                interim.setKey(getString(R.string.product4_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(l).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(l).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setUrls(jsonArray.getJSONObject(l).getString("url"));
                                submenuList.add(interim);
                                product4 = true;
                            }
                        } else if (jsonArray.getJSONObject(l).getString("type").equalsIgnoreCase("cms")) {
                            if (!jsonArray.getJSONObject(l).getString("cms_data").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(l).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(l).getString("icon"));
                                interim.setKey(getString(R.string.product4_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(l).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(l).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setCmsdata(jsonArray.getJSONObject(l).getString("cms_data"));
                                submenuList.add(interim);
                                product4 = true;
                            }
                        } else if (jsonArray.getJSONObject(l).getString("type").equalsIgnoreCase("audio")) {
                            if (!jsonArray.getJSONObject(l).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(l).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(l).getString("icon"));
                                interim.setKey(getString(R.string.product4_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(l).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(l).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setAudioUrl(jsonArray.getJSONObject(l).getString("url"));
                                submenuList.add(interim);
                                product4 = true;
                            }
                        }
                    }
                }
                // product5 block, with the same rules and the product5 key string.
                if (products.has("product5")) {
                    jsonArray = products.getJSONArray("product5");
                    for (int m = 0; m < jsonArray.length(); m++) {
                        if (jsonArray.getJSONObject(m).getString("type").equalsIgnoreCase("pdf") ||
                                jsonArray.getJSONObject(m).getString("type").equalsIgnoreCase("url") ||
                                jsonArray.getJSONObject(m).getString("type").equalsIgnoreCase("xml")) {
                            if (!jsonArray.getJSONObject(m).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(m).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(m).getString("icon"));
                                interim.setKey(getString(R.string.product5_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(m).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(m).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setUrls(jsonArray.getJSONObject(m).getString("url"));
                                // In this branch the flag is set before the add, whereas the other
                                // blocks set it after; neither step can throw, so the result is
                                // the same.
                                product5 = true;
                                submenuList.add(interim);
                            }
                        } else if (jsonArray.getJSONObject(m).getString("type").equalsIgnoreCase("cms")) {
                            if (!jsonArray.getJSONObject(m).getString("cms_data").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(m).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(m).getString("icon"));
                                interim.setKey(getString(R.string.product5_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(m).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(m).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setCmsdata(jsonArray.getJSONObject(m).getString("cms_data"));
                                submenuList.add(interim);
                                product5 = true;
                            }
                        } else if (jsonArray.getJSONObject(m).getString("type").equalsIgnoreCase("audio")) {
                            if (!jsonArray.getJSONObject(m).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(m).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(m).getString("icon"));
                                interim.setKey(getString(R.string.product5_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(m).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(m).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setAudioUrl(jsonArray.getJSONObject(m).getString("url"));
                                submenuList.add(interim);
                                product5 = true;
                            }
                        }
                    }
                }
                // product6 block, with the same rules and the product6 key string.
                if (products.has("product6")) {
                    jsonArray = products.getJSONArray("product6");
                    for (int n = 0; n < jsonArray.length(); n++) {
                        if (jsonArray.getJSONObject(n).getString("type").equalsIgnoreCase("pdf") ||
                                jsonArray.getJSONObject(n).getString("type").equalsIgnoreCase("url") ||
                                jsonArray.getJSONObject(n).getString("type").equalsIgnoreCase("xml")) {
                            if (!jsonArray.getJSONObject(n).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(n).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(n).getString("icon"));
                                interim.setKey(getString(R.string.product6_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(n).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(n).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setUrls(jsonArray.getJSONObject(n).getString("url"));
                                submenuList.add(interim);
                                product6 = true;
                            }
                        } else if (jsonArray.getJSONObject(n).getString("type").equalsIgnoreCase("cms")) {
                            if (!jsonArray.getJSONObject(n).getString("cms_data").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(n).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(n).getString("icon"));
                                interim.setKey(getString(R.string.product6_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(n).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(n).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setCmsdata(jsonArray.getJSONObject(n).getString("cms_data"));
                                submenuList.add(interim);
                                product6 = true;
                            }
                        } else if (jsonArray.getJSONObject(n).getString("type").equalsIgnoreCase("audio")) {
                            if (!jsonArray.getJSONObject(n).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(n).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(n).getString("icon"));
                                interim.setKey(getString(R.string.product6_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(n).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(n).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setAudioUrl(jsonArray.getJSONObject(n).getString("url"));
                                submenuList.add(interim);
                                product6 = true;
                            }
                        }
                    }
                }
                // product7 block, with the same rules and the product7 key string.
                if (products.has("product7")) {
                    jsonArray = products.getJSONArray("product7");
                    for (int o = 0; o < jsonArray.length(); o++) {
                        if (jsonArray.getJSONObject(o).getString("type").equalsIgnoreCase("pdf") ||
                                jsonArray.getJSONObject(o).getString("type").equalsIgnoreCase("url") ||
                                jsonArray.getJSONObject(o).getString("type").equalsIgnoreCase("xml")) {
                            if (!jsonArray.getJSONObject(o).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(o).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(o).getString("icon"));
                                interim.setKey(getString(R.string.product7_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(o).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(o).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setUrls(jsonArray.getJSONObject(o).getString("url"));
                                submenuList.add(interim);
                                product7 = true;
                            }
                        } else if (jsonArray.getJSONObject(o).getString("type").equalsIgnoreCase("cms")) {
                            if (!jsonArray.getJSONObject(o).getString("cms_data").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(o).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(o).getString("icon"));
                                interim.setKey(getString(R.string.product7_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(o).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(o).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setCmsdata(jsonArray.getJSONObject(o).getString("cms_data"));
                                submenuList.add(interim);
                                product7 = true;
                            }
                        } else if (jsonArray.getJSONObject(o).getString("type").equalsIgnoreCase("audio")) {
                            if (!jsonArray.getJSONObject(o).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(o).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(o).getString("icon"));
                                interim.setKey(getString(R.string.product7_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(o).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(o).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setAudioUrl(jsonArray.getJSONObject(o).getString("url"));
                                submenuList.add(interim);
                                product7 = true;
                            }
                        }
                    }
                }
                // product8 block, with the same rules and the product8 key string.
                if (products.has("product8")) {
                    jsonArray = products.getJSONArray("product8");
                    for (int p = 0; p < jsonArray.length(); p++) {
                        if (jsonArray.getJSONObject(p).getString("type").equalsIgnoreCase("pdf") ||
                                jsonArray.getJSONObject(p).getString("type").equalsIgnoreCase("url") ||
                                jsonArray.getJSONObject(p).getString("type").equalsIgnoreCase("xml")) {
                            if (!jsonArray.getJSONObject(p).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(p).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(p).getString("icon"));
                                interim.setKey(getString(R.string.product8_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(p).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(p).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setUrls(jsonArray.getJSONObject(p).getString("url"));
                                submenuList.add(interim);
                                product8 = true;
                            }
                        } else if (jsonArray.getJSONObject(p).getString("type").equalsIgnoreCase("cms")) {
                            if (!jsonArray.getJSONObject(p).getString("cms_data").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(p).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(p).getString("icon"));
                                interim.setKey(getString(R.string.product8_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(p).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(p).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setCmsdata(jsonArray.getJSONObject(p).getString("cms_data"));
                                submenuList.add(interim);
                                product8 = true;
                            }
                        } else if (jsonArray.getJSONObject(p).getString("type").equalsIgnoreCase("audio")) {
                            if (!jsonArray.getJSONObject(p).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(p).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(p).getString("icon"));
                                interim.setKey(getString(R.string.product8_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(p).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(p).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setAudioUrl(jsonArray.getJSONObject(p).getString("url"));
                                submenuList.add(interim);
                                product8 = true;
                            }
                        }
                    }
                }
                // product9 block, with the same rules and the product9 key string.
                if (products.has("product9")) {
                    jsonArray = products.getJSONArray("product9");
                    for (int q = 0; q < jsonArray.length(); q++) {
                        if (jsonArray.getJSONObject(q).getString("type").equalsIgnoreCase("pdf") ||
                                jsonArray.getJSONObject(q).getString("type").equalsIgnoreCase("url") ||
                                jsonArray.getJSONObject(q).getString("type").equalsIgnoreCase("xml")) {
                            if (!jsonArray.getJSONObject(q).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(q).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(q).getString("icon"));
                                interim.setKey(getString(R.string.product9_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(q).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(q).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setUrls(jsonArray.getJSONObject(q).getString("url"));
                                submenuList.add(interim);
                                product9 = true;
                            }
                        } else if (jsonArray.getJSONObject(q).getString("type").equalsIgnoreCase("cms")) {
                            if (!jsonArray.getJSONObject(q).getString("cms_data").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(q).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(q).getString("icon"));
                                interim.setKey(getString(R.string.product9_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(q).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(q).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setCmsdata(jsonArray.getJSONObject(q).getString("cms_data"));
                                submenuList.add(interim);
                                product9 = true;
                            }
                        } else if (jsonArray.getJSONObject(q).getString("type").equalsIgnoreCase("audio")) {
                            if (!jsonArray.getJSONObject(q).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(q).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(q).getString("icon"));
                                interim.setKey(getString(R.string.product9_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(q).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(q).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setAudioUrl(jsonArray.getJSONObject(q).getString("url"));
                                submenuList.add(interim);
                                product9 = true;
                            }
                        }
                    }
                }
                // product10 block, the last one, with the same rules and the product10 key string.
                if (products.has("product10")) {
                    jsonArray = products.getJSONArray("product10");
                    for (int r = 0; r < jsonArray.length(); r++) {
                        if (jsonArray.getJSONObject(r).getString("type").equalsIgnoreCase("pdf") ||
                                jsonArray.getJSONObject(r).getString("type").equalsIgnoreCase("url") ||
                                jsonArray.getJSONObject(r).getString("type").equalsIgnoreCase("xml")) {
                            if (!jsonArray.getJSONObject(r).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(r).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(r).getString("icon"));
                                interim.setKey(getString(R.string.product10_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(r).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(r).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setUrls(jsonArray.getJSONObject(r).getString("url"));
                                submenuList.add(interim);
                                product10 = true;
                            }
                        } else if (jsonArray.getJSONObject(r).getString("type").equalsIgnoreCase("cms")) {
                            if (!jsonArray.getJSONObject(r).getString("cms_data").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(r).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(r).getString("icon"));
                                interim.setKey(getString(R.string.product10_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(r).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(r).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setCmsdata(jsonArray.getJSONObject(r).getString("cms_data"));
                                submenuList.add(interim);
                                product10 = true;
                            }
                        } else if (jsonArray.getJSONObject(r).getString("type").equalsIgnoreCase("audio")) {
                            if (!jsonArray.getJSONObject(r).getString("url").equalsIgnoreCase("")) {
                                interim = new Food();
                                interim.setSubmenu_title(jsonArray.getJSONObject(r).getString("title"));
                                interim.setImage(URLs.getBaseUrl() + "/" + jsonArray.getJSONObject(r).getString("icon"));
                                interim.setKey(getString(R.string.product10_key));
                                interim.setSubmenu_type(jsonArray.getJSONObject(r).getString("type"));
                                interim.setLogin_required(jsonArray.getJSONObject(r).getInt("login_required"));
                                interim.setR(session.getString("red"));
                                interim.setG(session.getString("green"));
                                interim.setB(session.getString("blue"));
                                interim.setAudioUrl(jsonArray.getJSONObject(r).getString("url"));
                                submenuList.add(interim);
                                product10 = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any JSON error abandons all remaining parsing but still returns the rows gathered so
            // far. A malformed entry in product3, for example, keeps every product1 and product2
            // row and drops everything after it.
            Log.i("Log", "login" + e);
        }
        return submenuList;
    }

    /**
     * Each flag is set to true by fetchSubMenus when its product group contributes at least one
     * row. The flags start false and are never reset in this class.
     */
    private boolean product1 = false;
    private boolean product2 = false;
    private boolean product3 = false;
    private boolean product4 = false;
    private boolean product5 = false;
    private boolean product6 = false;
    private boolean product7 = false;
    private boolean product8 = false;
    private boolean product9 = false;
    private boolean product10 = false;

    // Returns the last submenu entry built from the array; on a parse error the partly filled entry is returned
    private Food setSubMenuData(JSONArray object, Food model, JSONObject jsonObject) {
        Food interim;
        try {
            // Each matching entry overwrites model, so the last entry of type pdf, url, xml, cms
            // or audio wins. If no entry has one of those types, the model passed in comes back
            // unchanged.
            for (int x = 0; x < object.length(); x++) {
                if (object.getJSONObject(x).getString("type").equalsIgnoreCase("pdf") ||
                        object.getJSONObject(x).getString("type").equalsIgnoreCase("url") ||
                        object.getJSONObject(x).getString("type").equalsIgnoreCase("xml")) {
                    interim = new Food();
                    // model is reassigned before the setters run, so a getString failure partway
                    // through still leaves this partly filled row as the value returned.
                    model = interim;
                    interim.setSubmenu_title(object.getJSONObject(x).getString("title"));
                    interim.setImage(URLs.getBaseUrl() + "/" + object.getJSONObject(x).getString("icon"));
                    // Every branch uses the product1 key string whatever array is passed in.
                    interim.setKey(getString(R.string.product1_key));
                    interim.setSubmenu_type(object.getJSONObject(x).getString("type"));
                    interim.setUrls(object.getJSONObject(x).getString("url"));
                    interim.setLogin_required(object.getJSONObject(x).getInt("login_required"));
                    interim.setR(jsonObject.getString("red"));
                    interim.setG(jsonObject.getString("green"));
                    interim.setB(jsonObject.getString("blue"));
                } else if (object.getJSONObject(x).getString("type").equalsIgnoreCase("cms")) {
                    interim = new Food();
                    model = interim;
                    interim.setSubmenu_title(object.getJSONObject(x).getString("title"));
                    interim.setImage(URLs.getBaseUrl() + "/" + object.getJSONObject(x).getString("icon"));
                    interim.setKey(getString(R.string.product1_key));
                    interim.setSubmenu_type(object.getJSONObject(x).getString("type"));
                    interim.setCmsdata(object.getJSONObject(x).getString("cms_data"));
                    interim.setLogin_required(object.getJSONObject(x).getInt("login_required"));
                    interim.setR(jsonObject.getString("red"));
                    interim.setG(jsonObject.getString("green"));
                    interim.setB(jsonObject.getString("blue"));
                } else if (object.getJSONObject(x).getString("type").equalsIgnoreCase("audio")) {
                    interim = new Food();
                    model = interim;
                    interim.setSubmenu_title(object.getJSONObject(x).getString("title"));
                    interim.setImage(URLs.getBaseUrl() + "/" + object.getJSONObject(x).getString("icon"));
                    interim.setKey(getString(R.string.product1_key));
                    interim.setSubmenu_type(object.getJSONObject(x).getString("type"));
                    // The audio branch reads cms_data, not url, so an audio entry without cms_data
                    // throws here and ends the loop.
                    interim.setCmsdata(object.getJSONObject(x).getString("cms_data"));
                    interim.setLogin_required(object.getJSONObject(x).getInt("login_required"));
                    interim.setR(jsonObject.getString("red"));
                    interim.setG(jsonObject.getString("green"));
                    interim.setB(jsonObject.getString("blue"));
                }
            }
            return model;
        } catch (Exception e) {
            return model;
        }
    }

    /**
     * Looks up object.login_required[product] as an int and returns 0 when the object, the product
     * or a numeric value is missing. For example, {"login_required":{"product3":1}} gives 1 for
     * "product3" and 0 for "product4".
     */
    private Integer fetchLoginReqMenu(JSONObject object, final String product) {
        int login_status = 0;
        try {
            if (object.has("login_required")) {
                JSONObject temp = object.getJSONObject("login_required");
                if (temp.has(product))
                    login_status = temp.getInt(product);
            }
        } catch (Exception e) {
        }
        return login_status;

    }

    /**
     * Changes only the adapter's index and triggers no redraw, so the highlight moves on the next
     * rebind.
     */
    private void selectItem(int position) {
        mAdapter.setSelectedItem(position);

    }

    /**
     * Uses a GestureDetector inside onInterceptTouchEvent to turn raw touches on the list into
     * onClick and onLongClick calls carrying the child view and its position.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // The detector is created once per listener and receives every intercepted event,
            // which lets it track a gesture from down to up.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true marks the finished tap as handled, so
                    // gestureDetector.onTouchEvent returns true on that up event and
                    // onInterceptTouchEvent fires onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The press location is mapped back to the row under the finger; a press
                    // between rows finds no child and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector runs last in the condition, so it sees only events that fall on a row
            // while a listener exists; for a plain tap it returns true only on the lifting event.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never steals the gesture, so the rows and the list's scrolling still
            // receive every event.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callback pair for RecyclerTouchListener; positions are those reported by the RecyclerView
     * for the touched child.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Binds Food rows to nav_drawer_row views. It highlights the selected position in the row's
     * own RGB color, sets the row's title and maps the image name to a bundled drawable. It reads
     * the outer fragment's preferences, which is why it is an inner class and not a static one.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        ArrayList<Food> listCart = new ArrayList<Food>();
        private Context context;
        /**
         * Defaults to 0, so the first row is highlighted until the user taps another.
         */
        private int mSelectedItem;

        public RecyclerAdapter(Context context, ArrayList<Food> listcart) {
            this.context = context;
            // Keeps the caller's list object, which is foodlist, so appends made by the fragment
            // change getItemCount without a new adapter.
            this.listCart = listcart;
        }

        private SparseBooleanArray selectedItems;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the holder's view itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nav_drawer_row, parent, false);

            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Food model = listCart.get(position);
            // The selected row uses its own color strings. For example, R "200", G "10", B "10"
            // gives Color.rgb(200, 10, 10). If any component is empty, it falls back to the same
            // dark grey (32, 32, 32) as the unselected rows.
            if (position == getSelectedItem()) {
                // we then check if the color has been set
                if (!model.getR().equals("") && !model.getG().equals("") && !model.getB().equals("")) {
                    // we can convert the text to color
                    int r = Integer.parseInt(model.getR());
                    int g = Integer.parseInt(model.getG());
                    int b = Integer.parseInt(model.getB());
                    holder.relative.setBackgroundColor(Color.rgb(r, g, b));
                } else {
                    // we should change our selected item color back to default
                    holder.relative.setBackgroundColor(Color.rgb(32, 32, 32));
                }
            } else {
                // Every unselected row is reset to dark grey, which clears the highlight a
                // recycled holder may still carry.
                holder.relative.setBackgroundColor(Color.rgb(32, 32, 32));
            }

            // Rows with a null or empty name leave the title untouched.
            if (model.getName() != null && !model.getName().equalsIgnoreCase("")) {
                // The Notification row is hidden whenever showNotificationMenu is false at bind
                // time, even if it was built while the flag was true; a failed password check
                // later clears that flag.
                boolean menuVisibleOrNot = preferences.getBoolean("showNotificationMenu", false);
                if (!menuVisibleOrNot && model.getName().equalsIgnoreCase("Notification")) {
                    holder.title.setVisibility(View.GONE);
                } else {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(model.getName());
                }
            }

            Log.i("Log", "Title current name: " + model.getImage());
            // Maps the stored image name, matched exactly with case, to a bundled drawable. A name
            // not listed here sets no image resource on the view.
            if (model.getImage() != null) {
                switch (model.getImage()) {
                    case "info":
                        holder.imageView.setImageResource(R.drawable.info_icon);
                        break;
                    case "home":
                        holder.imageView.setImageResource(R.drawable.home);
                        break;
                    case "finder":
                        holder.imageView.setImageResource(R.drawable.finder);
                        break;
                    case "football":
                        holder.imageView.setImageResource(R.drawable.football);
                        break;
                    case "ipad":
                        holder.imageView.setImageResource(R.drawable.ipad);
                        break;
                    case "star":
                        holder.imageView.setImageResource(R.drawable.star);
                        break;
                    case "fighters":
                        holder.imageView.setImageResource(R.drawable.fighters);
                        break;
                    case "handshake":
                        holder.imageView.setImageResource(R.drawable.handshake);
                        break;
                    case "loyalty-icon":
                        holder.imageView.setImageResource(R.drawable.loyality_icon);
                        break;
                    case "mouse":
                        holder.imageView.setImageResource(R.drawable.mouse);
                        break;
                    case "Notification":
                        // The icon follows the same visibility rule as the title, so a hidden
                        // Notification row shows neither text nor icon.
                        if (!preferences.getBoolean("showNotificationMenu", false)
                                && model.getName().equalsIgnoreCase("Notification")) {
                            holder.imageView.setVisibility(View.GONE);
                        } else {
                            holder.imageView.setVisibility(View.VISIBLE);
                            holder.imageView.setImageResource(R.drawable.notification_icon);
                        }
                        break;
                    case "voucher":
                        holder.imageView.setImageResource(R.drawable.voucher);
                        break;
                    case "speach":
                        holder.imageView.setImageResource(R.drawable.speach);
                        break;
                    case "gallery":
                        holder.imageView.setImageResource(R.drawable.gallery);
                        break;
                    case "news":
                        holder.imageView.setImageResource(R.drawable.news);
                        break;
                    case "list":
                        holder.imageView.setImageResource(R.drawable.list);
                        break;
                    case "clipboard":
                        holder.imageView.setImageResource(R.drawable.clipboard);
                        break;
                    case "livestreaming":
                        holder.imageView.setImageResource(R.drawable.livestreaming);
                        break;
                    case "visitors":
                        holder.imageView.setImageResource(R.drawable.visitors);
                        break;
                    case "events":
                        holder.imageView.setImageResource(R.drawable.events);
                        break;
                    case "Facebook":
                        holder.imageView.setImageResource(R.drawable.net);
                        break;
                    case "contact":
                        holder.imageView.setImageResource(R.drawable.contact);
                        break;
                    case "chat":
                        holder.imageView.setImageResource(R.drawable.chat);
                        break;
                }
            }

        }


        /**
         * The index that onBindViewHolder compares each position against to decide the highlight.
         */
        public int getSelectedItem() {
            return mSelectedItem;
        }

        public void setSelectedItem(int selectedItem) {

            this.mSelectedItem = selectedItem;
        }

        @Override
        public int getItemCount() {
            // Reflects foodlist's current size, which grows as the fetch callback appends rows.
            return listCart.size();
        }

        /**
         * Caches the row's icon, title and background container so binding does no view lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final ImageView imageView;
            final RelativeLayout relative;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageView);
                title = view.findViewById(R.id.title);
                relative = view.findViewById(R.id.relative);
            }
        }
    }

    /**
     * Implemented by the host to react after the tapped row's data has been saved to the
     * preferences.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    /**
     * Links this fragment to the activity's DrawerLayout and toolbar. It must be called after the
     * fragment's view exists and before any row tap, because the tap handler closes the drawer
     * through the fields set here.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The toggle drives the toolbar's drawer icon, and the overrides add side effects on open,
        // close and slide.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Asks the activity to rebuild its options menu on each open and close.
                getActivity().invalidateOptionsMenu();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard when the drawer opens, using this fragment's window
                // token.
                inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar to half opacity as the drawer opens. slideOffset 0 gives alpha
                // 1, 0.5 gives 0.75, and a fully open drawer at 1 gives 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };

        // Registers the toggle as the drawer's single listener, replacing any listener set
        // earlier.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so that it runs after the DrawerLayout has restored its state, which
        // keeps the toolbar icon matching whether the drawer is open.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

    }

    private TextView tv_menu;

    /**
     * Requests the drawer configuration and, when it succeeds, persists settings, builds submenu
     * and top-level rows, tints the header and toolbar, may start the beacon setup, and refreshes
     * the adapter. Only the response callback changes fragment state; the method itself just
     * queues the request.
     */
    private void fetchData() {
        // The request address is the DRIVER prefix followed by the app's json_id string resource.
        String URL = URLs.DRIVER() + getString(R.string.json_id);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // A reply that arrives after the user has left the screen is dropped.
                if (getActivity() == null) return;
                try {
                    final JSONObject obj = new JSONObject(response);
                    // getBoolean throws if success is missing, which lands in the JSONException
                    // handler with nothing built.
                    Boolean success = obj.getBoolean("success");
                    // Nothing is built when the response's success flag is false.
                    if (success) {
                        String message = obj.getString("message");
                        // The message must equal "data found" exactly, case-sensitive. Any other
                        // message builds no rows, skips the beacon step and does not refresh the
                        // adapter.
                        if (message.equals("data found")) {
                            JSONArray array = obj.getJSONArray("result");
                            // Every object in result is processed in turn. Each one overwrites the
                            // same preference keys and appends more rows, so with several objects
                            // the last one's settings win.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                // A local handle to the "Login" file that the field also refers
                                // to.
                                SharedPreferences preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("app_id",PACKAGE_NAME);
                                // These getString calls require every key to be present; a missing
                                // one throws and ends the whole callback.
                                editor.putString("shop_id", object.getString("shop_id"));
                                editor.putString("shop_name", object.getString("shop_name"));
                                editor.putString("address", object.getString("address"));
                                editor.putString("latitude", object.getString("latitude"));
                                editor.putString("longitude", object.getString("longitude"));
                                editor.putString("beacon_status", object.getString("beacon_status"));
                                editor.putString("arrive_msg_title", object.getString("arrive_msg_title"));
                                editor.putString("arrive_msg_body", object.getString("arrive_msg_body"));
                                editor.putString("arrive_url", object.getString("arrive_url"));
                                editor.putString("leave_msg_title", object.getString("leave_msg_title"));
                                editor.putString("leave_msg_body", object.getString("leave_msg_body"));
                                editor.putString("leave_url", object.getString("leave_url"));
                                editor.putString("beacon_appid", object.getString("beacon_appid"));
                                editor.putString("beacon_apptoken", object.getString("beacon_apptoken"));
                                editor.putString("only_deliver_once_every", object.getString("only_deliver_once_every"));
                                editor.putString("beacon_trigger_distance", object.getString("beacon_trigger_distance"));
                                editor.putString("beacon_api_key", object.getString("beacon_api_key"));
                                editor.putInt("self_register", object.getInt("self_register"));
                                // Optional keys are written only when present, so a value stored
                                // by an earlier response survives when a later response omits the
                                // key.
                                if (object.has("display_timer"))
                                    editor.putString("display_timer", object.getString("display_timer"));
                                if (object.has("timer_title"))
                                    editor.putString("timer_title", object.getString("timer_title"));
                                if (object.has("timer_time"))
                                    editor.putString("timer_time", object.getString("timer_time"));
                                if (object.has("stream_url"))
                                    editor.putString("stream_url", object.getString("stream_url"));
                                // Positions 0, 1 and 2 go to main background, background and text
                                // color keys in that order. A two-element array writes only the
                                // first two keys, and elements past index 2 are ignored.
                                if (object.has("timer_color") && object.getJSONArray("timer_color") != null) {
                                    JSONArray array1 = object.getJSONArray("timer_color");
                                    for (int j = 0; j < array1.length(); j++) {
                                        if (j == 0 && array1.get(0) != null)
                                            editor.putString("timer_mainbck_color", String.valueOf(array1.get(0)));
                                        if (j == 1 && array1.get(1) != null)
                                            editor.putString("timer_bck_color", String.valueOf(array1.get(1)));
                                        if (j == 2 && array1.get(2) != null)
                                            editor.putString("timer_text_color", String.valueOf(array1.get(2)));
                                    }
                                }

                                // Both values are stored together as one string set under
                                // "ap_appSecret". A HashSet keeps no order, and two equal strings
                                // collapse into a single element.
                                final String[] airshipKeys = new String[]{object.getString("ua_appKey"), object.getString("ap_appSecret")};
                                final Set<String> airshipKeySet = new HashSet<String>(Arrays.asList(airshipKeys));
                                editor.putStringSet("ap_appSecret", airshipKeySet);

                                if(object.has("password_enabled_notifications")){
                                    editor.putString("password_enable_notification", object.getString("password_enabled_notifications"));
                                }

                                // apply must come before checkNotification, which reads shop_id
                                // and password_enable_notification from these preferences; apply
                                // updates the in-memory values immediately.
                                editor.apply();
                                Log.e(TAG, "beacon_trigger_distance frg -:- " + object.getString("beacon_trigger_distance"));
                                Log.e(TAG, "only_deliver_once_every frg -:- " + object.getString("only_deliver_once_every"));
                                Log.e(TAG, "beacon_status frg -:- " + object.getString("beacon_status"));

                                // May change notification flags, including showNotificationMenu,
                                // which the "imessage" layout entry reads further down in this
                                // same iteration.
                                checkNotification();

                                // Hands the whole result object to the host activity's shared
                                // instance through getMessageGroup.
                                MainActivity.getInstance().getMessageGroup(object);

                                // Replaces the submenu list with this object's rows; with several
                                // result objects, only the last object's submenus remain for tap
                                // lookups.
                                subMenuList = fetchSubMenus(object, model);

                                // Each component is parsed separately, and an empty string becomes
                                // 32.
                                int red;
                                if (!object.getString("red").equalsIgnoreCase("")) {
                                    red = Integer.parseInt(object.getString("red"));
                                } else {
                                    red = 32;
                                }
                                int green;
                                if (!object.getString("green").equalsIgnoreCase("")) {
                                    green = Integer.parseInt(object.getString("green"));
                                } else {
                                    green = 32;
                                }
                                int blue;
                                if (!object.getString("blue").equalsIgnoreCase("")) {
                                    blue = Integer.parseInt(object.getString("blue"));
                                } else {
                                    blue = 32;
                                }

                                // A color is used only when all three components are non-empty.
                                // For example, red "200", green "" and blue "10" parse to 200, 32
                                // and 10, but because green is empty, the header and toolbar get
                                // dark grey (32, 32, 32) instead.
                                if (!object.getString("red").equals("") && !object.getString("green").equals("") && !object.getString("blue").equals("")) {
                                    tv_menu.setBackgroundColor(Color.rgb(red, green, blue));
                                    ((MainActivity) getActivity()).mToolbar.setBackgroundColor(Color.rgb(red, green, blue));
                                } else {
                                    tv_menu.setBackgroundColor(Color.rgb(32, 32, 32));
                                    ((MainActivity) getActivity()).mToolbar.setBackgroundColor(Color.rgb(32, 32, 32));
                                }
                                // Splits on a literal plus sign. For example,
                                // "splash+product1+gallery" gives three entries, and the drawer
                                // rows follow that order.
                                String[] sidemenu = object.getString("menu_layout").split("\\+");

                                List<String> menuLayout = Arrays.asList(sidemenu);
                                System.out.println("menuLayout  " + menuLayout.toString());
                                for (int x = 0; x < menuLayout.size(); x++) {
                                    // A fresh row for each layout token. The raw color strings are
                                    // copied so the adapter can parse them when the row is
                                    // highlighted.
                                    Food model = new Food();
                                    model.setR(object.getString("red"));
                                    model.setG(object.getString("green"));
                                    model.setB(object.getString("blue"));
                                    // A token not listed below leaves the row with a null key, so
                                    // the check after the switch drops it.
                                    switch (menuLayout.get(x)) {
                                        // The homepage row has a fixed name, the info icon and the
                                        // info key string; it does not depend on any response
                                        // label.
                                        case "splash":
                                            model.setName("Homepage");
                                            model.setKey(getString(R.string.info));
                                            model.setImage("info");
                                            break;
                                        case "product1":
                                            // A product with an empty label gets no key and is
                                            // dropped. Otherwise its label, image name, URL and
                                            // login flag from fetchLoginReqMenu are copied.
                                            if (!object.getString("product1_label").equalsIgnoreCase("")) {
                                                model.setName(object.getString("product1_label"));
                                                model.setImage(object.getString("product1_image"));
                                                model.setKey(getString(R.string.product1_key));
                                                model.setUrls(object.getString("product1_url"));
                                                model.setLogin_required(fetchLoginReqMenu(object, "product1"));
                                            }
                                            break;
                                        case "product2":
                                            if (!object.getString("product2_label").equalsIgnoreCase("")) {
                                                model.setName(object.getString("product2_label"));
                                                model.setImage(object.getString("product2_image"));
                                                model.setKey(getString(R.string.product2_key));
                                                model.setUrls(object.getString("product2_url"));
                                                model.setLogin_required(fetchLoginReqMenu(object, "product2"));
                                            }
                                            break;
                                        case "product3":
                                            if (!object.getString("product3_label").equalsIgnoreCase("")) {
                                                model.setName(object.getString("product3_label"));
                                                model.setImage(object.getString("product3_image"));
                                                model.setKey(getString(R.string.product3_key));
                                                model.setUrls(object.getString("product3_url"));
                                                model.setLogin_required(fetchLoginReqMenu(object, "product3"));
                                            }
                                            break;
                                        case "product4":
                                            if (!object.getString("product4_label").equalsIgnoreCase("")) {
                                                model.setName(object.getString("product4_label"));
                                                model.setImage(object.getString("product4_image"));
                                                model.setKey(getString(R.string.product4_key));
                                                model.setUrls(object.getString("product4_url"));
                                                model.setLogin_required(fetchLoginReqMenu(object, "product4"));
                                            }
                                            break;
                                        case "product5":
                                            if (!object.getString("product5_label").equalsIgnoreCase("")) {
                                                model.setName(object.getString("product5_label"));
                                                model.setImage(object.getString("product5_image"));
                                                model.setKey(getString(R.string.product5_key));
                                                model.setUrls(object.getString("product5_url"));
                                                model.setLogin_required(fetchLoginReqMenu(object, "product5"));
                                            }
                                            break;
                                        case "product6":
                                            if (!object.getString("product6_label").equalsIgnoreCase("")) {
                                                model.setName(object.getString("product6_label"));
                                                model.setImage(object.getString("product6_image"));
                                                model.setKey(getString(R.string.product6_key));
                                                model.setUrls(object.getString("product6_url"));
                                                model.setLogin_required(fetchLoginReqMenu(object, "product6"));
                                            }
                                            break;
                                        case "product7":
                                            if (!object.getString("product7_label").equalsIgnoreCase("")) {
                                                model.setName(object.getString("product7_label"));
                                                model.setImage(object.getString("product7_image"));
                                                model.setKey(getString(R.string.product7_key));
                                                model.setUrls(object.getString("product7_url"));
                                                model.setLogin_required(fetchLoginReqMenu(object, "product7"));
                                            }
                                            break;
                                        case "product8":
                                            if (!object.getString("product8_label").equalsIgnoreCase("")) {
                                                model.setName(object.getString("product8_label"));
                                                model.setImage(object.getString("product8_image"));
                                                model.setKey(getString(R.string.product8_key));
                                                model.setUrls(object.getString("product8_url"));
                                                model.setLogin_required(fetchLoginReqMenu(object, "product8"));
                                            }
                                            break;
                                        case "product9":
                                            if (!object.getString("product9_label").equalsIgnoreCase("")) {
                                                model.setName(object.getString("product9_label"));
                                                model.setImage(object.getString("product9_image"));
                                                model.setKey(getString(R.string.product9_key));
                                                model.setUrls(object.getString("product9_url"));
                                                model.setLogin_required(fetchLoginReqMenu(object, "product9"));
                                            }
                                            break;
                                        case "product10":
                                            if (!object.getString("product10_label").equalsIgnoreCase("")) {
                                                model.setName(object.getString("product10_label"));
                                                model.setImage(object.getString("product10_image"));
                                                model.setKey(getString(R.string.product10_key));
                                                model.setUrls(object.getString("product10_url"));
                                                model.setLogin_required(fetchLoginReqMenu(object, "product10"));
                                            }
                                            break;
                                        // The social row appears when at least one of the four
                                        // URLs is non-empty; only instagram_url set, for example,
                                        // still shows it. Its image name "Facebook" maps to the
                                        // net drawable in the adapter.
                                        case "socialmedia":
                                            String facebook_url = object.getString("facebook_url");
                                            String youtube_url = object.getString("youtube_url");
                                            String twitter_url = object.getString("twitter_url");
                                            String instagram_url = object.getString("instagram_url");
                                            if (!facebook_url.equalsIgnoreCase("") || !youtube_url.equalsIgnoreCase("") ||
                                                    !twitter_url.equalsIgnoreCase("") || !instagram_url.equalsIgnoreCase("")) {
                                                model.setName("Social Media");
                                                model.setKey(getString(R.string.social));
                                                model.setImage("Facebook");
                                            }
                                            break;
                                        // The gallery row carries a label, an image and a key but
                                        // no URL.
                                        case "gallery":
                                            if (!object.getString("gallery_label").equalsIgnoreCase("")) {
                                                model.setName(object.getString("gallery_label"));
                                                model.setImage(object.getString("gallery_image"));
                                                model.setKey(getString(R.string.gallery));
                                            }
                                            break;
                                        case "imessage":
                                            // Reads the flag after checkNotification has run for
                                            // this object, so a value that checkNotification has
                                            // just set to true already counts here.
                                            boolean showNotificationMenu = preferences.getBoolean("showNotificationMenu", false);
                                            if (showNotificationMenu) {
                                                model.setName("Notification");
                                                model.setImage("Notification");
                                                model.setKey(getString(R.string.notification));
                                                model.setUrls(object.getString("notifications_url"));
                                            }
                                            break;
                                    }
                                    // Rows whose key equals one of these six literal strings are
                                    // kept even without a name; all others need a non-empty name.
                                    // A splash row named "Homepage" is kept, while a product row
                                    // whose label was empty has a null key and is skipped
                                    // entirely.
                                    if (model.getKey() != null) {
                                        if (model.getKey().equalsIgnoreCase("product1_label") ||
                                                model.getKey().equalsIgnoreCase("product2_label") ||
                                                model.getKey().equalsIgnoreCase("product3_label") ||
                                                model.getKey().equalsIgnoreCase("product4_label") ||
                                                model.getKey().equalsIgnoreCase("product5_label") ||
                                                model.getKey().equalsIgnoreCase("product6_label")) {
                                            foodlist.add(model);
                                        } else {
                                            if (model.getName() != null && !model.getName().equalsIgnoreCase("")) {
                                                foodlist.add(model);
                                            }
                                        }
                                    }
                                }
                                // When a fixed bundle id string matches the app's own string
                                // resource, two extra rows, Live Streaming and Song Request, are
                                // appended after the configured rows for each result object. Both
                                // use the livestreaming icon.
                                if ("com.belbetix.millisleps".equalsIgnoreCase(getString(R.string.fusefm_bundle_id))) {
                                    Food model = new Food();
                                    Food model1 = new Food();
                                    model.setKey("livestreaming");
                                    model.setName("Live Streaming");
                                    model.setImage("livestreaming");
                                    model.setR(object.getString("red"));
                                    model.setG(object.getString("green"));
                                    model.setB(object.getString("blue"));

                                    model1.setKey("songrequest");
                                    model1.setName("Song Request");
                                    model1.setImage("livestreaming");
                                    model1.setR(object.getString("red"));
                                    model1.setG(object.getString("green"));
                                    model1.setB(object.getString("blue"));
                                    foodlist.add(model);
                                    foodlist.add(model1);
                                }

                                Log.i("Log", "size: " + foodlist.size());
                            }

                            // These values come from the preferences written in the loop above, so
                            // with several result objects the last one's beacon settings are used.
                            final String beacon_status = preferences.getString("beacon_status", "");
                            final String beaconAppId = preferences.getString("beacon_appid", "");
                            final String beaconApptoken = preferences.getString("beacon_apptoken", "");

                            // Beacon setup runs only when beacon_status is "on", ignoring case;
                            // the host is cast to MainActivity to pass the stored app id and
                            // token.
                            if (beacon_status.equalsIgnoreCase("on")) {
                                MainActivity activity = (MainActivity) getActivity();
                                activity.callRequirementsWizardFactory(beaconAppId, beaconApptoken);
                            }
                            // A single refresh after all result objects are processed, which
                            // redraws the appended rows and tinted highlights together.
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        success = false;
                    }
                } catch (JSONException e) {
                    // A missing required field ends the callback here. Rows already appended stay
                    // in foodlist, but the adapter is not refreshed and the beacon step is
                    // skipped.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same detached-fragment guard as the success path. The toast shows the Volley
                // error message, which prints as "null" when the error carries no message.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // 5000 ms initial timeout with Volley's default retry count and backoff multiplier; with
        // the default multiplier of 1, the single retry waits 10000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, TAG);
        // The cache entry for the URL requested above is removed, so the menu is not served stale.
        AppController.getInstance().getRequestQueue().getCache().remove(URL);

    }


    /**
     * Decides how push notifications are set up from the stored password_enable_notification
     * value. "enable" with the pop-up not yet shown asks for the password. Any other non-empty
     * value other than "disable" reapplies the stored NotificationEnable choice. An empty value or
     * "disable" turns all notification flags on without asking.
     */
    private void checkNotification() {
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        final String shop_id = sharedPreferences.getString("shop_id", "");
        final String password_enable = sharedPreferences.getString("password_enable_notification", "");
        final boolean isShowPopup = sharedPreferences.getBoolean("isNotificationPopUpShow", false);
        // equalsIgnoreCase already covers both spellings. For "enable", the notification button
        // flag is set and the host refreshes its info, whichever branch below then runs.
        if (password_enable.equalsIgnoreCase("enable") || password_enable.equalsIgnoreCase("Enable")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("showNotificationButton", true);
            editor.apply();
            MainActivity.getInstance().setInfo();
        }

        // The first time the value is "enable", the pop-up asks for the password. For example,
        // "Enable" with isNotificationPopUpShow false reaches showNotificationPopUp.
        if (!isShowPopup && password_enable != null && (password_enable.equalsIgnoreCase("enable") || password_enable.equalsIgnoreCase("Enable"))) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("showNotificationButton", true);
            editor.apply();
            showNotificationPopUp(shop_id);
        } else if (!password_enable.equalsIgnoreCase("") && !password_enable.equalsIgnoreCase("disable")) {
            boolean push_enable = sharedPreferences.getBoolean("NotificationEnable", false);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.apply();
            Log.i("Log", "Notification value: " + push_enable);
            UAirship.shared().getPushManager().setUserNotificationsEnabled(push_enable);
        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("showNotificationButton", true);
            editor.putBoolean("showNotificationMenu", true);
            editor.putBoolean("buttonHide", true);
            editor.putBoolean("NotificationEnable", true);
            editor.apply();
            MainActivity.getInstance().setInfo();
            UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
        }
    }

    /**
     * Shows a password dialog that cannot be cancelled. OK with a non-empty entry sends it to
     * newPostRequest, and Cancel turns push notifications off.
     */
    public void showNotificationPopUp(final String shop_id) {
        final SharedPreferences.Editor privateEdit = preferences.edit();
        // Written before the dialog appears, so later checkNotification calls skip the pop-up even
        // if the user cancels or the app closes with the dialog still open.
        privateEdit.putBoolean("isNotificationPopUpShow", true);
        privateEdit.apply();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Set the popup message, its buttons and the password field
        builder.setMessage("Enter Notification Password");
        // The listeners are null here and attached in onShow instead, because buttons given
        // listeners through the builder always dismiss the dialog, which would close it on an
        // empty entry.
        builder.setPositiveButton("ok", null);
        builder.setNegativeButton("Cancel", null);
        // Back presses and outside touches cannot close the dialog, so the user has to press OK or
        // Cancel.
        builder.setCancelable(false);

        final EditText input = new EditText(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        // The input is masked as a password while typing.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(input);

        final android.app.AlertDialog mAlertDialog = builder.create();

        // Buttons exist only once the dialog is shown, so their click handlers are replaced here.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {

                mAlertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String password = input.getText().toString();
                        // An empty entry keeps the dialog open and shows a toast; a non-empty one
                        // closes it before sending the request.
                        if (!input.getText().toString().equalsIgnoreCase("")) {
                            mAlertDialog.dismiss();
                            newPostRequest(password, shop_id);
                        } else {
                            Toast.makeText(getActivity(), "Please enter code", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                mAlertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel marks the button as hidden and disables push;
                        // isNotificationPopUpShow stays true, so the pop-up does not return.
                        dialog.dismiss();
                        privateEdit.putBoolean("buttonHide", false);
                        privateEdit.apply();
                        UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
                    }
                });
            }
        });
        mAlertDialog.show();
    }

    /**
     * Sends shop_id and password as a form body to the shop validation endpoint, through the app's
     * request queue.
     */
    public void newPostRequest(final String password, final String shop_id) {
        Log.i("Log", "newPostRequest: " + shop_id);
        // The validation endpoint is the base URL joined with the VALIDATE_SHOP path.
        String url = URLs.getBaseUrl() + URLs.VALIDATE_SHOP;
// Request a string response from the provided URL.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("Log", "Respoce: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int Success = jsonObject.getInt("success");
                            // success must be the integer 1 to enable notifications; any other
                            // number disables them, and a missing or non-numeric field is logged
                            // with nothing changed.
                            if (Success == 1) {
                                // On success, push is enabled and four preference flags are set
                                // true. The host is then restarted by starting MainActivity and
                                // finishing the current activity, so the drawer is rebuilt with
                                // the Notification row.
                                UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("NotificationEnable", true);
                                editor.putBoolean("buttonHide", true);
                                editor.putBoolean("showNotificationButton", true);
                                editor.putBoolean("showNotificationMenu", true);
                                editor.apply();
                                MainActivity.getInstance().isShowBtn = true;
                                MainActivity.getInstance().setInfo();
                                Toast toast = Toast.makeText(getActivity(), "Notification enabled successfully", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                // On failure, push is disabled and the same four flags are set
                                // false, which hides the Notification row on the next bind.
                                UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("NotificationEnable", false);
                                editor.putBoolean("buttonHide", false);
                                editor.putBoolean("showNotificationButton", false);
                                editor.putBoolean("showNotificationMenu", false);
                                MainActivity.getInstance().setInfo();
                                editor.apply();
                                Toast toast = Toast.makeText(getActivity(), "Notification disabled ", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (Exception e) {
                            Log.i("Log", "Exception: " + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors are only logged; the preference flags and push
                        // state stay as they were.
                        Log.i("Log", "error : " + error);
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> params = new HashMap<>();
                params.put("shop_id", shop_id);
                params.put("password", password);
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as URL-encoded form data in UTF-8, matching how Volley encodes
                // the map returned by getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };
        // Tagged with the same TAG as the configuration fetch.
        AppController.getInstance().addToRequestQueue(postRequest, TAG);
    }

}
