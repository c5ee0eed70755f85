/*
 * Renders one playback state onto a progress bar, a time label and a play/pause icon, overwriting
 * all three on every call.
 */
package com.torratro.presentation.qa

import android.util.Log
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest
import com.torratro.R
import com.torratro.domain.models.PlayerDuration

internal class BalloonInitDurationCollector(
    private val progressBar: ProgressBar,
    private val tvProgress: TextView,
    private val ivPlayIcon: ImageView
) {
    suspend operator fun invoke(duration: PlayerDuration) {
        Log.e(QASectionFragment.TAG, "balloonInit: ${duration.currentPositionText}")

        progressBar.progress = duration.currentPosition
        tvProgress.text =
            duration.currentPositionText.ifEmpty { "00:00 / 00:00" }
        progressBar.progress = duration.currentPosition
        progressBar.max = duration.duration

        // A playing state shows the pause icon; a paused state shows the play icon.
        val icon = if (duration.isPlaying) {
            R.drawable.ic_pause_circle_qa
        } else {
            R.drawable.ic_play_circle_qa
        }
        // Coil loads the drawable into the view asynchronously, so this returns before the icon
        // changes.
        Coil.imageLoader(ivPlayIcon.context).enqueue(
            ImageRequest.Builder(ivPlayIcon.context)
                .data(icon)
                .target(ivPlayIcon)
                .build()
        )
    }
}
