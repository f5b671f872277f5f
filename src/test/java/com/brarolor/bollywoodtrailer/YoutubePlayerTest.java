/*
 * Checks the two YouTube player screens under Robolectric: that a player passes the id from its
 * intent extra to the YouTube player and finishes when the video ends, that a ringing call
 * finishes a running player but not one already destroyed, and that a failed initialization shows
 * a toast and hides the progress dialog. The YouTube player is replaced by a dynamic proxy, so no
 * playback runs; a test hands that proxy to onInitializationSuccess and then fires events on the
 * state listener the proxy captured.
 */
package com.brarolor.bollywoodtrailer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlayerTest {

    /**
     * Builds and sets up a screen of the given class with one string extra, under the key that
     * screen reads: videoid for YoutubePlayer, vYid for YoutubePlayerNew.
     */
    static <T extends android.app.Activity> T player(Class<T> screen, String extra, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // A player that notes each call made to it, and keeps the state listener it is given
    static YouTubePlayer recorder(final List<String> calls, final YouTubePlayer.PlayerStateChangeListener[] listener) {
        // Every call on the proxy returns null, so a method with a primitive return type would
        // throw here; each call is logged as its name and first argument, for example "cueVideo
        // PtYgjmUhBel".
        return (YouTubePlayer) Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(), new Class[]{YouTubePlayer.class},
                (proxy, method, args) -> {
                    // A listener argument is kept in listener[0] so the test can later fire
                    // onVideoEnded on it; the one-element array lets the lambda hand it out.
                    if (args[0] instanceof YouTubePlayer.PlayerStateChangeListener) {
                        listener[0] = (YouTubePlayer.PlayerStateChangeListener) args[0];
                    }
                    calls.add(method.getName() + " " + args[0]);
                    return null;
                });
    }

    @Test
    public void playerLoadsTheVideoAndClosesWhenItEnds() {
        YoutubePlayer player = player(YoutubePlayer.class, "videoid", "PtYgjmUhBel");
        // Idling runs the work that setup posted to the main thread; after that the progress
        // dialog must be closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.pDialog.isShowing());

        List<String> calls = new ArrayList<>();
        YouTubePlayer.PlayerStateChangeListener[] listener = new YouTubePlayer.PlayerStateChangeListener[1];
        // No provider is needed here, and false tells the screen that the player was not restored
        // from an earlier state.
        player.onInitializationSuccess(null, recorder(calls, listener), false);
        assertTrue(calls.contains("cueVideo PtYgjmUhBel"));
        assertTrue(calls.contains("loadVideo PtYgjmUhBel"));
        // Ending the video through the captured listener must finish the activity.
        listener[0].onVideoEnded();
        assertTrue(player.isFinishing());

        // The calls list is shared with the first player, so only this screen's own loadVideo
        // entry is checked.
        YoutubePlayerNew playerNew = player(YoutubePlayerNew.class, "vYid", "KtFI3OyV2dZ");
        playerNew.onInitializationSuccess(null, recorder(calls, listener), false);
        assertTrue(calls.contains("loadVideo KtFI3OyV2dZ"));
    }

    @Test
    public void ringingCallClosesThePlayer() {
        YoutubePlayer player = player(YoutubePlayer.class, "videoid", "PtYgjmUhBel");
        TelephonyManager telephony = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow telephony manager reports a ringing call to the listeners registered with it;
        // idling the looper delivers it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(player.isFinishing());
    }

    @Test
    public void aClosedPlayerNoLongerHearsCalls() {
        // Each screen goes through pause, stop and destroy before a call rings; a screen still
        // listening after destroy would finish itself, which the assertion rules out.
        for (Class<? extends Activity> screen : Arrays.asList(YoutubePlayer.class, YoutubePlayerNew.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity player = controller.pause().stop().destroy().get();
            TelephonyManager telephony = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(screen.getSimpleName(), player.isFinishing());
            // Puts the call state back to idle before the next screen is built.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        }
    }

    @Test
    public void failedInitializationSaysSo() {
        YoutubePlayerNew player = player(YoutubePlayerNew.class, "vYid", "KtFI3OyV2dZ");
        // Both arguments are null; the toast text and the dialog are all that is checked
        // afterwards.
        player.onInitializationFailure(null, null);

        assertEquals("Failured to Initialize!", ShadowToast.getTextOfLatestToast());
        assertFalse(player.pDialog.isShowing());
    }
}
