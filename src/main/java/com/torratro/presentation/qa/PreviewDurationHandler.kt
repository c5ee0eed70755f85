/*
 * Pushes a player position update into the reply fragment's preview controls. It moves the
 * fragment's shared progress bar, writes the position text and swaps the play or pause icon by
 * loading the drawable through Coil into the image view.
 */
package com.torratro.presentation.qa

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest
import com.torratro.R
import com.torratro.domain.models.PlayerDuration

class PreviewDurationHandler(
    private val fragment: ReplyFragment,
    private val tvProgress: TextView,
    private val ivPlayIcon: ImageView
) {
    fun invoke(duration: PlayerDuration) {
        Log.e(QASectionFragment.TAG, "balloonInit: ${duration.currentPositionText}")
        fragment.progressBar.progress = duration.currentPosition
        // An empty position text falls back to a zeroed placeholder, so the label never goes
        // blank.
        tvProgress.text = if (duration.currentPositionText.isEmpty()) "00:00 / 00:00" else {
            duration.currentPositionText
        }
        fragment.progressBar.progress = duration.currentPosition
        // Progress is assigned before max on each update.
        fragment.progressBar.max = duration.duration
        // While playing, the pause icon shows; otherwise the play icon, so the button offers the
        // opposite action.
        val media =
            if (duration.isPlaying) R.drawable.ic_pause_circle_qa else R.drawable.ic_play_circle_qa
        val imageLoader = Coil.imageLoader(ivPlayIcon.context)
        val request =
            ImageRequest.Builder(ivPlayIcon.context)
                .data(media)
                .target(ivPlayIcon)
                .build()
        imageLoader.enqueue(request)
    }
}
