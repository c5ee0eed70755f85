/*
 * Stand-in for Google's YouTube Android Player API (com.google.android.youtube.player), a jar that no
 * registry serves: the result reported to YouTubePlayer.OnInitializedListener. The app only prints it.
 */
package com.google.android.youtube.player;

/**
 * Only SUCCESS here; the real enum also lists failure results.
 */
public enum YouTubeInitializationResult {
    SUCCESS
}
