/*
 * Stand-in for Google's YouTube Android Player API (com.google.android.youtube.player), a jar that no
 * registry serves: the Activity base class that hosts a YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * This is empty, unlike the library's class, which manages the lifecycle of the player views it
 * hosts.
 */
public class YouTubeBaseActivity extends Activity {
}
