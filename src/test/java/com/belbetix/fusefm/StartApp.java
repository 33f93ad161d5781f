/*
 * Starts AppServer on localhost:8080 over stubs/data, launches MainActivity through
 * AppServerTestBase.launch(null), and prints the toolbar and drawer-header colours, each laid-out
 * row's title, icon name and background, and any showing dialog's message.
 */
package com.belbetix.fusefm;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;

import stubserver.AppServer;

/**
 * The README's start command (not part of the test suite): starts the stand-in server on
 * localhost:8080, launches MainActivity under Robolectric and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppServer server = new AppServer(Paths.get("stubs/data"), 8080).start();
        try {
            MainActivity activity = AppServerTestBase.launch(null);
            System.out.println("Toolbar colour: " + colour(activity.mToolbar));
            System.out.println("Drawer header colour: " + colour(activity.findViewById(R.id.tv_menu)));
            RecyclerView rows = AppServerTestBase.rows(activity);
            // getChildCount counts only the rows the RecyclerView has laid out, not every adapter
            // item.
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                ImageView icon = row.findViewById(R.id.imageView);
                TextView title = row.findViewById(R.id.title);
                // The Robolectric shadow gives the resource id the icon was loaded from, which is
                // then turned into its entry name.
                System.out.println("Row " + i + ": " + title.getText() + " (icon " + activity.getResources()
                        .getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId())
                        + ", background " + colour(row) + ")");
            }
            if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
                System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            }
        } finally {
            // Stopping in finally frees port 8080 even when launching or printing throws.
            server.stop();
        }
    }

    private static String colour(View view) {
        // Alpha is masked off, so 0xFF3F51B5 prints as #3F51B5; a background that is not a
        // ColorDrawable throws ClassCastException.
        return String.format("#%06X", 0xFFFFFF & ((ColorDrawable) view.getBackground()).getColor());
    }
}
