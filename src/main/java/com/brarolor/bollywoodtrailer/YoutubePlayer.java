/*
 * Plays one YouTube video whose id arrives in the launching intent under "videoid". onCreate shows
 * a loading dialog, registers a call-state listener and starts asynchronous player setup, with
 * this activity as the callback. The library then calls onInitializationSuccess, which attaches
 * listeners, loads the video and hides the dialog, or onInitializationFailure, which shows a toast
 * and hides it. The screen closes when the video ends or a call starts ringing, as both go through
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

public class YoutubePlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    YouTubePlayerView youTubePlayerView;
    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Read once in onCreate and passed unchanged to cueVideo and loadVideo; it is null when the
     * intent carries no such extra.
     */
    String VIDEO_ID;
    /**
     * Built by initProgress, which must run before onDestroy or either initialization callback,
     * since each of them calls isShowing on it.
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
        // Only CALL_STATE_RINGING is handled; idle and off-hook changes fall through the switch
        // with no effect. The anonymous class can use playerStateChangeListener because that
        // field's initializer runs when the activity is constructed, before onCreate.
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
        VIDEO_ID = intent.getStringExtra("videoid");
        youTubePlayerView = findViewById(R.id.youtube_player);
        // Setup finishes later, through one of the two OnInitializedListener methods below, so
        // VIDEO_ID must already be set at this point.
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
     * Registered in onInitializationSuccess and also called directly by the call listener;
     * onVideoEnded is its only callback that acts.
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
        // Both listeners are attached before the video is loaded, so the end of this playback
        // reaches finish.
        youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
        youTubePlayer.setPlaybackEventListener(playbackEventListener);
        youTubePlayer.cueVideo(VIDEO_ID);
        // loadVideo loads and starts playback; the cueVideo just before it only prepares the same
        // id without playing.
        youTubePlayer.loadVideo(VIDEO_ID);
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // The screen stays open after the toast, and nothing retries initialization.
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
