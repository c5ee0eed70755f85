/*
 * Stand-in for Google's YouTube Android Player API (com.google.android.youtube.player), a jar that no
 * registry serves. The real player is a device service; this view only holds the place of the player
 * in layouts (activity_youtube).
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
