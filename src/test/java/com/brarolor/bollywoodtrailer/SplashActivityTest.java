/*
 * Drives the splash through its startup against a local Backend: it signs the app, answers the
 * permission request and points the settings request at the backend. Each test then waits on the
 * main looper for one outcome. The outcomes are the main screen with settings stored, an Update
 * dialog for another version, a Require Permission dialog when permission is denied, a No Internet
 * Connection dialog when names cannot resolve, or a toast when the backend is down.
 */
package com.brarolor.bollywoodtrailer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.brarolor.bollywoodtrailer.util.PrefUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    // The splash is created, asks for the permission, and is answered by the user
    SplashActivity launch(String version, int answer) throws Exception {
        backend = AppHost.backend(version);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Creating the splash starts the permission request as an activity, which is popped here
        // so later checks see only what follows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // The address is redirected before the permission result, so whatever the splash does next
        // uses the backend's address.
        splash.REGISTER_URL = backend.url("settings");
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // The grant is recorded in the application as well, not only passed in the result
            // array.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        splash.onRequestPermissionsResult(112, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{answer});
        return splash;
    }

    @Test
    public void launchStoresTheSettingsAndOpensTheMainScreen() throws Exception {
        final SplashActivity splash = launch("1.0", PackageManager.PERMISSION_GRANTED);
        AppHost.await(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(MainActivityNew.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        PrefUtil prefUtil = new PrefUtil(splash);
        assertEquals("lmt", prefUtil.getSignData());
        // The request key is 16 characters long, the length AES-128 needs in getEncString.
        assertEquals(16, prefUtil.getMData().length());
        assertEquals("1.0", prefUtil.getVersion());
    }

    AlertDialog awaitDialog() throws Exception {
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void anotherVersionAsksForTheUpdate() throws Exception {
        // The backend announces version 2.0, unlike the 1.0 the launch test stores, and the splash
        // answers with the Update dialog.
        SplashActivity splash = launch("2.0", PackageManager.PERMISSION_GRANTED);
        AlertDialog dialog = awaitDialog();

        assertEquals("Update", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.brarolor.bollywoodtrailer", store.getDataString());
        // Clicking starts the store page and then finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionAsksForIt() throws Exception {
        SplashActivity splash = launch("1.0", PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = awaitDialog();

        assertEquals("Require Permission", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unresolvedNameMeansNoInternet() throws Exception {
        // jdk.net.hosts.file makes the JDK resolve names from this file alone, so emptying it
        // leaves every name unresolved; the finally block restores it for later tests.
        Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file"));
        byte[] mapped = Files.readAllBytes(hosts);
        Files.write(hosts, new byte[0]);
        try {
            launch("1.0", PackageManager.PERMISSION_GRANTED);
            assertEquals("No Internet Connection", shadowOf(awaitDialog()).getTitle());
        } finally {
            Files.write(hosts, mapped);
        }
    }

    @Test
    public void unreachableBackendShowsTheToast() throws Exception {
        SplashActivity splash = launch("1.0", PackageManager.PERMISSION_GRANTED);
        // The backend is stopped right after the permission result, so the settings request finds
        // nothing listening.
        backend.stop();
        AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Turn on internet to get contacts", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
