/*
 * Renders one playback update in the preview player: the progress bar position and range, the time
 * label, and a play or pause icon loaded through Coil.
 */
package com.torratro.presentation.qa

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest
import com.torratro.R
import com.torratro.domain.models.PlayerDuration

internal fun EditCommentFragment.onPlayerDurationChanged(
    duration: PlayerDuration,
    tvProgress: TextView,
    ivPlayIcon: ImageView
) {
    Log.e(QASectionFragment.TAG, "balloonInit: ${duration.currentPositionText}")
    progressBar.progress = duration.currentPosition
    // An empty position text shows a zeroed time label instead of a blank one.
    tvProgress.text = duration.currentPositionText
        .ifEmpty { "00:00 / 00:00" }
    progressBar.progress = duration.currentPosition
    progressBar.max = duration.duration
    // While playing, the pause icon is shown; otherwise, the play icon.
    val imageUrl = if (duration.isPlaying) {
        R.drawable.ic_pause_circle_qa
    } else R.drawable.ic_play_circle_qa
    // Coil loads the drawable into the view asynchronously.
    Coil.imageLoader(ivPlayIcon.context).enqueue(
        ImageRequest.Builder(ivPlayIcon.context)
            .data(imageUrl)
            .target(ivPlayIcon)
            .build()
    )
}
