/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the API is not
 * served): the stand-in player never fails, so it names no reason.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
