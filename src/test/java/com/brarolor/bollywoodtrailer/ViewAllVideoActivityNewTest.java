/*
 * Pages through a section's videos against the backend and checks that the list and adapter stay
 * in step. A footer appears while a page loads, a failed page is dropped and can be asked for
 * again, and an empty page ends paging. Tapping rows opens YoutubePlayer, with an interstitial for
 * some of them. A second test passes a response with null data straight to setResponse.
 */
package com.brarolor.bollywoodtrailer;

import android.content.Intent;

import com.brarolor.bollywoodtrailer.model.Footer;

import de.ailis.pherialize.Pherialize;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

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
        // Section index "0" sets the title shown in the action bar.
        assertEquals("Latest Trailers", videos.getSupportActionBar().getTitle());

        // Behind the check: the list address is one of the encrypted constants
        videos.REGISTER_URL_MY = backend.url(Backend.MY_LIST);
        videos.startTaskGetMy();
        AppHost.await(() -> videos.recyclerView.getAdapter() != null);
        assertEquals(10, videos.contantList.size());
        assertTrue(AppHost.names(videos.recyclerView).startsWith("Latest Trailer 1; "));
        // From here on, the count follows only the adapter's insert and remove notices.
        int[] announced = AppHost.announced(videos.recyclerView);

        // a page that fails is asked for again
        videos.REGISTER_URL_MY = AppHost.nowhere(Backend.MY_LIST);
        AppHost.scrollTo(videos.recyclerView, 8);
        assertTrue(videos.contantList.get(10) instanceof Footer);
        // After the failure the footer is removed and the list is back to its ten rows.
        AppHost.await(() -> videos.contantList.size() == 10);
        videos.REGISTER_URL_MY = backend.url(Backend.MY_LIST);
        // Scrolling back to the top first makes the next scroll to row 8 a fresh approach to the
        // end.
        AppHost.scrollTo(videos.recyclerView, 0);

        AppHost.scrollTo(videos.recyclerView, 8);
        assertTrue(videos.contantList.get(10) instanceof Footer);
        // The second page brings two rows, 10 + 2 = 12, and the footer at index 10 has given way
        // to them.
        AppHost.await(() -> videos.contantList.size() == 12 && !(videos.contantList.get(11) instanceof Footer));
        // The notices add up to the same 12, so the adapter was told of every insert and removal.
        assertEquals(12, announced[0]);

        AppHost.scrollTo(videos.recyclerView, 10);
        assertTrue(videos.contantList.get(12) instanceof Footer);
        // The third page is empty, so the footer goes and nothing is added, and scrolling again
        // leaves the list at 12.
        AppHost.await(() -> videos.contantList.size() == 12);
        AppHost.scrollTo(videos.recyclerView, 10);
        assertEquals(12, videos.contantList.size());

        List<String> ads = AppHost.openedAds(videos.mInterstitialAd);
        Intent player = AppHost.tap(videos, videos.recyclerView, 0);
        assertEquals(YoutubePlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("KtFI3OyV2dZ", player.getStringExtra("videoid"));
        assertEquals(0, ads.size());
        // an ad shows for the ids whose hash is a multiple of 3, as this one's is
        assertEquals("0X0AWIRh-JU", AppHost.tap(videos, videos.recyclerView, 5).getStringExtra("videoid"));
        assertEquals(1, ads.size());
    }

    @Test
    public void aListWithNullDataShowsNoRows() throws Exception {
        backend = AppHost.signedIn();
        Intent section = new Intent(RuntimeEnvironment.getApplication(), ViewAllVideoActivityNew.class).putExtra("data", "1");
        ViewAllVideoActivityNew videos = Robolectric.buildActivity(ViewAllVideoActivityNew.class, section).setup().get();

        // The response is serialized with Pherialize and encrypted under the app key before it is
        // passed in.
        videos.setResponse(Backend.encrypt(AppHost.appKey(), Pherialize.serialize(Collections.singletonMap("data", null))), videos.key);
        assertEquals(0, videos.recyclerView.getAdapter().getItemCount());
    }
}
