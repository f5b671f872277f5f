package com.brarolor.bollywoodtrailer;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarolor.bollywoodtrailer.util.PrefUtil;

import backend.Backend;

import static org.junit.Assert.assertEquals;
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
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        splash.REGISTER_URL = backend.url("settings");
        if (answer == PackageManager.PERMISSION_GRANTED) {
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
        assertEquals(16, prefUtil.getMData().length());
        assertEquals("1.0", prefUtil.getVersion());
    }
}
