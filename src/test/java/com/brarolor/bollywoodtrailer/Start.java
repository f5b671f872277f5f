/*
 * Runs the app's startup as one Robolectric test and prints what a user would see. It prints the
 * splash's texts, then either the dialog or toast the splash ends on, or the main screen's texts
 * and every row of its first list. main runs the same test through JUnitCore, printing each
 * failure's trace and exiting with 0 on success and 1 otherwise.
 */
package com.brarolor.bollywoodtrailer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches the app under Robolectric, its host here, with the test
 * certificate as its signature and the backend stand-in behind it, and prints each screen it
 * reaches. Run with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Running the class through JUnitCore lets RobolectricTestRunner set up the Android
        // environment that start needs.
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Walks the view tree depth first and appends only TextViews that are shown, each in brackets;
     * a TextView is never searched further, and other leaf views add nothing.
     */
    static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void show(Activity screen) {
        StringBuilder out = new StringBuilder(screen.getClass().getSimpleName() + " shows:");
        texts(screen.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    @Test
    public void start() throws Exception {
        Backend backend = AppHost.backend("1.0");
        try {
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(splash);
            // Discards the permission request the splash started, so the next started activity is
            // the one that follows startup.
            shadowOf(splash).getNextStartedActivity();
            // Behind the check: the settings address is one of the encrypted constants
            splash.REGISTER_URL = backend.url("settings");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            splash.onRequestPermissionsResult(112, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            // Waits for whichever outcome comes first: a started screen, a dialog or a toast.
            AppHost.await(() -> shadowOf(splash).peekNextStartedActivity() != null
                    || ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getTextOfLatestToast() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog or toast ends the run after it is printed, since no main screen follows.
            if (dialog != null) {
                System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
                return;
            } else if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                return;
            }

            Intent next = shadowOf(splash).getNextStartedActivity();
            // The main screen is built from the very intent the splash started.
            MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, next).setup().get();
            final RecyclerView list = AppHost.list(main);
            AppHost.await(() -> list.getAdapter() != null);
            show(main);
            RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
            System.out.println("First list, " + rows.getItemCount() + " rows:");
            for (int i = 0; i < rows.getItemCount(); i++) {
                // Rows are created and bound by hand, so every row is printed, including ones the
                // list has not laid out.
                RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(i));
                rows.bindViewHolder(row, i);
                System.out.println("  " + ((TextView) row.itemView.findViewById(R.id.txtVideo)).getText());
            }
        } finally {
            // The backend is stopped even when the run fails or returns early.
            backend.stop();
        }
    }
}
