/*
 * Drives WebSeriesFrag as MainActivityNew shows it in frame_container for each list type, against
 * a backend started signed in before each test and stopped after. It covers paging of the web
 * series list with a Footer while a page loads, a failed page asked for again on a later scroll, a
 * view recreated by detach and attach starting again from page one, the first item of each list
 * type, and which screen a tap on a row opens: the series detail after an ad, or the player. The
 * last test holds the request queue so two detail requests are sent together, and checks that each
 * started activity plays its own video.
 */
package com.brarolor.bollywoodtrailer.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brarolor.bollywoodtrailer.AppHost;
import com.brarolor.bollywoodtrailer.MainActivityNew;
import com.brarolor.bollywoodtrailer.R;
import com.brarolor.bollywoodtrailer.WebSeriesDetail;
import com.brarolor.bollywoodtrailer.YoutubePlayer;
import com.brarolor.bollywoodtrailer.model.Footer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebSeriesFragTest {

    Backend backend;

    @Before
    public void start() throws Exception {
        backend = AppHost.signedIn();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * The fragment main shows in frame_container; the cast throws if another fragment is there.
     */
    static WebSeriesFrag frag(MainActivityNew main) {
        return (WebSeriesFrag) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void webSeriesPageOnScrollingUntilTheLastPage() throws Exception {
        MainActivityNew main = AppHost.main("webseries");
        final WebSeriesFrag frag = frag(main);
        RecyclerView list = AppHost.list(main);
        // The first page holds ten series; the whole list is twelve long, so one more page brings
        // the last two.
        assertEquals(10, frag.contantList.size());
        assertTrue(AppHost.names(list).startsWith("Inside Edge; "));
        // announced[0] is read after the second page, when it must equal 12, the new length of the
        // list.
        int[] announced = AppHost.announced(list);

        // Scrolling to 8 puts a Footer at index 10 while the next page loads; the last two series
        // then replace it, giving 12 rows.
        AppHost.scrollTo(list, 8);
        assertTrue(frag.contantList.get(10) instanceof Footer);
        AppHost.await(() -> frag.contantList.size() == 12 && !(frag.contantList.get(11) instanceof Footer));
        assertEquals(12, announced[0]);

        // Page two was the last, so reaching its end fetches nothing more.
        AppHost.scrollTo(list, 10);
        assertEquals(12, frag.contantList.size());
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() throws Exception {
        MainActivityNew main = AppHost.main("webseries");
        final WebSeriesFrag frag = frag(main);
        RecyclerView list = AppHost.list(main);
        String address = frag.REGISTER_URL_WEBSERIES;
        // With the list address swapped for AppHost.nowhere, the next page request fails; the
        // Footer is taken back out and a toast asks for internet.
        frag.REGISTER_URL_WEBSERIES = AppHost.nowhere("webseries/getTopWebseries");

        AppHost.scrollTo(list, 8);
        assertTrue(frag.contantList.get(10) instanceof Footer);
        AppHost.await(() -> frag.contantList.size() == 10);
        assertEquals("Turn on internet to get contacts", ShadowToast.getTextOfLatestToast());

        // Restoring the address and scrolling to the top and back lets the same page be asked for
        // again, this time with success.
        frag.REGISTER_URL_WEBSERIES = address;
        AppHost.scrollTo(list, 0);
        AppHost.scrollTo(list, 8);
        AppHost.await(() -> frag.contantList.size() == 12 && !(frag.contantList.get(11) instanceof Footer));
    }

    @Test
    public void aRecreatedViewListsTheFirstPageAgain() throws Exception {
        final MainActivityNew main = AppHost.main("webseries");
        final WebSeriesFrag frag = frag(main);
        AppHost.scrollTo(AppHost.list(main), 8);
        AppHost.await(() -> frag.contantList.size() == 12 && !(frag.contantList.get(11) instanceof Footer));

        // Detaching and attaching destroys and recreates the fragment's view while the same
        // fragment object lives on; commitNow runs each step at once, and the list then starts
        // again from the first ten rows instead of keeping twelve.
        main.getSupportFragmentManager().beginTransaction().detach(frag).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(frag).commitNow();
        AppHost.await(() -> AppHost.list(main).getAdapter() != null);
        assertEquals(10, frag.contantList.size());
        assertTrue(AppHost.names(AppHost.list(main)).startsWith("Inside Edge; "));
    }

    @Test
    public void everyTypeListsItsOwnItems() throws Exception {
        // Each pair is a list type passed to AppHost.main and the name its first row must show.
        String[][] firsts = {{"shortmovies", "Ahalya"}, {"movies", "Gully Boy"}, {"getalbums", "Rockstar"}, {"getartists", "Asha Verma"}};
        for (String[] first : firsts) {
            assertTrue(first[0], AppHost.names(AppHost.list(AppHost.main(first[0]))).startsWith(first[1] + "; "));
        }
    }

    @Test
    public void seriesAndArtistsOpenTheirDetailAfterTheAd() throws Exception {
        // Each entry is a list type, the id of its first row, and the typeofload that the detail
        // intent must carry.
        String[][] opened = {{"webseries", "101", "getwebseries"}, {"getartists", "201", "getartists"}};
        for (String[] open : opened) {
            MainActivityNew main = AppHost.main(open[0]);
            WebSeriesFrag frag = frag(main);
            // The ad is loaded before the tap, so the tap shows it, which ads counts.
            assertTrue(frag.mInterstitialAd.isLoaded());
            List<String> ads = AppHost.openedAds(frag.mInterstitialAd);

            Intent detail = AppHost.tap(main, AppHost.list(main), 0);
            assertEquals(1, ads.size());
            assertEquals(WebSeriesDetail.class.getName(), detail.getComponent().getClassName());
            assertEquals(open[1], detail.getStringExtra("videoid"));
            assertEquals(open[2], detail.getStringExtra("typeofload"));
            // sign must be MainActivityNew.getSign of "lmt" joined to the salt extra, the same
            // pairing of lmt and salt the backend checks on each request.
            assertEquals(MainActivityNew.getSign("lmt" + detail.getStringExtra("salt")), detail.getStringExtra("sign"));
            // resolution is two numbers joined by x, such as 480x800.
            assertTrue(detail.getStringExtra("resolution").matches("\\d+x\\d+"));
        }
    }

    @Test
    public void filmsMoviesAndAlbumsPlayTheirVideo() throws Exception {
        // Each pair is a list type and the YouTube id that its first row plays.
        String[][] played = {{"shortmovies", "gcF_Ha6ili8"}, {"movies", "mB_LK777pzN"}, {"getalbums", "dua_5ZMs1SW"}};
        for (String[] play : played) {
            MainActivityNew main = AppHost.main(play[0]);
            Intent player = AppHost.tap(main, AppHost.list(main), 0);
            assertEquals(YoutubePlayer.class.getName(), player.getComponent().getClassName());
            assertEquals(play[1], player.getStringExtra("videoid"));
        }
    }

    @Test
    public void eachVideoSectionOfADetailPlaysItsOwnVideo() throws Exception {
        final MainActivityNew main = AppHost.main("movies");
        WebSeriesFrag frag = frag(main);
        // Both requests are made before either is sent, as a detail with two video sections makes them
        frag.requestQueue.stop();
        frag.setVideoDetailData("1046");
        frag.setVideoDetailData("1047");
        // Starting the queue sends both; each answer must start a player with its own id, whatever
        // order they come back in.
        frag.requestQueue.start();

        Set<String> played = new HashSet<>();
        // getNextStartedActivity takes each intent off the shadow's queue, so the second wait sees
        // the next one, and the set ignores the order they started in.
        for (int i = 0; i < 2; i++) {
            AppHost.await(() -> shadowOf(main).peekNextStartedActivity() != null);
            played.add(shadowOf(main).getNextStartedActivity().getStringExtra("videoid"));
        }
        // Both ids must appear, so neither answer played the other's video.
        assertEquals(new HashSet<>(Arrays.asList("8cL6j5IXAAj", "lsHUqJoUD-_")), played);
    }
}
