package com.torratro.domain.utils

import android.util.Log

/**
 * Class containing constants used in the application
 */
object Constant {

    /**
     * Player controls visibility duration in milliseconds
     */
    const val PLAYER_CONTROLS_VISIBILITY = 5000L

    /**
     * Interval for updating Player Progress in Milliseconds
     */
    const val PLAYER_PROGRESS_INTERVAL = 1000L
    const val TOKEN = "token"
    const val SESSION_ID = "session_id"


    fun getYoutubeId(url: String, id: String): String {
        var youtubeId: String = id
        // If the url has no "v=", indexOf returns -1 and the id is left as given.
        try {
            val idx = url.indexOf("v=")
            if (youtubeId.isEmpty() && idx >= 0)
                youtubeId = url.substring(idx + 2)
        } catch (e: Exception) {
        }
        return youtubeId
    }

    /**
     * Builds the thumbnail url only; nothing checks that the id exists.
     */
    fun getYoutubeThumbs(youtubeId: String): String {
        Log.e("Constant", "getYoutubeThumbs: https://i3.ytimg.com/vi/" + youtubeId + "/hqdefault.jpg")
        return "https://i3.ytimg.com/vi/" + youtubeId + "/hqdefault.jpg"
    }
}
