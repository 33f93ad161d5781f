package com.belbetix.fusefm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.belbetix.fusefm.Drawer.FragmentDrawer;
import com.belbetix.fusefm.Volley.AppController;
import com.urbanairship.UAirship;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/** Serves the stand-in server's data (or a variant of it) on a free port and starts MainActivity against it. */
public abstract class AppServerTestBase {
    AppServer server;

    @Before
    public void resetPush() {
        // UAirship.shared() keeps push state between tests, so notifications and tags are cleared
        // before each one.
        UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
        UAirship.shared().getPushManager().setTags(Collections.<String>emptySet());
    }

    @After
    public void stopServer() {
        // server is null when a test never called serve().
        if (server != null) server.stop();
    }

    /** The stand-in server's result objects, for a test to change before serving them. */
    static JSONObject shop() throws Exception {
        // The path is relative to the working directory the tests run from.
        Path file = Paths.get("stubs/data/driver/com.belbetix.fusefm.json");
        return new JSONArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getJSONObject(0);
    }

    /** Serves the result objects [shop] and returns the server's data folder. */
    Path serve(JSONObject shop) throws Exception {
        Path data = Files.createTempDirectory("fusefm");
        Files.createDirectories(data.resolve("driver"));
        // Wrapped back into a one-element array, the same shape shop() reads.
        Files.write(data.resolve("driver/com.belbetix.fusefm.json"), new JSONArray().put(shop).toString().getBytes(StandardCharsets.UTF_8));
        Files.copy(Paths.get("stubs/data/shops.properties"), data.resolve("shops.properties"));
        // Port 0 takes any free port. The base URL is set only after start, once getPort() is
        // known. The property stays set after stopServer(), so each test that serves sets it
        // again.
        server = new AppServer(data, 0).start();
        System.setProperty("fusefm.base_url", "http://localhost:" + server.getPort());
        return data;
    }

    /** Starts MainActivity (visible) and waits until the drawer's request to the server has been answered. */
    static MainActivity launch(Intent intent) {
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class, intent);
        // setup() takes the activity through create, start and resume. Nothing else needs to run
        // while the request is held.
        awaitAnswer(activity::setup, () -> { });
        return activity.get();
    }

    /**
     * Runs send, holds the app's request that it makes until meanwhile has run (the user leaving the
     * screen, say), then waits until the request's answer has been delivered.
     */
    static void awaitAnswer(Runnable send, Runnable meanwhile) {
        final CountDownLatch held = new CountDownLatch(1);
        final AtomicBoolean answered = new AtomicBoolean();
        // Runs on Volley's network thread and blocks every request there until held is released.
        // That way meanwhile runs before any answer can come back.
        RequestQueue.RequestEventListener listener = (request, event) -> {
            try {
                if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_STARTED) held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) answered.set(true);
        };
        AppController.getInstance().getRequestQueue().addRequestEventListener(listener);
        send.run();
        meanwhile.run();
        // Released only after meanwhile, so the held request goes ahead against an activity that
        // may already be gone.
        held.countDown();
        // REQUEST_FINISHED is set after delivery, and delivery is posted to the paused main
        // looper, so the looper has to be idled.
        idleUntil(answered::get);
        AppController.getInstance().getRequestQueue().removeRequestEventListener(listener);
    }

    static FragmentDrawer drawer(MainActivity activity) {
        return (FragmentDrawer) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
    }

    static SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    static RecyclerView rows(MainActivity activity) {
        return activity.findViewById(R.id.drawerList);
    }

    /** Runs the paused main looper until the condition holds; Volley's own threads do the HTTP. */
    static void idleUntil(BooleanSupplier condition) {
        // Gives up after 10 seconds, checking every 20 ms.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs tasks posted to the main thread, including Volley's delivered answers and the
            // toasts they cause.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
