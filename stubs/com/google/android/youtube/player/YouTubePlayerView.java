/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView (the API is not served, and no
 * player is rebuilt): initialize answers success on the main looper with a player that renders
 * nothing and reports each cued or loaded video as loading, loaded and started.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private static class Player implements YouTubePlayer {

        PlayerStateChangeListener stateListener;
        PlaybackEventListener playbackListener;

        @Override
        public void addFullscreenControlFlag(int controlFlags) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void cueVideo(String videoId) {
            play(videoId);
        }

        @Override
        public void loadVideo(String videoId) {
            play(videoId);
        }

        void play(String videoId) {
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
                stateListener.onVideoStarted();
            }
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        }
    }
}
