/*
 * Checks that Robolectric starts the app's own MyApplication and that the default FirebaseApp was
 * initialized with that same application as its context.
 */
package com.brarolor.bollywoodtrailer;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void applicationInitializesFirebase() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), FirebaseApp.getInstance().getApplicationContext());
    }
}
