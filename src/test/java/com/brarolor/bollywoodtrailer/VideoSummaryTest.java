/*
 * Loads a video summary through the backend and checks its image view. A known id ends with a
 * fetched image, and another id keeps the placeholder once the progress dialog closes.
 */
package com.brarolor.bollywoodtrailer;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoSummaryTest {

    Backend backend;

    @After
    public void stop() {
        backend.stop();
    }

    // The resource the shown image was made from (the placeholder's), or -1 for a fetched one
    static int shownResource(VideoSummary summary) {
        Drawable shown = summary.imgSummary.getDrawable();
        // With no drawable the result is 0, which is neither -1 nor the placeholder, so both waits
        // keep going.
        return shown == null ? 0 : shadowOf(((BitmapDrawable) shown).getBitmap()).getCreatedFromResId();
    }

    // The summary of a video, asked for behind the check with the request key the main screen keeps
    VideoSummary summary(String typeid) throws Exception {
        backend = AppHost.signedIn();
        // Creating the main screen copies the stored request key into MainActivityNew.requestKey,
        // which the summary's request needs.
        Robolectric.buildActivity(MainActivityNew.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSummary.class).putExtra("typeid", typeid);
        VideoSummary summary = Robolectric.buildActivity(VideoSummary.class, intent).setup().get();
        // The address is set after setup and before startTaskGet, so the request goes to the
        // backend.
        summary.REGISTER_URL = backend.url("video/getvideobyid");
        summary.startTaskGet();
        return summary;
    }

    @Test
    public void theVideosImageIsLoaded() throws Exception {
        final VideoSummary summary = summary("1001");

        AppHost.await(() -> shownResource(summary) == -1);
    }

    @Test
    public void anotherStatusKeepsThePlaceholder() throws Exception {
        final VideoSummary summary = summary("9999");

        // The closed progress dialog marks the answer as handled, so the image can be checked at
        // that point.
        AppHost.await(() -> !summary.pDialog.isShowing());
        assertEquals(R.mipmap.placeholder_184x104, shownResource(summary));
    }
}
