package com.brarolor.bollywoodtrailer;

import android.content.Intent;

import com.brarolor.bollywoodtrailer.model.Footer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewAllVideoActivityNewTest {

    Backend backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void sectionVideosPageByOffsetUntilAnEmptyPage() throws Exception {
        backend = AppHost.signedIn();
        Intent section = new Intent(RuntimeEnvironment.getApplication(), ViewAllVideoActivityNew.class).putExtra("data", "0");
        final ViewAllVideoActivityNew videos = Robolectric.buildActivity(ViewAllVideoActivityNew.class, section).setup().get();
        assertEquals("Latest Trailers", videos.getSupportActionBar().getTitle());

        // Behind the check: the list address is one of the encrypted constants
        videos.REGISTER_URL_MY = backend.url(Backend.MY_LIST);
        videos.startTaskGetMy();
        AppHost.await(() -> videos.recyclerView.getAdapter() != null);
        assertEquals(10, videos.contantList.size());
        assertTrue(AppHost.names(videos.recyclerView).startsWith("Latest Trailer 1; "));

        AppHost.scrollTo(videos.recyclerView, 8);
        assertTrue(videos.contantList.get(10) instanceof Footer);
        AppHost.await(() -> videos.contantList.size() == 12 && !(videos.contantList.get(11) instanceof Footer));

        AppHost.scrollTo(videos.recyclerView, 10);
        assertTrue(videos.contantList.get(12) instanceof Footer);
        AppHost.await(() -> videos.contantList.size() == 12);
        AppHost.scrollTo(videos.recyclerView, 10);
        assertEquals(12, videos.contantList.size());

        Intent player = AppHost.tap(videos, videos.recyclerView, 0);
        assertEquals(YoutubePlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("KtFI3OyV2dZ", player.getStringExtra("videoid"));
    }
}
