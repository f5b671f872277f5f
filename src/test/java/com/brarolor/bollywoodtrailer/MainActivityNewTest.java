/*
 * Checks the main screen under Robolectric and the request helpers on their own. It covers the
 * strips' row counts and taps and which type the fragment lists. It also checks that getSign,
 * getSalt, getEncString and encodeUrlData give values that a plain JCE AES decrypt and URLEncoder
 * agree with.
 */
package com.brarolor.bollywoodtrailer;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {

    Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * The fragment's typeload argument, which showType sets, tells which type is being listed.
     */
    static String typeload(MainActivityNew main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getArguments().getString("typeload");
    }

    /**
     * Idling the looper runs the fragment commit or the queued activity start, so the assertions
     * see its result.
     */
    static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stripsShowTheTypesAndOpenTheSections() throws Exception {
        backend = AppHost.signedIn();
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        RecyclerView types = main.findViewById(R.id.recycle_type);
        RecyclerView sections = main.findViewById(R.id.recycle_section);

        // These counts come from the typeName and sectionName resource arrays.
        assertEquals(5, types.getAdapter().getItemCount());
        assertEquals(3, sections.getAdapter().getItemCount());
        assertEquals("webseries", typeload(main));
        final Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Waits for the first list to load before another type replaces its fragment.
        AppHost.await(() -> ((RecyclerView) first.getView().findViewById(R.id.recycle_list)).getAdapter() != null);

        tap(types, 1);
        assertEquals("shortmovies", typeload(main));

        tap(sections, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewAllVideoActivityNew.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("data"));
    }

    @Test
    public void requestBodiesAreSignedAndEncryptedUnderTheRequestKey() throws Exception {
        // The expected value is the MD5 of "abc" in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MainActivityNew.getSign("abc"));
        // Two random 64-bit salts differ with near certainty.
        assertNotEquals(MainActivityNew.getSalt(), MainActivityNew.getSalt());

        // The key is set directly because getEncString reads only this static field; 16 characters
        // give a 128-bit key.
        MainActivityNew.requestKey = "0123456789abcdef";
        String body = "{\"getwebseries\":{\"sign\":\"900150983cd24fb0d6963f7d28e17f72\",\"salt\":\"1f\",\"page\":\"1\"}}";
        String encrypted = MainActivityNew.getEncString(body);
        assertFalse(encrypted.contains("\n"));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes("UTF-8"), "AES"));
        // The JDK's decoder accepts the value because Android's Base64 uses the standard alphabet.
        assertEquals(body, new String(cipher.doFinal(java.util.Base64.getDecoder().decode(encrypted)), "UTF-8"));
        assertEquals(URLEncoder.encode(encrypted, "utf-8"), MainActivityNew.encodeUrlData(body));
    }
}
