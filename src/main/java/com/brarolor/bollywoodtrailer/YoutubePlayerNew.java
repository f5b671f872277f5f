/*
 * Plays one YouTube video whose id comes from the launching intent's "vYid" extra. onCreate shows
 * a loading dialog, registers a call-state listener and starts asynchronous player setup, with
 * this activity as the callback. The library then calls onInitializationSuccess, which attaches
 * listeners, loads the video and hides the dialog, or onInitializationFailure, which shows a toast
 * and hides it. A finished video and a ringing call both end the screen through
 * playerStateChangeListener.onVideoEnded.
 */
package com.brarolor.bollywoodtrailer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubePlayerNew extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    YouTubePlayerView youTubePlayerView;
    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Set once in onCreate from "vYid" and passed unchanged to cueVideo and loadVideo; null when
     * the intent lacks that extra.
     */
    String VIDEO_ID;
    /**
     * Created by initProgress, which must run before onDestroy or either initialization callback,
     * since each calls isShowing on it.
     */
    ProgressDialog pDialog;

    TelephonyManager telephonyManager;
    PhoneStateListener listener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtubeplayeractivity);

        initProgress();
        if (!pDialog.isShowing()) {
            pDialog.show();
        }

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Only CALL_STATE_RINGING acts; idle and off-hook changes leave the switch with no effect.
        // playerStateChangeListener is usable here because its field initializer runs at
        // construction, before onCreate.
        listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        playerStateChangeListener.onVideoEnded();
                        break;
                }
            }
        };

        //Register the PHONE_STATE to the telephonyManager
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

        Intent intent = getIntent();
        VIDEO_ID = intent.getStringExtra("vYid");
        youTubePlayerView = findViewById(R.id.youtube_player);
        // The result arrives later through one of the two OnInitializedListener methods below, so
        // VIDEO_ID must be read before this call.
        youTubePlayerView.initialize(API_KEY, this);
    }

    // The call listener is dropped and the dialog closed with the screen, so neither outlives it
    @Override
    protected void onDestroy() {
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onSeekTo(int i) {

        }
    };
    /**
     * Registered in onInitializationSuccess and also called directly by the call listener; only
     * onVideoEnded does anything.
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onVideoEnded() {
            finish();
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        youTubePlayer.addFullscreenControlFlag(8);
        // Listeners go on before the video is loaded, so the end of this playback reaches finish.
        youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
        youTubePlayer.setPlaybackEventListener(playbackEventListener);
        youTubePlayer.cueVideo(VIDEO_ID);
        // loadVideo loads and starts playback; the preceding cueVideo only prepares the same id
        // without playing it.
        youTubePlayer.loadVideo(VIDEO_ID);
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // The activity stays open after the toast, and initialization is not attempted again.
        Toast.makeText(this, "Failured to Initialize!", Toast.LENGTH_LONG).show();
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    void initProgress(){
        Wave wave = new Wave();
        wave.setColor(Color.BLACK);

        pDialog = new ProgressDialog(this,R.style.Theme_MyDialog);
        pDialog.setMessage("Wait video loading..");
        pDialog.setCancelable(true);
        pDialog.setIndeterminateDrawable(wave);

    }
}
