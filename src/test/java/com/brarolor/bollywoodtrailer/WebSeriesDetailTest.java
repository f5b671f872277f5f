/*
 * Drives the web series detail screen under Robolectric against an in-process backend that each
 * test starts signed in and stops afterwards. open reaches a detail the way a user does: it opens
 * the main screen on the web series list, taps a row, builds WebSeriesDetail from the intent that
 * tap produced and waits for its list. The tests then check the episode rows and the player
 * intents they send, the paging of a long series with a Footer row while a page loads, and that a
 * page which fails is asked for again on a later scroll.
 */
package com.brarolor.bollywoodtrailer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brarolor.bollywoodtrailer.model.Footer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebSeriesDetailTest {

    /**
     * Created before each test and stopped after it, so every test talks to a server of its own.
     */
    Backend backend;

    @Before
    public void start() throws Exception {
        backend = AppHost.signedIn();
    }

    @After
    public void stop() {
        backend.stop();
    }

    // The detail of the web series at this position of the main screen's list, as a tap opens it
    static WebSeriesDetail open(int position) throws Exception {
        MainActivityNew main = AppHost.main("webseries");
        Intent intent = AppHost.tap(main, AppHost.list(main), position);
        final WebSeriesDetail detail = Robolectric.buildActivity(WebSeriesDetail.class, intent).setup().get();
        // setup() alone does not leave the episodes in place, and the tests read recyclerView
        // straight after open returns, so the adapter is awaited first.
        AppHost.await(() -> detail.recyclerView.getAdapter() != null);
        return detail;
    }

    @Test
    public void inlineEpisodesPlayWithAnAdOnEveryThirdId() throws Exception {
        WebSeriesDetail detail = open(0);
        assertEquals("Inside Edge Episode 1; Inside Edge Episode 2; ", AppHost.names(detail.recyclerView));
        // ads grows each time the interstitial is shown, which lets the taps below count ads.
        List<String> ads = AppHost.openedAds(detail.mInterstitialAd);

        Intent player = AppHost.tap(detail, detail.recyclerView, 0);
        assertEquals(YoutubePlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("PtYgjmUhBel", player.getStringExtra("videoid"));
        assertEquals(0, ads.size());

        // An ad is loaded before the second tap so that this tap can show it; the count going from
        // 0 to 1 is what is checked.
        detail.mInterstitialAd.loadAd(detail.adRequest);
        assertEquals("1iEl2hpChYg", AppHost.tap(detail, detail.recyclerView, 1).getStringExtra("videoid"));
        assertEquals(1, ads.size());
    }

    @Test
    public void longSeriesPageItsEpisodesUntilTheLastPage() throws Exception {
        // Position 2 is a series of 13 episodes: the first page brings 10 of them and the second
        // the last 3.
        final WebSeriesDetail detail = open(2);
        RecyclerView list = detail.recyclerView;
        assertEquals(10, detail.contantList.size());

        // Scrolling near the end puts a Footer at index 10 while the next page loads; once it
        // arrives the Footer is gone and indexes 10 to 12 hold episodes 11 to 13.
        AppHost.scrollTo(list, 8);
        assertTrue(detail.contantList.get(10) instanceof Footer);
        AppHost.await(() -> detail.contantList.size() == 13 && !(detail.contantList.get(12) instanceof Footer));
        assertEquals("Mirzapur Episode 13", ((com.brarolor.bollywoodtrailer.model.ContentData) detail.contantList.get(12)).getName());

        // The second page was the last, so reaching the end again fetches nothing and the size
        // stays 13.
        AppHost.scrollTo(list, 11);
        assertEquals(13, detail.contantList.size());
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() throws Exception {
        final WebSeriesDetail detail = open(2);
        String address = detail.REGISTER_URL_See_ALL;
        // The backend answers this path with a fail status, so the next page request fails.
        detail.REGISTER_URL_See_ALL = backend.url("webseries/none");

        AppHost.scrollTo(detail.recyclerView, 8);
        assertTrue(detail.contantList.get(10) instanceof Footer);
        // The failed page takes the Footer back out, leaving the first ten rows.
        AppHost.await(() -> detail.contantList.size() == 10);

        // With the address restored, scrolling away and back starts the same load again, which now
        // succeeds.
        detail.REGISTER_URL_See_ALL = address;
        AppHost.scrollTo(detail.recyclerView, 0);
        AppHost.scrollTo(detail.recyclerView, 8);
        AppHost.await(() -> detail.contantList.size() == 13 && !(detail.contantList.get(12) instanceof Footer));
    }
}
